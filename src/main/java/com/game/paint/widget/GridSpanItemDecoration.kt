/*
 * Reserves spacing around RecyclerView grid items and, when a divider color is given, fills those
 * gaps with that color. getItemOffsets sets the gaps: items of the given viewType get edgeSpacing
 * left and endSpacing right, other items get edge or inner spacing depending on whether they start
 * a row, plus rowSpacing above every row but the first. onDraw paints rectangles over the same
 * gaps, only under GridLayoutManager.
 */
package com.game.paint.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpanItemDecoration @JvmOverloads constructor(
    private val innerSpacing: Int = 2,
    private val rowSpacing: Int = 2,
    // -1 disables drawing of the dividers
    private val dividerColor: Int = -1,
    private val edgeSpacing: Int = 0,
    private val endSpacing: Int = 0,
    private val viewType: Int = -1
) : RecyclerView.ItemDecoration() {

    //存放分割线颜色的画笔
    private val dividerPaint:Lazy<Paint> = lazy { Paint() }
    
    init {
        dividerPaint.value.color = dividerColor
    }

    /**
     * Returns -1 for other layout managers; both callers use the result only after checking for a
     * grid manager, so the modulo never receives -1.
     */
    private fun getSpanCount2(view: RecyclerView):Int{
        return when (val layoutManager = view.layoutManager) {
            is GridLayoutManager -> {
                layoutManager.spanCount
            }

            is StaggeredGridLayoutManager -> {
                layoutManager.spanCount
            }

            else -> {
                -1
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //当没有数据时
        if ((parent.adapter?.itemCount ?: 0)==0) return

        val spanCount = getSpanCount2(parent)
        if (parent.layoutManager is GridLayoutManager || parent.layoutManager is StaggeredGridLayoutManager) {
            val position = parent.getChildAdapterPosition(view)

            // Items of viewType ignore their column: they always get edge and end spacing and no
            // top gap.
            if (parent.adapter?.getItemViewType(position) == viewType){
                outRect.left = edgeSpacing
                outRect.right = endSpacing
                outRect.top = 0
            }else {
                // An item starts a row when its position is a multiple of spanCount and it sits in
                // the left half of the screen. For example, with spanCount 3, position 3 at x 0
                // gets edgeSpacing left and keeps the zero right offset RecyclerView gives it,
                // while position 4 gets innerSpacing left and endSpacing right.
                if (position % spanCount == 0 && view.x<parent.context.resources.displayMetrics.widthPixels*0.5f) {
                    outRect.left = edgeSpacing
                } else {
                    outRect.left = innerSpacing
                    outRect.right = endSpacing
                }
                // Only the first spanCount positions form the top row, so with spanCount 3
                // positions 0 to 2 get no top gap.
                if (position >= spanCount) {
                    outRect.top = rowSpacing
                } else {
                    outRect.top = 0
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        if ((parent.adapter?.itemCount ?: 0)==0) return
        // -1 means no dividers, so offsets still apply but nothing is painted.
        if(dividerColor == -1) return
        if (parent.layoutManager is GridLayoutManager) {
            //1.处理分割线
            val childCount: Int = parent.childCount
            val spanCount = getSpanCount2(parent)
            for (i in 0 until childCount) {
                val view: View = parent.getChildAt(i)
                val position = parent.getChildViewHolder(view).absoluteAdapterPosition
                if (parent.adapter?.getItemViewType(position) == viewType){
                    //画左边
                    c.drawRect((view.left-edgeSpacing)*1.0f,view.top*1.0f, view.left*1.0f,view.bottom*1.0f, dividerPaint.value)
                    //画右边
                    c.drawRect(view.right*1.0f,view.top*1.0f, (view.right+endSpacing)*1.0f,view.bottom*1.0f, dividerPaint.value)
                    //画下边
                    c.drawRect((view.left+edgeSpacing)*1.0f, view.bottom*1.0f, (view.right-endSpacing)*1.0f,(view.bottom+rowSpacing)*1.0f, dividerPaint.value)
                }else {
                    //处理最左和最上的间距
                    if (position % spanCount == 0 && view.x<parent.context.resources.displayMetrics.widthPixels*0.5f) {
                        //画左边
                        if (edgeSpacing>0) {
                            c.drawRect((view.left - edgeSpacing) * 1.0f, view.top * 1.0f, view.left * 1.0f, view.bottom * 1.0f, dividerPaint.value)
                        }
                        //画上边
                        if (position > 0) {
                            // The strip starts edgeSpacing left of the view to cover the corner
                            // above the edge gap; position 0 is skipped because the first row has
                            // no top gap.
                            c.drawRect((view.left - edgeSpacing) * 1.0f, (view.top - rowSpacing) * 1.0f, view.right * 1.0f, view.top * 1.0f, dividerPaint.value)
                        }
                    } else {
                        //画左边
                        c.drawRect((view.left - innerSpacing) * 1.0f, view.top * 1.0f, view.left * 1.0f, view.bottom * 1.0f, dividerPaint.value)
                        //画上边
                        c.drawRect((view.left) * 1.0f, (view.top - rowSpacing) * 1.0f, (view.right) * 1.0f, (view.top) * 1.0f, dividerPaint.value)
                        // Drawn only when endSpacing is positive, matching the right offset
                        // reserved for items that do not start a row.
                        if (endSpacing>0) {
                            //画右边
                            c.drawRect(view.right * 1.0f, view.top * 1.0f, ((view.right + endSpacing) * 1.0f), view.bottom * 1.0f, dividerPaint.value)
                        }
                    }
                }
            }
        }
    }
}
