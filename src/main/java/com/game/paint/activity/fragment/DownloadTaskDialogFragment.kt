/*
 * Lets the user save a finished painting, as a still image or as a GIF when isVideo is set, and
 * share it as a video. The caller sets taskBrief, task and the other public fields after
 * createInstance, before any button is tapped. Each action disables its buttons, requests the
 * PermissionUtils permissions if they are missing, then hands off to a manager download function.
 * That function's result callback re-enables the buttons and reports failures to EventTracker. A
 * permission result retries the pending action, chosen by its request code.
 */
package com.game.paint.activity.fragment

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.downloadFinishedImage
import com.game.paint.manager.downloadFinishedVideo
import com.game.paint.manager.downloadGif
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.PermissionUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R
import java.lang.ref.WeakReference

class DownloadTaskDialogFragment : DialogStyleFragment() {

    companion object {
        fun createInstance(): DownloadTaskDialogFragment {
            return DownloadTaskDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    this.putInt("extra_dialog_style", 1)
                }
            }
        }
    }

    private val finishedActivityName: String
        get() {
            // This prefixes click-event names: a taskTypeValue of 1 gives
            // Wallpaper_TaskFinishedActivity_onClick, and any other value or a null taskBrief
            // gives TaskFinishedActivity_onClick.
            return if (taskBrief?.taskTypeValue == 1) "Wallpaper_TaskFinishedActivity" else "TaskFinishedActivity"
        }

    private var dialogCloseButton: View? = null

    private var downloadPictureButton: View? = null
    private var downloadPictureText: View? = null
    private var downloadPictureProgress: ProgressWrapper? = null

    private var downloadVideoButton: View? = null
    private var downloadVideoText: View? = null
    private var downloadVideoProgress: ProgressWrapper? = null

    /**
     * downloadPicture, downloadVideo and shareVideo dereference taskBrief and task with !!, so
     * both must be set before those run.
     */
    var taskBrief: PaintingTaskBrief? = null
    var task: PaintingTask? = null
    /**
     * The bitmap is held weakly; if it has been collected, shareVideo passes null to
     * downloadFinishedVideo.
     */
    var bitmapRef: WeakReference<Bitmap>? = null
    var keepPictureFlag: Boolean = false
    var isVideo: Boolean = false
    var isThanksgiving: Boolean = false
    /**
     * videoShared becomes true after the first successful share and is passed into every later
     * downloadFinishedVideo call, and sharing blocks a second share while one is running.
     */
    private var videoShared: Boolean = false
    private var shareRequested: Boolean = false
    private var sharing: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.dialog_fragment_download_task
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the permission dialog is interrupted, counts as a denial.
        val failed = grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            // Code 1001 comes from downloadPicture, 1002 from downloadVideo and 1003 from
            // shareVideo. A grant retries the same method; a denial re-enables the buttons the
            // click disabled, and 1002 re-enables the picture row because the picture buttons
            // start the GIF download.
            1001 -> {
                if (failed == false) {
                    downloadPicture()
                } else {
                    downloadPictureButton?.isEnabled = true
                    downloadPictureText?.isEnabled = true
                }
            }
            1002 -> {
                if (failed == false) {
                    downloadVideo()
                } else {
                    downloadPictureButton?.isEnabled = true
                    downloadPictureText?.isEnabled = true
                }
            }
            1003 -> {
                if (failed == false) {
                    shareVideo()
                } else {
                    downloadVideoButton?.isEnabled = true
                    downloadVideoText?.isEnabled = true
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialogCloseButton = view.findViewById(R.id.dialog_close_btn)
        dialogCloseButton?.setOnClickListener { v ->
            dismissAllowingStateLoss()
        }

        downloadPictureButton = view.findViewById(R.id.iv_download_picture)
        downloadPictureText = view.findViewById(R.id.tv_download_picture)
        downloadPictureProgress = view.findViewById(R.id.pr_download_picture)
        // The icon and the label run the same handler.
        downloadPictureButton?.setOnClickListener {
            onDownloadClick()
        }
        downloadPictureText?.setOnClickListener {
            onDownloadClick()
        }

        downloadVideoButton = view.findViewById(R.id.iv_download_video)
        downloadVideoText = view.findViewById(R.id.tv_download_video)
        downloadVideoProgress = view.findViewById(R.id.pr_download_video)
        // Tapping the video row shares the video rather than downloading it.
        downloadVideoButton?.setOnClickListener {
            onShareClick()
        }
        downloadVideoText?.setOnClickListener {
            onShareClick()
        }
    }

    fun onDownloadClick() {
        // The method returns before any button change or tracking when task or taskBrief has not
        // been set.
        val task = this.task ?: return
        val taskBrief = this.taskBrief ?: return
        this.downloadPictureButton?.isEnabled = false
        this.downloadPictureText?.isEnabled = false

        // isVideo picks GIF export over a still image; both paths use the picture buttons and the
        // picture progress bar.
        if (isVideo) {
            downloadVideo()
        } else {
            downloadPicture()
        }

        EventTracker.reportEventWithParams(
            "${finishedActivityName}_onClick", bundleOf(
                "button" to "download"
            ).apply {
                // With isThanksgiving set, the click event also carries type thanksgiving and sign
                // no.
                if (isThanksgiving) {
                    putString("type", "thanksgiving")
                    putString("sign", "no")
                }
            }
        )
        EventTracker.reportIdEvent("TaskFinishedActivity_Download_onClick", taskBrief?.id ?: "null")
    }

    fun onShareClick() {
        val taskBrief = this.taskBrief ?: return
        val task = this.task ?: return
        this.downloadVideoButton?.isEnabled = false
        this.downloadVideoText?.isEnabled = false

        shareVideo()
    }

    private fun downloadPicture() {
        val permissions = PermissionUtils.requiredPermissions()
        // When permissions are missing, the method only requests them and returns, and the buttons
        // stay disabled until onRequestPermissionsResult answers under 1001.
        if (!PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(permissions, 1001)
            return
        }
        // The buttons are disabled again here because a retry from onRequestPermissionsResult does
        // not pass through onDownloadClick.
        downloadPictureButton?.isEnabled = false
        downloadPictureText?.isEnabled = false
        downloadFinishedImage(
            requireActivity(),
            downloadPictureProgress, taskBrief!!, task!!, keepPictureFlag, this::onPictureDownloadResult
        )
    }

    private fun downloadVideo() {
        val permissions = PermissionUtils.requiredPermissions()
        if (!PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(permissions, 1002)
            return
        }
        this.downloadPictureButton?.isEnabled = false
        this.downloadPictureText?.isEnabled = false

        // The GIF uses the picture row's progress bar, and its result re-enables the picture
        // buttons rather than the video ones.
        downloadGif(
            requireActivity(),
            downloadPictureProgress, taskBrief!!, task!!, this::onVideoDownloadResult
        )
    }

    fun shareVideo() {
        // Calls are ignored while a share is running; only onVideoShareResult clears this flag.
        if (sharing) {
            return
        }
        val permissions = PermissionUtils.requiredPermissions()
        if (!PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(permissions, 1003)
            return
        }
        // The flags are set only after permissions pass, so a denied request does not leave
        // sharing blocked.
        sharing = true
        shareRequested = true

        downloadFinishedVideo(
            requireActivity(),
            downloadVideoProgress, taskBrief!!, task!!, videoShared, shareRequested, bitmapRef?.get(), this::onVideoShareResult
        )
    }

    /**
     * The buttons are re-enabled on both outcomes; only a failure is reported.
     */
    private fun onPictureDownloadResult(success: Boolean) {
        this.downloadPictureButton?.isEnabled = true
        this.downloadPictureText?.isEnabled = true

        if (success == false) {
            EventTracker.reportEventWithParams(
                "ErrorMessage_onCreate", bundleOf(
                    "type" to "Download painting to SD card failed"
                )
            )
        }
    }

    private fun onVideoDownloadResult(success: Boolean) {
        this.downloadPictureButton?.isEnabled = true
        this.downloadPictureText?.isEnabled = true

        if (success == false) {
            EventTracker.reportEventWithParams(
                "ErrorMessage_onCreate", bundleOf(
                    "type" to "Download painting to SD card failed"
                )
            )
        }
    }

    private fun onVideoShareResult(success: Boolean, path: String) {
        // sharing is cleared first so the next tap can start another share, and only a success
        // sets videoShared.
        sharing = false

        this.downloadVideoButton?.isEnabled = true
        this.downloadVideoText?.isEnabled = true

        if (success) {
            videoShared = true
        } else {
            EventTracker.reportEventWithParams(
                "ErrorMessage_onCreate", bundleOf(
                    "type" to "Failed to share video"
                )
            )
        }
    }
}
