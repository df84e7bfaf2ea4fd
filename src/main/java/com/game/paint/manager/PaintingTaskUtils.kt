/*
 * Helpers that act on a finished painting task: save its image, video or GIF for the user, share
 * them, set the image as wallpaper, delete or restart the task, and resolve its storage folder.
 * Most UI actions launch on the activity's lifecycleScope with the IO dispatcher and do the file
 * and bitmap work there. They then switch to Main for the progress bar, toast or callback. Video
 * save and share both build the file through createDownloadVideo, which drives a
 * VideoFrameGenerator and a VideoEncoder. When saving, it also inserts the result into MediaStore
 * via copyFileToUri and copyStream. Task folders come from rootPath, which resolveRootPath caches
 * once.
 */
package com.game.paint.manager

import analytics2.CrashReporter
import android.app.Application
import android.app.WallpaperManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.WorkerThread
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.paint.viewmodel.PaintingTaskViewModel
import app.paint.viewmodel.PaintingTaskViewModelFactory
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.ActivityUtils
import com.game.paint.utils.FileUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ShareUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.VideoEncoder
import com.game.paint.utils.VideoFrameGenerator
import com.game.paint.utils.WatermarkUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v2.TaskRecorder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

// 作品本地存储目录名
const val TASK_DIR_NAME = "painting_task"
/**
 * Bytes in one megabyte, 1,048,576; getAvailableSpaceMb divides by it.
 */
const val MEGABYTE = 1024 * 1024
/**
 * hasEnoughSpace needs at least this many free megabytes.
 */
const val MIN_FREE_SPACE_MB = 10L // 最少需要10MB空间

/**
 * Null until resolveRootPath succeeds or setRootPath assigns it; once set, resolveRootPath returns
 * it without asking the system again.
 */
private var rootPath: String? = null //作品存储的根目录

const val REQUEST_CODE_1001: Int = 1001
const val REQUEST_CODE_1002: Int = 1002
const val REQUEST_CODE_1003: Int = 1003
const val REQUEST_CODE_1004: Int = 1004
const val REQUEST_CODE_1005: Int = 1005
const val REQUEST_CODE_1006: Int = 1006

fun createEncoder(task: PaintingTask, taskBrief: PaintingTaskBrief, targetImageWidth: Int): VideoFrameGenerator {
    // Only the blind flag is taken from the brief.
    return VideoFrameGenerator(task, targetImageWidth, taskBrief.isBlind)
}

fun downloadFinishedImage(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    hasWaterMark: Boolean,
    callback: (success: Boolean) -> Unit
) {
    LogUtils.logDebug("newWindow", "downloadFinishedImage ")
    downloadProgressBar?.animateTo(3000, 90)
    // Written on the IO thread and read after withContext switches to Main within the same
    // coroutine, so the read sees the final value.
    var downloadSuccess = false
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            // A mutable ARGB_8888 copy lets the watermark draw on the bitmap. If loading or
            // copying yields null, the !! throws and the catch below turns it into a failure
            // toast.
            val bitmap = paintingTask.loadFinishImage(activity)
                ?.copy(Bitmap.Config.ARGB_8888, true)!!
            if (hasWaterMark) {
                WatermarkUtils.addWatermark(
                    activity,
                    bitmap,
                    paintingTaskBrief.taskTypeValue
                )
            }
            FileUtils.saveImageToGallery(
                activity.contentResolver,
                bitmap,
                paintingTaskBrief.title,
                activity.getString(R.string.app_name)
            )
            // The copy is released right after saving, since nothing later in this function uses
            // it.
            bitmap.recycle()
            downloadSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
        withContext(Dispatchers.Main) {
            downloadProgressBar?.animateTo(300, 100)
            downloadProgressBar?.visibility = View.GONE
            if (downloadSuccess) {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_success,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
            callback(downloadSuccess)
        }
    }
}


fun downloadFinishedVideo(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    isVideoReady: Boolean,
    encodeVideo: Boolean,
    finishedBitmap: Bitmap?,
    callback: (success: Boolean, path: String) -> Unit
) {
    LogUtils.logDebug("newWindow", "downloadFinishedVideo ")
    downloadProgressBar?.animateTo(3000, 90)
    downloadProgressBar?.visibility = View.VISIBLE
    // Stays empty only when createDownloadVideo succeeds; any returned text marks failure.
    var createVideoMessage = ""
    // The output path is computed on the calling thread and is also what the callback receives,
    // even on failure.
    val outPath: String = VideoEncoder.getOutputPath(activity)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        // Any earlier video at this path is deleted first; with isShare left false, the new file
        // is also inserted into MediaStore.
        File(outPath).delete()
        createVideoMessage = createDownloadVideo(
            activity,
            downloadProgressBar,
            paintingTaskBrief,
            paintingTask,
            isVideoReady,
            encodeVideo,
            outPath,
            finishedBitmap
        )
        withContext(Dispatchers.Main) {
            val success: Boolean = createVideoMessage.isEmpty()
            downloadProgressBar?.animateTo(300, 100)
            downloadProgressBar?.visibility = View.GONE
            if (success) {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_success,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
            callback(success, outPath)
        }
    }
}


private fun insertVideoToMediaStore(
    activity: FragmentActivity,
    taskBrief: PaintingTaskBrief, path: String
) {
    // Publishes the encoded file as a gallery video. On Android Q and later it goes to the primary
    // external volume under the app's Movies folder; earlier versions use the legacy external URI
    // with no relative path. Failures throw IOException, which createDownloadVideo maps to "insert
    // video fail".
    LogUtils.logDebug("newWindow", "insertVideoToDIMC")
    val ctx: Context = activity
    val resolver = ctx.contentResolver
    val sdk: Int = Build.VERSION.SDK_INT
    val uri: Uri

    uri = if (sdk >= Build.VERSION_CODES.Q) {
        MediaStore.Video.Media.getContentUri("external_primary")
    } else {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    // 1) 拼出相对路径 "Movies/App名称/"
    val appName: String = activity.resources.getString(R.string.app_name)
    val relativePath: String = Environment.DIRECTORY_MOVIES + File.separator + appName + File.separator

    // 2) 准备元数据
    val values = ContentValues()
    values.put(
        MediaStore.Video.Media.TITLE,
        taskBrief.title ?: ""
    )
    values.put(
        MediaStore.Video.Media.DESCRIPTION,
        activity.getString(R.string.app_name)
    )
    values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
    if (sdk >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
    }
    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")

    // 3) 先插入占位行，拿到可写 Uri
    val videoUri: Uri? = resolver.insert(uri, values)

    // 4) 复制字节流并，在 Q+ 上标记完成
    if (videoUri != null) {
        val copied: Boolean = copyFileToUri(activity, activity.contentResolver, path, videoUri)
        if (!copied) {
            // The inserted row is removed so a failed copy leaves no empty entry, and then the
            // failure is thrown.
            activity.contentResolver.delete(videoUri, null, null)
            throw IOException("Copying video to media store failed")
        }
        if (sdk >= Build.VERSION_CODES.Q) {
            // On Q and later the same values are written again once the bytes are in place.
            activity.contentResolver.update(videoUri, values, null, null)
        }
    } else {
        throw IOException("Inserting video to media store failed")
    }
}

/**
 * 将作品的 GIF 复制到公共下载目录
 */
fun downloadGif(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    callback: (success: Boolean) -> Unit
) {
    // Copies the GIF at the task's GIF path to the public Downloads folder as <id>.gif; success
    // also reports a Share_onSuc event with format gif.
    LogUtils.logDebug("newWindow", "downloadGif ")
    downloadProgressBar?.animateTo(3000, 90)
    var downloadSuccess = false
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            val fileName = PaintingTask.getGifPath(
                activity,
                paintingTaskBrief.id
            )
            val sharePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val sourceFile = File(fileName)
            val shareFile = File(sharePath, paintingTaskBrief.id + ".gif")
            FileUtils.copyFile(sourceFile, shareFile)
            downloadSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
        withContext(Dispatchers.Main) {
            downloadProgressBar?.animateTo(300, 100)
            downloadProgressBar?.visibility = View.GONE
            if (downloadSuccess) {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_success,
                    Toast.LENGTH_SHORT
                ).show()
                val params = Bundle()
                params.putString("format", "gif")
                EventTracker.reportEventWithParams("Share_onSuc", params)
            } else {
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
            callback(downloadSuccess)
        }
    }
}

/** 设置当前结果为壁纸  */
fun setWallpaper(
    activity: FragmentActivity?,
    prSetAsWallpaper: ProgressWrapper?,
    task: PaintingTask?,
    fromPage: String
) {
    LogUtils.logDebug("newWindow", "setWallpaper")
    // A missing activity or task returns before the progress bar is touched.
    if (activity == null) {
        return
    }
    if (task == null) {
        return
    }
    prSetAsWallpaper?.animateTo(3000, 90)

    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            // After a 500 ms wait the coroutine ends silently, with no toast or event, if the
            // activity is no longer alive.
            delay(500)
            if (!ActivityUtils.isAlive(activity)) {
                return@launch
            }
            val wm =
                activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val size = Point(0, 0)
            // Without a WindowManager the size stays 0 by 0. The scaled size is then 0, so
            // createScaledBitmap throws and the failure branch runs.
            if (wm != null) {
                wm.defaultDisplay.getRealSize(size)
            }
            val srcBitmap: Bitmap? = task.loadFinishImage(activity)
            // A missing or empty image is turned into an exception so it reaches the failure toast
            // and fail event.
            if (srcBitmap == null || srcBitmap.width == 0 || srcBitmap.height == 0) {
                throw IllegalStateException()
            }
            // The larger ratio makes the image cover the whole screen, cropping one side. A
            // 1000x1000 image on a 1080x2400 screen gives max(1.08, 2.4) = 2.4 and a 2400x2400
            // bitmap.
            val scale = Math.max(
                size.x.toFloat() / srcBitmap.width,
                size.y.toFloat() / srcBitmap.height
            )
            val scaleBitmap: Bitmap = Bitmap.createScaledBitmap(
                srcBitmap,
                (srcBitmap.width * scale).toInt(), (srcBitmap.height * scale).toInt(), true
            )
            val manager: WallpaperManager? = WallpaperManager.getInstance(activity)
            manager?.setBitmap(scaleBitmap)
            val params = Bundle()
            params.putString("result", "success")
            params.putString("from", fromPage)
            // The same event name is reported on failure with result fail.
            EventTracker.reportEventWithParams("Wallpaper_SetWallpaper_onClick", params)
            LogUtils.logDebug("newWindow", "setWallpaper success")
            withContext(Dispatchers.Main) {
                prSetAsWallpaper?.animateTo(300, 100)
                prSetAsWallpaper?.visibility = View.GONE
                ToastUtils.makeText(
                    activity,
                    R.string.toast_wallpaper_set_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val params = Bundle()
            params.putString("result", "fail")
            params.putString("from", fromPage)
            EventTracker.reportEventWithParams("Wallpaper_SetWallpaper_onClick", params)
            withContext(Dispatchers.Main) {
                prSetAsWallpaper?.animateTo(300, 100)
                prSetAsWallpaper?.visibility = View.GONE
                ToastUtils.makeText(
                    activity,
                    R.string.toast_wallpaper_set_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

fun shareFinishedImageGif(
    activity: FragmentActivity,
    taskId: String,
    taskType: Int,
    createFileProgressBar: ProgressWrapper?,
    paintingTask: PaintingTask, hasWaterMark: Boolean, callback: (success: Boolean) -> Unit
) {
    LogUtils.logDebug("newWindow", "shareFinishedImageGif")
    // Only the GIF path is looked up in the background; the file itself is handed to
    // ShareUtils.shareFile on the main thread.
    var resultSuccess = false
    var filePath = ""
    createFileProgressBar?.animateTo(3000, 90)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            filePath = PaintingTask.getGifPath(activity, taskId)
            resultSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
        withContext(Dispatchers.Main) {
            createFileProgressBar?.animateTo(300, 100)
            createFileProgressBar?.visibility = View.GONE
            if (resultSuccess) {
                try {
                    LogUtils.logDebug("shareToApp", "result:$filePath")
                    ShareUtils.setPath(filePath)
                    ShareUtils.shareFile(activity, File(filePath), 112, taskId)
                    callback(true)
                    val params = Bundle()
                    params.putString("format", "png")
                    EventTracker.reportEventWithParams("Share_onSuc", params)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    // A share error reports false without a toast, unlike a lookup failure below.
                    callback(false)
                }
            } else {
                callback(false)
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

fun shareFinishedImage(
    activity: FragmentActivity,
    taskId: String,
    taskType: Int,
    createFileProgressBar: ProgressWrapper?,
    paintingTask: PaintingTask, hasWaterMark: Boolean, callback: (success: Boolean) -> Unit
) {
    LogUtils.logDebug("newWindow", "shareFinishedImage")
    var fos: FileOutputStream? = null
    var resultSuccess = false
    var filePath = ""
    // A fixed name in the cache folder, so each share replaces the previous file.
    val fileName = "share.jpg"
    createFileProgressBar?.animateTo(3000, 90)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            val shareFile = File(activity.cacheDir, fileName)
            filePath = shareFile.absolutePath
            if (shareFile.exists()) {
                shareFile.delete()
            }
            fos = FileOutputStream(shareFile)
            val bitmap = paintingTask.loadFinishImage(activity)?.copy(
                Bitmap.Config.ARGB_8888, true
            )!!
            if (hasWaterMark) {
                WatermarkUtils.addWatermark(activity, bitmap, taskType)
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos!!)
            bitmap.recycle()
            fos?.flush()
            resultSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        } finally {
            // Runs on success and on failure, so the stream is closed even when loading or
            // compressing throws.
            fos?.close()
        }
        withContext(Dispatchers.Main) {
            createFileProgressBar?.animateTo(300, 100)
            createFileProgressBar?.visibility = View.GONE
            if (resultSuccess) {
                try {
                    // The written file is shared with MIME type image/png.
                    ShareUtils.shareToApp(activity, filePath, "image/png", taskId)
                    callback(true)
                    val params = Bundle()
                    params.putString("format", "png")
                    EventTracker.reportEventWithParams("Share_onSuc", params)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback(false)
                }
            } else {
                callback(false)
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

fun shareFinishedVideo(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    isVideoReady: Boolean,
    encodeVideo: Boolean,
    finishedBitmap: Bitmap?,
    callback: (success: Boolean, path: String) -> Unit
) {
    // Builds the video like downloadFinishedVideo but with isShare true, so nothing is inserted
    // into MediaStore. On success it records the path with ShareUtils.setPath and passes outPath
    // to the callback rather than opening a share screen itself.
    LogUtils.logDebug("newWindow", "downloadFinishedVideo ")
    downloadProgressBar?.animateTo(3000, 90)
    downloadProgressBar?.visibility = View.VISIBLE
    var createVideoMessage = ""
    val outPath: String = VideoEncoder.getOutputPath(activity)
    activity.lifecycleScope.launch(Dispatchers.IO) {
        File(outPath).delete()
        createVideoMessage = createDownloadVideo(
            activity,
            downloadProgressBar, paintingTaskBrief, paintingTask, isVideoReady,
            encodeVideo, outPath, finishedBitmap, true
        )
        withContext(Dispatchers.Main) {
            val resultSuccess: Boolean = createVideoMessage.isEmpty()
            downloadProgressBar?.animateTo(300, 100)
            downloadProgressBar?.visibility = View.GONE
            if (resultSuccess) {
                try {
                    ShareUtils.setPath(outPath)
                    callback(true, outPath)
                    val params = Bundle()
                    params.putString("format", "video")
                    EventTracker.reportEventWithParams("Share_onSuc", params)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback(false, outPath)
                }
            } else {
                callback(false, outPath)
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_share_failure,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

/** Copies the bytes from the InputStream to the OutputStream. Returns whether the copy succeeded.  */
private fun copyStream(outputStream: OutputStream, inputStream: InputStream): Boolean {
    // Copies in 2 KB chunks until read returns -1; a 5000-byte source takes reads of 2048, 2048
    // and 904 bytes. An IOException is logged and gives false, and both streams are closed in the
    // finally block either way.
    try {
        inputStream.use {
            val buffer = ByteArray(2 * 1024)
            var len = it.read(buffer)
            while (len != -1) {
                outputStream.write(buffer, 0, len)
                len = it.read(buffer)
            }
            outputStream.flush()
        }
        return true
    } catch (ex: IOException) {
        LogUtils.logThrowable(ex)
        return false
    } finally {
        try {
            outputStream.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * 删除给定任务的作品。
 * 删除成功时回调 true，失败时提示并上报。
 */
fun deleteTask(
    activity: FragmentActivity, taskId: String, callback: (success: Boolean) -> Unit
) {
    // The ViewModel is scoped to the activity. If one of this class already exists there,
    // ViewModelProvider returns it and the factory with this taskId is not used.
    val application: Application = activity.application
    val factory = PaintingTaskViewModelFactory(application, taskId)
    val viewModel: PaintingTaskViewModel = ViewModelProvider(
        activity, factory
    ).get<PaintingTaskViewModel>(PaintingTaskViewModel::class.java)
    val brief: PaintingTaskBrief? = TaskCacheManager.findTaskBrief(taskId)
    // The third argument is true unless the cached brief marks the task as the user's own; an
    // unknown brief counts as not own.
    viewModel.deletePaintingTask(
        taskId, true, !(brief?.isUgcOwn ?: false), object : TaskCacheManager.ResultCallback {
            override fun onComplete(success: Boolean) {
                // On failure the callback is not called; the user sees a toast and an error event
                // is reported.
                if (success) {
                    TaskRecorder.removeTask(taskId)
                    callback(true)
                } else {
                    ToastUtils.makeText(
                        activity,
                        R.string.toast_message_delete_task_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                    val params = Bundle()
                    params.putString("type", "Delete task failed")
                    EventTracker.reportEventWithParams("ErrorMessage_onCreate", params)
                }
            }
        })
}

fun getRootPath(): String? {
    return rootPath
}

fun setRootPath(path: String?) {
    rootPath = path
}

/**
 * The region ids give the order in which frames are drawn into the video.
 */
fun getFrameIndexes(task: PaintingTask): List<Int> {
    return task.getRegionIds()
}

fun resolveRootPath(context: Context): String {
    // Resolved lazily, first as <external files dir>/painting_task/. If that lookup throws
    // IllegalStateException, the Pictures subfolder is tried instead.
    if (rootPath == null) {
        try {
            rootPath =
                context.getExternalFilesDir(null)?.let { it.absolutePath + "/" + TASK_DIR_NAME + "/" }
        } catch (e: IllegalStateException) {
            CrashReporter.reportException(Throwable("Get root path failed, " + e.message))
            try {
                rootPath =
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let { it.absolutePath + "/" + TASK_DIR_NAME + "/" }
            } catch (e1: IllegalStateException) {
                CrashReporter.reportException(Throwable("Get root path failed, " + e1.message))
            }
        }
    }
    // If both lookups fail or return null, callers get an empty string and rootPath stays null, so
    // the next call tries again.
    return if (rootPath == null) "" else rootPath!!
}

fun restartPaintTask(activity: FragmentActivity, taskId: String, callback: (success: Boolean) -> Unit) {
    val application: Application = activity.application
    val viewModelFactory = PaintingTaskViewModelFactory(application, taskId)
    val viewModel: PaintingTaskViewModel = ViewModelProvider(
        activity, viewModelFactory
    ).get<PaintingTaskViewModel>(PaintingTaskViewModel::class.java)
    LogUtils.logDebug("tag_data", "restartPaintTask  taskId=$taskId")
    // Unlike deleteTask, failure here also calls the callback with false before the toast and
    // error event.
    viewModel.restartPaintingTask(taskId, true, null, object : TaskCacheManager.ResultCallback {
        override fun onComplete(success: Boolean) {
            if (success) {
                TaskRecorder.removeTask(taskId)
                callback(true)
            } else {
                callback(false)
                ToastUtils.makeText(
                    activity,
                    R.string.toast_message_delete_task_fail,
                    Toast.LENGTH_SHORT
                ).show()
                val params = Bundle()
                params.putString("type", "Delete task failed")
                EventTracker.reportEventWithParams("ErrorMessage_onCreate", params)
            }
        }
    })
}

private fun copyFileToUri(
    context: Context, resolver: ContentResolver,
    sourceFilePath: String, destUri: Uri
): Boolean {
    // Returns false when the destination stream cannot be opened, the source file does not exist
    // or any exception occurs; both streams are closed in finally.
    var success = false
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null
    try {
        outputStream = resolver.openOutputStream(destUri)
        if (outputStream != null) {
            val tempData = File(sourceFilePath)
            if (tempData.exists()) {
                inputStream = FileInputStream(tempData)
                success = copyStream(outputStream, inputStream)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            if (inputStream != null) {
                inputStream.close()
            }
            if (outputStream != null) {
                outputStream.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return success
}

fun Context.hasEnoughSpace(): Boolean {
    // With 9 MB free this is false; at 10 MB or more it is true.
    return getAvailableSpaceMb(this) >= MIN_FREE_SPACE_MB
}

/** 获取外部文件目录所在分区的可用空间（MB）  */
fun getAvailableSpaceMb(context: Context): Long {
    val path = context.getExternalFilesDir(null)?.absolutePath
    if (path != null) {
        val statFs = StatFs(path)
        // Block size times available block count in bytes, divided by 1,048,576. For example, 4096 *
        // 2,621,440 / 1,048,576 = 10,240 MB.
        return statFs.blockSizeLong * statFs.availableBlocksLong / MEGABYTE
    }
    // Without an external files folder the space counts as 0, so hasEnoughSpace is false.
    return 0L
}

fun getTaskPath(context: Context, id: String): String {
    val rootPath: String = resolveRootPath(context)
    // For id abc the result is <root>abc/; an empty root gives an empty string instead of a bare
    // id folder.
    return if (TextUtils.isEmpty(rootPath)) "" else rootPath + id + "/"
}

@WorkerThread
private fun createDownloadVideo(
    activity: FragmentActivity,
    downloadProgressBar: ProgressWrapper?,
    paintingTaskBrief: PaintingTaskBrief,
    paintingTask: PaintingTask,
    isVideoReady: Boolean,
    encodeVideo: Boolean,
    outPath: String,
    finishedBitmap: Bitmap?, isShare: Boolean = false
): String {
    // Returns an empty string on success and a short reason otherwise; every exit path stops the
    // encoder and releases the generator. Frames are written in this order: the finished bitmap
    // once, one frame per region id, the finished bitmap 30 more times, then a finish drawable 60
    // times.
    LogUtils.logDebug("newWindow", "createDownloadVideo")
    // target image width of the video frames
    val targetImageWidth = 512
    val generator: VideoFrameGenerator = createEncoder(
        paintingTask, paintingTaskBrief, targetImageWidth
    )
    val encoder = VideoEncoder()
    try {
        generator.render(activity)
        // The aspect ratio is width over height as a float, for example 1024 / 2048 = 0.5.
        encoder.startRecording(outPath, paintingTask.resolveWidth().toFloat() / paintingTask.resolveHeight())

        // offset for progress bar
        var progress = 0

        // decode options for the finish image
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inScaled = false
        options.inSampleSize = options.outWidth / targetImageWidth
        options.inJustDecodeBounds = false
        // Without a finished bitmap the recording is stopped before any frame is written.
        if (finishedBitmap == null) {
            encoder.stopRecording()
            generator.release()
            return "bitmap is null"
        }
        val frameIndexes: List<Int> = getFrameIndexes(paintingTask)
        // 1 first frame + 30 hold frames + 60 finish frames
        val total: Int = frameIndexes.size + 91
        encoder.encodeFrame(finishedBitmap)
        var i = 0
        val partial: Int = frameIndexes.size
        while (i < partial) {
            // encodeVideo never changes during the call, so false stops at the first check. It
            // returns "task not complete" when there are region ids, or "encode video fail1" when
            // there are none.
            if (!encodeVideo) {
                encoder.stopRecording()
                generator.release()
                return "task not complete"
            }
            if (generator.writeFrame(
                    encoder, frameIndexes[i], finishedBitmap
                )
            ) {
                // The bar moves only for frames the generator reports as written, though progress
                // counts every region. With 200 region ids the total is 291, and after the loop
                // 200 * 100 / 291 = 68 percent by integer division.
                downloadProgressBar?.setProgress(progress * 100 / total)
            }
            progress++
            i++
        }
        var j = 0
        while (j < 30) {
            if (!encodeVideo) {
                encoder.stopRecording()
                generator.release()
                return "encode video fail1"
            }
            downloadProgressBar?.setProgress(progress * 100 / total)
            progress++
            encoder.encodeFrame(finishedBitmap)
            j++
        }
        // measure the finish image first
        options.inJustDecodeBounds = true
        options.inSampleSize = 1

        if (!encodeVideo) {
            encoder.stopRecording()
            generator.release()
            return "encode video fail2"
        }
        // Task type 1 ends the video with the wallpaper finish image.
        val finalResId: Int = if (paintingTaskBrief.taskTypeValue == 1) {
            R.drawable.video_finish_wallpaper
        } else {
            R.drawable.video_finish
        }
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeResource(
            activity.resources, finalResId, options
        )
        // A 2048-pixel-wide drawable gives a sample size of 4 and decodes at 512 wide; widths
        // under 512 give 0, which BitmapFactory treats as 1.
        options.inSampleSize = options.outWidth / targetImageWidth
        options.inJustDecodeBounds = false

        // create bitmap at appropriate density
        if (!encodeVideo) {
            encoder.stopRecording()
            generator.release()
            return "encode video fail3"
        }
        // Decoded as RGB_565 with inScaled false, so screen density does not resize it.
        val finishBitmap: Bitmap? = BitmapFactory.decodeResource(activity.resources, finalResId, options)

        // write final bitmap as one image to the video
        var finalFrame = 0
        // If the drawable fails to decode, the !! throws on the first frame and the outer catch
        // returns "create video fail".
        while (finalFrame < 60) {
            if (!encodeVideo) {
                encoder.stopRecording()
                generator.release()
                return "encode video fail4"
            }
            downloadProgressBar?.setProgress(progress * 100 / total)
            progress++
            encoder.encodeFrame(finishBitmap!!)
            finalFrame++
        }

        // signal end of stream and drain the encoder's remaining output
        encoder.drainEncoder(true)
        encoder.stopRecording()
        generator.release()
        // Sharing skips the MediaStore insert. When saving, an IOException from the insert becomes
        // "insert video fail", while other exceptions reach the outer catch.
        if (!isShare) {
            try {
                insertVideoToMediaStore(activity, paintingTaskBrief, outPath)
            } catch (e: IOException) {
                CrashReporter.reportException(e)
                return "insert video fail"
            }
        }
        return ""
    } catch (e: Exception) {
        e.printStackTrace()
        CrashReporter.reportException(e)
        encoder.stopRecording()
        generator.release()
        return "create video fail"
    }
}

fun shareVideo(activity: FragmentActivity, filePath: String) {
    // Does nothing once the activity is no longer alive.
    if (!ActivityUtils.isAlive(activity)) {
        return
    }
    val videoFile = File(filePath)
    // The file is exposed through FileProvider with the app's authority so the receiving app can
    // read it, then offered in a chooser as video/mp4.
    val fileUri: Uri = FileProvider.getUriForFile(
        activity, ShareUtils.getAuthority(activity), videoFile
    )
    ShareCompat.IntentBuilder.from(activity)
        .setStream(fileUri)
        .setType("video/mp4")
        .setChooserTitle("Share video...")
        .startChooser()
}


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
    LogUtils.logDebug("newWindow", "downloadFinishedVideo createVideoMessage=$createVideoMessage")
    // A null or empty message counts as success, since TextUtils.isEmpty treats both as empty; the
    // callback always receives an empty url.
    downloadProgressBar?.hide()
    if (TextUtils.isEmpty(createVideoMessage)) { //download success
        val file = File(outPath)
        ShareUtils.shareFile(activity, file, 112, paintingTaskBrief.id)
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
