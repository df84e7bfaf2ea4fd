/*
 * Once the task image has loaded, hides the task view, shows the loading card and starts the
 * shrink transition that ends in the loaded block.
 */
package com.game.paint.activity

import android.view.View

class ImageLoadRevealAction(
    private val activity: PaintingTaskActivity
) {

    fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        // If the image is not loaded yet, nothing happens and no retry is scheduled here.
        if (!activity.taskView.isImageLoaded()) return
        activity.taskView.visibility = View.INVISIBLE
        activity.callbackHolder.loadingCard?.visibility = View.VISIBLE
        val block = PaintingTaskActivity.OnLoadedBlock(activity)
        activity.callbackHolder.runShrinkTransition(activity.currentIndex, activity.resources.displayMetrics, activity.taskView, block)
    }
}
