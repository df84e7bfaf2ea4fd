/*
 * Adds horizontal gaps between RecyclerView items and paints them in one color. getItemOffsets
 * reserves startSpacing left of the first item, spacing right of each middle item and endSpacing
 * right of the last. onDraw then fills matching strips beside the attached children.
 */
package app.paint.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val spacing: Int = 2, private val color: Int = Color.WHITE,
    private val startSpacing: Int = 0, private val endSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * Created in init so the color is set once, and onDraw reuses it.
     */
    private val paint: Paint by lazy { Paint() }

    init {
        paint.color = color
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // An empty adapter leaves the offsets at the superclass values of zero.
        if (itemCount == 0) return
        outRect.top = 0
        outRect.bottom = 0


        // Example with 3 items, spacing 2, startSpacing 8 and endSpacing 6: item 0 gets left 8 and
        // right 2, item 1 gets right 2, and item 2 gets right 6. A single item gets startSpacing
        // on the left and endSpacing on the right.
        if (position == 0) {
            if (itemCount == 1) {
                outRect.right = endSpacing
            } else {
                outRect.right = spacing
            }
            outRect.left = startSpacing
        } else if (position == (itemCount - 1)) {
            outRect.left = 0
            outRect.right = endSpacing
        } else {
            outRect.left = 0
            outRect.right = spacing
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val itemCount = parent.adapter?.itemCount ?: 0
        val childCount = parent.childCount
        if (itemCount == 0) return
        // -1 equals Color.WHITE, so the default color draws nothing and the gaps stay transparent.
        if (color == -1) return
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // i counts attached children, not adapter positions.
            if (i == 0 && startSpacing > 0) {
                c.drawRect(
                    (child.left - startSpacing).times(1f),
                    child.top.times(1f),
                    child.left.times(1f),
                    child.bottom.times(1f),
                    paint
                )
            }
            // With endSpacing 0, the last child falls to the else branch and gets a strip as wide
            // as spacing.
            if (i == childCount - 1 && endSpacing > 0) {
                c.drawRect(
                    child.right.times(1f),
                    child.top.times(1f),
                    (child.right + endSpacing).times(1f),
                    child.bottom.times(1f),
                    paint
                )
            } else {
                c.drawRect(
                    child.right.times(1f),
                    child.top.times(1f),
                    (child.right + spacing).times(1f),
                    child.bottom.times(1f),
                    paint
                )
            }
        }
    }
}
