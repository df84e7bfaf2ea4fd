/*
 * Finishes a still-image download: it hides the optional progress wrapper, shows a complete or
 * fail toast chosen by the flag, and then passes that same flag to the callback.
 */
package com.game.paint.manager

import androidx.fragment.app.FragmentActivity
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R

suspend fun downloadFinishedImageResult(
    downloadSuccess: Boolean,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean) -> Unit
) {
    LogUtils.logDebug("newWindow", "downloadFinishedImage downloadSuccess=$downloadSuccess")
    downloadProgressBar?.hide()
    if (downloadSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, 0).show()
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, 0).show()
    }
    // The callback runs after the toast on both branches.
    callback.invoke(downloadSuccess)
}
