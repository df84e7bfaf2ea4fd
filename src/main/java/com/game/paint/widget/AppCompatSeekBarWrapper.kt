/*
 * Adapts an AppCompat seek bar to PaintProgressView by forwarding the paint progress and maximum
 * calls to the seek bar's own progress and max, and by returning itself as the content view.
 */
package com.game.paint.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar

class AppCompatSeekBarWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0) : AppCompatSeekBar(context, attrs, defStyleAttr), PaintProgressView {
    override fun getContentView(): View  = this

    override fun getPaintProgress(): Int = progress

    override fun setPaintMax(max: Int) {
        setMax(max)
    }

    override fun setPaintProgress(progress: Int) {
        setProgress(progress)
    }
}
