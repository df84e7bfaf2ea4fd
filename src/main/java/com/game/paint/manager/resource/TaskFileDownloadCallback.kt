/*
 * Tracks the task zip download started by downloadTaskFile and settles the prepare flow's pending
 * Single. The first progress report completes the Single with the task marked Downloading, which
 * buildTaskObserver publishes as loading. Later reports find the emitter disposed and only move
 * the bar. A failure sends a tracking event and fails the Single if it is still open; success only
 * notifies TaskCacheManager.
 */
package com.game.paint.manager.resource

import android.os.Bundle
import com.game.paint.data.PaintingTask
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.TaskCacheManager
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.tonyodev.fetch2.Error
import download.DownloadManager
import io.reactivex.SingleEmitter

class TaskFileDownloadCallback(
    private val startTime: Long,
    private val manager: PaintingTaskResourceManager,
    private val emitter: SingleEmitter<PaintingTask>
) : DownloadManager.DownloadListener {

    override fun onDownloadFailed(taskId: String, error: Error, e: Throwable?) {
        val errorName = "${error.name}(${error.value})"
        LogUtils.logDebug("tag_data", "onDownloadFailed $taskId  $errorName ${e?.message}")
        EventTracker.reportBundleEvent(manager.errorEventName, Bundle().apply {
            putString("cardName", taskId)
            putString("errorType", "download")
            putString("errorMsg", errorName)
            // A null throwable renders as "null", and the text is cut to its first 100 characters.
            putString("errorMsg2", "$e".let {
                if (it.length > 100) it.slice(0..99) else it
            })
        })
        if (!emitter.isDisposed) {
            // Timeouts and a missing network become DownloadNetWorkError; any other error becomes
            // DownloadError.
            if (error == Error.CONNECTION_TIMED_OUT || error == Error.NO_NETWORK_CONNECTION) {
                emitter.onError(DownloadNetWorkError("Fail to download: $errorName"))
            } else {
                emitter.onError(DownloadError("Fail to download: $errorName"))
            }
        }
    }

    override fun onDownloadSuccess(taskId: String) {
        val diffTime = System.currentTimeMillis() - startTime
        LogUtils.logDebug("tag_data", "onDownloadSuccess $taskId, duration = $diffTime")
        TaskCacheManager.onDownloadComplete(taskId)
    }

    override fun onDownloading(taskId: String, progress: Int) {
        LogUtils.logDebug("tag_data", "onDownloading $taskId $progress")
        // Both tick messages are dropped so real progress drives the bar, mapped onto 22..90, e.g.
        // 100 gives 100*68/100 + 22 = 90.
        manager.progressHandler.removeMessages(PaintingTaskResourceManager.PREPARE_PROGRESS_MSG)
        manager.progressHandler.removeMessages(PaintingTaskResourceManager.DOWNLOAD_PROGRESS_MSG)
        manager.postProgress(progress * 68 / 100 + PaintingTaskResourceManager.PREPARE_PROGRESS_MSG)
        if (!emitter.isDisposed) {
            manager.task.setResourceStatus(ResourceStatus.Downloading)
            emitter.onSuccess(manager.task)
        }
    }

}
