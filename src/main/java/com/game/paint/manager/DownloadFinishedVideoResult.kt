/*
 * Finishes a video export. The outcome depends on an error message rather than a flag, and the
 * callback receives both the success state and the output path.
 */
package com.game.paint.manager

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R

suspend fun downloadFinishedVideoResult(
    createVideoMessage: String?,
    outPath: String,
    downloadProgressBar: ProgressWrapper?,
    activity: FragmentActivity,
    callback: (Boolean, String) -> Unit
) {
    LogUtils.logDebug(
        "newWindow",
        "downloadFinishedVideo createVideoMessage=$createVideoMessage, outPath=$outPath"
    )
    downloadProgressBar?.hide()
    // Any non-empty message counts as failure, while a null or empty message counts as success.
    if (!TextUtils.isEmpty(createVideoMessage)) {
        ToastUtils.makeText(activity, R.string.toast_message_download_fail, 0)
            .show()
        // On failure the callback gets an empty string instead of outPath, so callers should not
        // rely on the path unless the flag is true.
        callback.invoke(false, "")
    } else {
        ToastUtils.makeText(activity, R.string.toast_message_download_complete, 0)
            .show()
        callback.invoke(true, outPath)
    }
}
