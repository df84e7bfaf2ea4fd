package com.game.paint.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * Horizontal progress bar shown while a file is made: animateTo shows it and moves it to a value
 * over a time, hide stops it, resets it and takes it away.
 */
class ProgressWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {
    private var animator: ObjectAnimator? = null

    fun animateTo(durationMillis: Long, target: Int) {
        animator?.cancel()
        visibility = View.VISIBLE
        animator = ObjectAnimator.ofInt(this, "progress", progress, target).apply {
            duration = durationMillis
            start()
        }
    }

    fun hide() {
        animator?.cancel()
        animator = null
        progress = 0
        visibility = View.GONE
    }
}
