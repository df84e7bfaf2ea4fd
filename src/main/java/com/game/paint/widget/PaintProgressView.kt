package com.game.paint.widget

import android.view.View

/**
 * A view that shows painting progress: the view to place in layouts, and its progress and max.
 */
interface PaintProgressView {
    fun getContentView(): View

    fun getPaintProgress(): Int

    fun setPaintMax(max: Int)

    fun setPaintProgress(progress: Int)
}
