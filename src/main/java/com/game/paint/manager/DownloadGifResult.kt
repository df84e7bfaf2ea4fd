/*
 * Finishes a GIF download the same way as the still-image case: hide the optional progress
 * wrapper, toast complete or fail according to the flag, then pass that flag to the callback.
 */
package com.game.paint.manager

import androidx.fragment.app.FragmentActivity
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R

suspend fun downloadGifResult(
    downloadSuccess: Boolean,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean) -> Unit
) {
    LogUtils.logDebug(
        "newWindow",
        "downloadGif downloadSuccess=$downloadSuccess"
    )
    downloadProgressBar?.hide()
    if (downloadSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, 0).show()
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, 0).show()
    }
    // The callback fires on both outcomes.
    callback.invoke(downloadSuccess)
}
