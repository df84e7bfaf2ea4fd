/*
 * Handles pan and zoom of the task view. Each change ends the reveal on colorImageView, stops
 * animations and hides both overlays, and zooming also toggles the hint icon.
 */
package com.game.paint.activity

import android.graphics.PointF
import android.view.View

import com.game.paint.view.PaintingTaskView

class TaskViewStateListener(
    private val activity: PaintingTaskActivity
) : PaintingTaskView.TaskViewStateListener {

    override fun onCenterChanged(newCenter: PointF?, origin: Int) {
        // 画面移动时立刻把正在走的动画打断
        activity.colorImageView.finishReveal()
        activity.colorImageView.visibility = View.GONE
        activity.imageView.clearAnimation()
        activity.imageView.visibility = View.GONE
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {
        // 缩放时也一样
        activity.colorImageView.finishReveal()
        activity.colorImageView.visibility = View.GONE
        activity.imageView.clearAnimation()
        activity.imageView.visibility = View.GONE

        val viewW = activity.taskView.width
        val viewH = activity.taskView.height
        // Before layout the view size is zero, which would make the ratio infinite, so the check
        // is skipped.
        if (viewW > 0 && viewH > 0) {
            val scaleX = (activity.taskView.sWidth * newScale) / viewW
            val scaleY = (activity.taskView.sHeight * newScale) / viewH
            // The larger axis ratio decides: sWidth 1000 at scale 2 in a 1000-pixel-wide view
            // gives 2.0, which is above 1.5, so the hint shows.
            val maxScale = Math.max(scaleX, scaleY)
            activity.hintIconView?.visibility = if (maxScale > 1.5f) View.VISIBLE else View.GONE
        }
    }
}
