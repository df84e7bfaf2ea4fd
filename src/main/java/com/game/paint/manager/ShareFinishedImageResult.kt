/*
 * Completes a still-image share after its file is created. It hides the optional progress wrapper,
 * then either shows a toast and logs an error event, or opens sharing for the file at filePath,
 * and reports resultSuccess to the callback.
 */
package com.game.paint.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R
import java.io.File

suspend fun shareFinishedImageResult(
    createFileProgressBar: ProgressWrapper?,
    resultSuccess: Boolean,
    activity: FragmentActivity,
    filePath: String,
    taskId: String,
    callback: (Boolean) -> Unit
) {
    createFileProgressBar?.hide()
    if (!resultSuccess) {
        ToastUtils.makeText(activity, R.string.toast_message_share_fail, 0).show()
        val data = Bundle()
        data.putString("type", "Failed to share image")
        // No sharing is attempted on this branch, yet the callback below still runs with false.
        EventTracker.reportEventWithParams("ErrorMessage_onCreate", data)
    } else {
        // The constant 111 is the only argument that differs from the GIF share, which passes 112.
        ShareUtils.shareFile(
            activity,
            File(filePath),
            111,
            taskId
        )
    }
    callback.invoke(resultSuccess)
}
