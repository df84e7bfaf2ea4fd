/*
 * A text view whose setBackgroundColor paints a filled oval instead of a rectangle.
 */
package com.game.paint.view

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import com.game.paint.widget.FontTextView

/**
 * a round TextView
 */
class TaskColorNumCircleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FontTextView(context, attrs) {
    /**
     * Each call builds a new drawable and replaces the background. The oval fills the view's
     * bounds, so it is a circle only when width equals height.
     */
    override fun setBackgroundColor(color: Int) {
        val drawable = ShapeDrawable(OvalShape())
        drawable.getPaint().setColor(color)
        super.setBackground(drawable)
    }
}
