/*
 * Glide listener for the task image. Progress is reported whether the load fails or succeeds, and
 * on success the painting view is hidden and recycled.
 */
package com.game.paint.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.game.paint.data.PaintingTask

class TaskImageLoadListener(
    private val activity: PaintingTaskActivity,
    private val task: PaintingTask,
    private val taskId: String
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        activity.onPaintProgressChanged()
        // Returning false lets Glide carry on with its own failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.taskView.visibility = View.GONE
        activity.taskView.recycle()
        activity.onPaintProgressChanged()
        // Returning false also lets Glide set the resource on the target.
        return false
    }
}
