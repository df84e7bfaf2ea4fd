package com.game.paint.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares finished pictures, GIFs and videos of a task through the system chooser.
 */
object ShareUtils {
    /** The file last prepared for sharing. */
    var path: String? = null
        private set

    fun setPath(path: String) {
        this.path = path
    }

    fun getAuthority(context: Context): String = context.packageName + ".fileprovider"

    /**
     * Opens the chooser for [file]; the result comes back to [activity] with [requestCode].
     */
    fun shareFile(activity: Activity, file: File, requestCode: Int, taskId: String) {
        val uri = FileProvider.getUriForFile(activity, getAuthority(activity), file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType(activity.contentResolver.getType(uri) ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, taskId)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }

    fun shareToApp(activity: Activity, filePath: String, mimeType: String, taskId: String) {
        setPath(filePath)
        val uri = FileProvider.getUriForFile(activity, getAuthority(activity), File(filePath))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, taskId)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
