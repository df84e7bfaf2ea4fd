/*
 * Image view whose setRoundCorner passes itself and the corner value to
 * RoundCorners.applyRoundCorner, while @JvmOverloads supplies the constructors that layout
 * inflation calls.
 */
package com.game.paint.banner

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import views.RoundCorners

class CornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    fun setRoundCorner(corner: Int) {
        RoundCorners.applyRoundCorner(this, corner)
    }

}
