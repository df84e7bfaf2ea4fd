/*
 * Receives the animation download started by downloadTaskAnimFile. Failures and progress are only
 * logged. On success it logs the duration and calls handleTaskAnim again, which then unzips and
 * loads the anim zip now on disk.
 */
package com.game.paint.manager.resource

import com.game.paint.utils.LogUtils
import com.tonyodev.fetch2.Error
import download.DownloadManager

class TaskAnimDownloadCallback(
    private val startTime: Long,
    private val manager: PaintingTaskResourceManager
) : DownloadManager.DownloadListener {

    override fun onDownloadFailed(taskId: String, error: Error, e: Throwable?) {
        LogUtils.logDebug("tag_data", "onDownloadFailed $taskId  ${error.name}(${error.value}) ${e?.message}")
    }

    override fun onDownloadSuccess(taskId: String) {
        val diffTime = System.currentTimeMillis() - startTime
        LogUtils.logDebug("tag_data", "onDownloadSuccess $taskId, duration = $diffTime")
        manager.handleTaskAnim()
    }

    override fun onDownloading(taskId: String, progress: Int) {
        LogUtils.logDebug("tag_data", "onDownloading $taskId $progress")
    }

}
