/*
 * Shows a dialog with two share actions for a painting task. The picture action calls
 * shareFinishedImageGif when `completed` is true and shareFinishedImage otherwise. The video
 * action renders through shareFinishedVideo and then passes the returned path to the manager's
 * shareVideo. Callers set brief, task, previewBitmap, shouldCompress and completed before the user
 * taps; if brief or task is missing, taps only log tracking events. Each action first checks
 * PermissionUtils.requiredPermissions(). If they are missing, it requests them with its own
 * request code, and onRequestPermissionsResult reruns that action once the first result is
 * granted.
 */
package com.game.paint.activity.fragment

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.shareFinishedImage
import com.game.paint.manager.shareFinishedImageGif
import com.game.paint.manager.shareFinishedVideo
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.PermissionUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R
import java.lang.ref.WeakReference

class ShareTaskDialogFragment : DialogStyleFragment() {

    companion object {
        /**
         * The dialog is built non-cancelable, so it closes only through the close button. The
         * style value 1 goes into the arguments under "extra_dialog_style".
         */
        fun newInstance(): ShareTaskDialogFragment {
            return ShareTaskDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putInt("extra_dialog_style", 1)
                }
            }
        }
    }

    private var closeButton: View? = null
    private var sharePictureView: View? = null
    private var sharePictureLabel: View? = null
    private var sharePictureProgress: ProgressWrapper? = null
    private var shareVideoView: View? = null
    private var shareVideoLabel: View? = null
    private var shareVideoProgress: ProgressWrapper? = null

    var brief: PaintingTaskBrief? = null
    var task: PaintingTask? = null
    /**
     * A weak reference, so get() may return null once the bitmap is collected. In that case
     * shareFinishedVideo receives null as its preview.
     */
    var previewBitmap: WeakReference<Bitmap>? = null
    var shouldCompress = false
    var completed = false
    var shareFinished = false

    /**
     * Becomes true after a successful video share, and its value is passed into every later
     * shareFinishedVideo call.
     */
    private var videoShared = false
    private var shareStarted = false
    /**
     * Reentrancy guard for shareVideo: it is set before the render starts and cleared only in the
     * completion callback.
     */
    private var sharing = false

    override fun getLayoutResId(): Int {
        return R.layout.dialog_fragment_share_task
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.dialog_close_btn)
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        sharePictureView = view.findViewById(R.id.iv_share_picture)
        sharePictureLabel = view.findViewById(R.id.tv_share_picture)
        sharePictureProgress = view.findViewById(R.id.pr_share_picture)
        sharePictureView?.setOnClickListener {
            performShare()
        }
        sharePictureLabel?.setOnClickListener {
            performShare()
        }
        shareVideoView = view.findViewById(R.id.iv_share_video)
        shareVideoLabel = view.findViewById(R.id.tv_share_video)
        shareVideoProgress = view.findViewById(R.id.pr_share_video)
        shareVideoView?.setOnClickListener {
            shareVideo()
        }
        shareVideoLabel?.setOnClickListener {
            shareVideo()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request codes map back to their actions: 1005 reruns savePicture, 1004 reruns
        // saveVideo and 1006 reruns shareVideo. Only the first grant result is checked, and a
        // denial leaves the dialog as it is with no message.
        when (requestCode) {
            1005 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePicture()
                }
            }
            1004 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveVideo()
                }
            }
            1006 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareVideo()
                }
            }
        }
    }

    private fun savePicture() {
        // A null task returns before any permission prompt. A null brief passes the permission
        // check and then does nothing.
        task ?: return
        val permissions = PermissionUtils.requiredPermissions()
        if (!PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(permissions, 1005)
            return
        }
        brief?.let {
            shareFinishedImage(
                requireActivity(),
                it.id,
                it.taskTypeValue,
                sharePictureProgress,
                task!!,
                shouldCompress
            ) { }
        }
    }

    /**
     * Despite its name, this produces the GIF through shareFinishedImageGif. It drives the picture
     * progress view, not the video one.
     */
    private fun saveVideo() {
        task ?: return
        val permissions = PermissionUtils.requiredPermissions()
        if (!PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(permissions, 1004)
            return
        }
        brief?.let {
            shareFinishedImageGif(
                requireActivity(),
                it.id,
                it.taskTypeValue,
                sharePictureProgress,
                task!!,
                shouldCompress
            ) { }
        }
    }

    private fun shareVideo() {
        if (sharing) {
            return
        }
        // Missing data returns before `sharing` is set, so later taps are not locked out.
        if (brief == null || task == null) return
        val permissions = PermissionUtils.requiredPermissions()
        if (!PermissionUtils.hasPermissions(requireActivity(), permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(permissions, 1006)
            return
        }
        // The flags are set only after permissions are confirmed. A pending permission dialog
        // therefore leaves `sharing` false, and the 1006 result can rerun this method.
        sharing = true
        shareStarted = true
        shareFinishedVideo(
            requireActivity(),
            shareVideoProgress,
            brief!!,
            task!!,
            videoShared,
            shareStarted,
            previewBitmap?.get()
        ) { success, path ->
            sharing = false
            // Both views are re-enabled whether the share succeeded or failed.
            shareVideoView?.isEnabled = true
            shareVideoLabel?.isEnabled = true
            if (success) {
                videoShared = true
                com.game.paint.manager.shareVideo(requireActivity(), path)
            } else {
                EventTracker.reportEventWithParams("ErrorMessage_onCreate", Bundle().apply {
                    putString("type", "Failed to share video")
                })
            }
        }
    }

    /**
     * Builds the suffix for tracking event names. For example, a brief with executeStatus Done
     * gives "_ShareWindow", which makes "MyWorks_ShareWindow_onClick". A null brief gives "empty",
     * which makes "MyWorksempty_onClick".
     */
    fun getStatusSuffix(): String {
        return brief?.let {
            if (it.executeStatus == ExecuteStatus.Done) "_ShareWindow" else "_ContinueWindow"
        } ?: "empty"
    }

    fun performShare() {
        brief?.let {
            // A completed task takes the GIF path (saveVideo); an unfinished task takes the still
            // image path (savePicture).
            if (completed) {
                saveVideo()
            } else {
                savePicture()
            }
        }
        // The click event is reported even when brief is null and no share ran.
        EventTracker.reportEventWithParams("MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
            putString("button", "share")
        })
    }
}
