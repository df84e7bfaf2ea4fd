/*
 * A timer task that paints the preview one region per tick. Each run fills the region id at the
 * fragment's shared pageIndex into the preview bitmap on the timer thread, advances pageIndex and
 * posts the bitmap to the UI thread. When pageIndex reaches the end of the list, it shows the
 * finished task and cancels itself.
 */
package com.game.paint.activity.fragment

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.game.paint.data.PaintingTask
import com.game.paint.utils.ActivityUtils
import java.util.TimerTask

/**
 * 定时逐块填色并刷新预览图，全部填完后显示作品
 */
class PreviewLoadTask(
    private val fragment: TaskDetailDialogFragment,
    private val activity: FragmentActivity,
    private val list: List<Int>,
    private val task: PaintingTask
) : TimerTask() {

    override fun run() {
        // Stops when playback is off, the fragment is being removed or the activity is gone, and
        // cancels so no further ticks run.
        if (!fragment.previewPlaying || fragment.isRemoving || !ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread {
                fragment.stopPreview()
            }
            cancel()
            return
        }
        // With three region ids, ticks at pageIndex 0, 1 and 2 each fill a region and the fourth
        // tick shows the final task.
        if (fragment.pageIndex < list.size) {
            //填完一块色块以后再返回
            val bitmapToCache =
                fragment.watermarkRenderer?.fillRegion(
                    list[fragment.pageIndex],
                    fragment.previewBitmapRef?.get()
                )
            fragment.pageIndex = fragment.pageIndex + 1
            activity.runOnUiThread {
                showPreviewBitmap(bitmapToCache, fragment)
            }
        } else {
            activity.runOnUiThread {
                showFinalTask(fragment, task)
            }
            cancel()
        }
    }

    /**
     * 刷新预览图
     */
    fun showPreviewBitmap(
        bitmapToCache: Bitmap?,
        fragment: TaskDetailDialogFragment
    ) {
        // A null or recycled bitmap is skipped, so the view keeps its previous image.
        if (bitmapToCache != null && !bitmapToCache.isRecycled) {
            fragment.previewImage?.setImageBitmap(bitmapToCache)
        }
    }

    fun showFinalTask(fragment: TaskDetailDialogFragment, task: PaintingTask) {
        fragment.stopPreview()
        fragment.setPreviewImage(task.getTaskId())
    }
}
