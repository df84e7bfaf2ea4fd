/*
 * Shows a task's finished image in place of the painting view, then reports progress.
 */
package com.game.paint.activity

import android.view.View
import com.game.paint.data.PaintingTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

fun openTaskWithBitmap(activity: PaintingTaskActivity, task: PaintingTask, taskId: String) {
    val bitmap = task.loadFinishImage(activity)
    activity.lifecycleScope.launch(Dispatchers.Main) {
        // Without an image, the painting view stays and only progress is reported.
        bitmap?.let {
            activity.closeButtonIcon?.setImageBitmap(it)
            activity.taskView.visibility = View.GONE
            activity.taskView.recycle()
        }
        activity.onPaintProgressChanged()
    }
}
