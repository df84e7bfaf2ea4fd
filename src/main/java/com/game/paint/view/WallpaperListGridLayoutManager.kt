/*
 * Grid layout manager that reports a vertical scroll offset for the scrollbar, using child heights
 * cached after each layout pass.
 */
package com.game.paint.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.utils.AppUtils
import kotlin.math.roundToInt

class WallpaperListGridLayoutManager : GridLayoutManager {
    private val itemHeights: MutableMap<Int, Int> = HashMap()
    private val context: Context
    constructor(context: Context, spanCount: Int) : super(context, spanCount) {
        this.context = context
    }
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        try {
            val firstChild = findFirstVisibleItemPosition()
            // Past the first item the offset is a constant, screen height minus 150dp in pixels,
            // no matter how far the list has scrolled.
            if (firstChild > 0) return (context.resources.displayMetrics.heightPixels - AppUtils.dpToPx(
                150f
            )).roundToInt()
            // How far the first item's top sits above the viewport: an item at y -40 gives 40. The
            // loop below adds nothing when the first item is position 0.
            var scrollOffset = -findViewByPosition(firstChild)!!.y.toInt()
            // Add heights of previous children
            for (i in 0 until firstChild) {
                scrollOffset += itemHeights[i] ?: 0
            }
            return scrollOffset
        } catch (e: Exception) {
            return 0
        }
    }


    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Cache the heights of each child view
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            itemHeights[i] = child?.height ?: 0
        }
    }
}
