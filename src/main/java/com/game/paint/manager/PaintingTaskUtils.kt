package com.game.paint.manager

import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R
import java.io.File

/**
 * Handles the completion of video download and performs the appropriate actions.
 * If the download was successful (empty createVideoMessage), it shares the video file at outPath.
 * Otherwise, it displays an error message. The result is reported to callback.
 *
 * @param createVideoMessage the message of the video creation, empty on success
 * @param downloadProgressBar the progress bar to hide after the download is complete
 * @param outPath the path of the downloaded video file
 * @param paintingTaskBrief the painting task associated with the downloaded video
 */
fun onVideoDownloadFinished(
    createVideoMessage: String?,
    downloadProgressBar: ProgressWrapper?,
    outPath: String,
    activity: FragmentActivity,
    paintingTaskBrief: PaintingTaskBrief,
    callback: (success: Boolean, url: String?) -> Unit
) {
    // A null or empty message counts as success; any other text is treated as a failure.
    LogUtils.logDebug("newWindow", "downloadFinishedVideo createVideoMessage=$createVideoMessage")
    // The bar is hidden before either branch, so it disappears on failure as well as on success.
    downloadProgressBar?.hide()
    if (TextUtils.isEmpty(createVideoMessage)) { //download success
        val file = File(outPath)
        ShareUtils.shareFile(activity, file, 112, paintingTaskBrief.id)
        // Both outcomes pass an empty string as the url, never null.
        callback(true, "")
    } else { // download fail
        ToastUtils.makeText(
            activity,
            R.string.toast_message_download_fail,
            Toast.LENGTH_SHORT
        ).show()
        callback(false, "")
    }
}
