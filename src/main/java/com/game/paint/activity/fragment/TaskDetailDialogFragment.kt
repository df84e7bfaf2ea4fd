/*
 * Shows one painting in a dialog with actions on it: continue, restart, delete, download, share,
 * set as wallpaper, replay, and removing the watermark through a reward ad. The task id must be in
 * the arguments. onCreate builds the view model from it, and onViewCreated observes the model's
 * task data, which drives onTaskChanged, then updateTaskViews, refreshPlayButton and
 * initWatermark. For a finished painting, the finished image is held through a weak reference that
 * download, share and the replay all read. The replay runs a Timer on a background thread that
 * steps pageIndex through the frame list and posts frames to the UI thread, so play-state changes
 * go through refreshPlayButton, which runs on the UI thread.
 */
package com.game.paint.activity.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ad.control.AdSpace
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.ad.AdSpaceManager
import com.game.paint.data.DataModel
import com.game.paint.data.DataSourceListener
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.deleteTask
import com.game.paint.manager.downloadFinishedImage
import com.game.paint.manager.downloadGif
import com.game.paint.manager.getFrameIndexes
import com.game.paint.manager.restartPaintTask
import com.game.paint.manager.setWallpaper
import com.game.paint.manager.shareFinishedImage
import com.game.paint.manager.shareFinishedImageGif
import com.game.paint.manager.shareFinishedVideo
import com.game.paint.manager.resource.Resource
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.ActivityUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PermissionUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.VideoFrameGenerator
import com.game.paint.view.AppLoadingView
import com.game.paint.widget.ClickUtils
import com.game.paint.widget.ProgressWrapper
import com.google.android.material.appbar.AppBarLayout
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import com.safedk.android.utils.Logger
import dialog.DialogActionListener
import app.paint.ui.useSoftwareRender
import app.paint.viewmodel.PaintingTaskViewModel
import app.paint.viewmodel.PaintingTaskViewModelFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 作品详情弹窗
 * 主要包含:
 *  显示作品, 作品保存, 作品分享功能
 */
class TaskDetailDialogFragment : DialogStyleFragment(), DataModel {
    companion object {
        const val TAG = "TaskDetailDialogFragment"

        const val EXTRA_TASK_ID = "extra_task_id"

        const val EXTRA_TASK_TYPE = "extra_task_type"

        const val EXTRA_TASK_STATUS = "extra_task_status"

        // Permission request codes
        private const val REQUEST_DOWNLOAD_IMAGE = 1001
        private const val REQUEST_DOWNLOAD_VIDEO = 1002
        /**
         * Each code is matched in onRequestPermissionsResult, which reruns the matching action
         * when the first result is granted.
         */
        private const val REQUEST_SHARE_IMAGE = 1005
        private const val REQUEST_SHARE_VIDEO = 1006

        /**
         * Create a new instance of TaskDetailDialogFragment with the given task ID.
         * @param taskId The ID of the task to display details for.
         * @param isDone Whether the task is finished.
         */
        fun newInstance(
            taskId: String,
            taskType: Int,
            isDone: Boolean = false,
            brief: PaintingTaskBrief? = null,
            dialogStyle: Int = 0
        ): TaskDetailDialogFragment {
            val fragment = TaskDetailDialogFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_TASK_STATUS, isDone)
            args.putString(EXTRA_TASK_ID, taskId)
            args.putInt("extra_dialog_style", dialogStyle)
            args.putInt(EXTRA_TASK_TYPE, taskType)
            // The brief is optional; without it neither the module key nor the daily date is
            // stored, and the launched intents fall back to an empty module key and no daily_date
            // extra.
            brief?.let {
                args.putString("extra_module_key", it.moduleKey)
                // An empty date is left out, so dailyDate stays empty and no daily_date extra is
                // added to the intents this dialog starts.
                if (it.dateText.isNotEmpty()) {
                    args.putString("daily_date", it.dateText)
                }
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun safeStartActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored instead of being passed to startActivity.
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    /**
     * The attaching activity, when it implements DataSourceListener; this dialog registers itself
     * with it in onAttach and clears that registration in onDismiss.
     */
    private var hostListener: DataSourceListener? = null

    /**
     * Set in onCreate only when the task id is non-empty; onViewCreated returns before touching it
     * for an empty id.
     */
    private lateinit var model: PaintingTaskViewModel
    /**
     * Reward ad used by showRemoveWatermarkAd; suspended in onPause, resumed in onResume and
     * released in onDestroyView.
     */
    internal var rewardAd: AdSpace? = null

    /**
     * Last successful task from the view model; it stays null until the first successful resource,
     * and most actions return early while it is null.
     */
    internal var task: PaintingTask? = null
    private var downloadProgress: ProgressWrapper? = null
    private var loadingView: AppLoadingView? = null
    /**
     * Frame generator that exists only during a replay; created in showPaintingVideo and released
     * by stopPreview and onDestroy.
     */
    internal var watermarkRenderer: VideoFrameGenerator? = null
    /**
     * Timer whose background thread advances the replay; cancelled, purged and cleared whenever
     * playback stops.
     */
    private var previewTimer: Timer? = null
    /**
     * Number of frames already shown in the current replay, written from the timer thread; reset
     * to 0 before each replay and at its end.
     */
    internal var pageIndex = 0
    /**
     * Passed to shareFinishedVideo and set to true after a successful video export.
     */
    private var shareReady = false
    /**
     * Set just before a video share and cleared by the back key and onDestroy; its current value
     * is passed to shareFinishedVideo.
     */
    private var permissionPending = false
    /**
     * True while the replay runs; it picks the play button icon, and the fade listener and app bar
     * listener read it to decide whether to continue or stop.
     */
    internal var previewPlaying = false
    private var watermarkDialog: RemoveWatermarkDialogStyleFragment? = null
    internal var watermarkRemoved = false
    /**
     * Turns true once a Lottie composition for this task loads; from then on download and share
     * take the animated path (downloadGif, shareFinishedImageGif) instead of the still image.
     */
    private var taskHasVideo = false
    private var isPreviewMode = false
    private var pendingPlayButton = false
    internal var dailyDate: String = ""
    internal var taskId: String = ""
    /**
     * -1 means not read yet; onCreate fills it from the arguments, and getTaskTypeFromBrief fills
     * it from the cached brief.
     */
    private var taskType: Int = -1
    private var taskDone: Boolean = false
    /**
     * Set after a confirmed delete succeeds, so onDestroyView drops the cached task resource.
     */
    private var taskDeleted: Boolean = false
    /**
     * Weak hold on the finished image, which may be collected at any time, so every reader checks
     * get() for null.
     */
    internal var previewBitmapRef: WeakReference<Bitmap>? = null
    /**
     * -1 means not read yet; getTaskType caches the brief's blind value here.
     */
    private var cachedBlindValue: Int = -1
    internal var watermarkRemovedFlag: Boolean = false
    internal var dialogDismissed = false

    // Layout views (assigned once in onViewCreated)
    private var closeButton: AppCompatImageView? = null
    private var containerLayout: ConstraintLayout? = null
    internal var previewImage: AppCompatImageView? = null
    private var previewAnimation: LottieAnimationView? = null
    internal var closeWatermarkIcon: AppCompatImageView? = null
    internal var watermarkView: AppCompatImageView? = null
    private var videoControllerIcon: AppCompatImageView? = null
    private var shareContainer: View? = null
    private var shareIcon: AppCompatImageView? = null
    private var shareText: AppCompatTextView? = null
    private var continueText: AppCompatTextView? = null
    private var downloadContainer: View? = null
    private var downloadIcon: AppCompatImageView? = null
    private var downloadTextView: AppCompatTextView? = null
    private var downloadLayout: LinearLayout? = null
    private var shareLayout: LinearLayout? = null

    private var downloadVideoIcon: AppCompatImageView? = null
    private var downloadVideoText: AppCompatTextView? = null
    private var restartIcon: AppCompatImageView? = null
    private var restartText: AppCompatTextView? = null
    private var deleteIconView: AppCompatImageView? = null
    private var deleteTextView: AppCompatTextView? = null
    private var setWallpaperProgress: ProgressWrapper? = null
    private var setWallpaperIcon: AppCompatImageView? = null
    private var setWallpaperText: AppCompatTextView? = null

    override fun getLayoutResId(): Int {
        // Type 1 from the cached brief selects the wallpaper layout; any other value, including 0
        // when no brief is found, selects the regular one.
        return if (isWallpaperLayout()) {
            // 设置为壁纸 3:4
            R.layout.dialog_fragment_wallpaper_task_detail
        } else {
            R.layout.dialog_fragment_task_detail
        }
    }

    override fun onAttach(context: Context) {
        // A host that is not a DataSourceListener leaves hostListener null, so the registration
        // calls are skipped.
        hostListener = context as? DataSourceListener
        hostListener?.setDataModel(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskId = arguments?.getString(EXTRA_TASK_ID) ?: ""
        // arguments?.getInt gives 0 for a missing key, and the elvis gives 0 without arguments, so
        // after this line taskType is never -1.
        taskType = arguments?.getInt(EXTRA_TASK_TYPE) ?: 0
        taskDone = arguments?.getBoolean(EXTRA_TASK_STATUS) ?: false

        // Without a task id there is nothing to show, so the host activity is closed and the view
        // model is left unset.
        if (TextUtils.isEmpty(taskId)) {
            requireActivity().finish()
            return
        }
        val act = activity ?: return
        val factory = PaintingTaskViewModelFactory(act.application, taskId)
        // The view model is scoped to this fragment and built through the factory with this task
        // id.
        model = ViewModelProvider(this, factory)[PaintingTaskViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Key events pass through onDialogKey so the back key can dismiss the dialog while the
        // spinner shows.
        dialog.setOnKeyListener { dialogInterface, keyCode, event -> onDialogKey(dialogInterface, keyCode, event) }
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        previewPlaying = false
        // refreshPlayButton posts to the UI thread through the activity, and does nothing when the
        // activity is already null.
        refreshPlayButton()
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
        permissionPending = false
        // The image view drops its bitmap before the finished image is recycled below, so it no
        // longer draws a recycled bitmap.
        previewImage?.setImageBitmap(null)
        watermarkRenderer?.release()
        watermarkRenderer = null
        // Recycles the finished image only if it is still reachable; after this, nothing may draw
        // it.
        previewBitmapRef?.get()?.recycle()
        previewBitmapRef = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rewardAd?.release()
        val taskId = arguments?.getString(EXTRA_TASK_ID)
        // Cached resources are removed only after a successful delete; a plain close keeps them.
        if (taskId != null && !TextUtils.isEmpty(taskId) && taskDeleted) {
            TaskCacheManager.removeTaskResource(taskId)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the registration made in onAttach.
        hostListener?.setDataModel(null)
    }

    override fun onPause() {
        super.onPause()
        rewardAd?.suspend()
        // Resetting progress to 0 lets the video buttons accept taps again, since they ignore taps
        // while progress is above 0.
        downloadProgress?.visibility = View.GONE
        downloadProgress?.progress = 0
        downloadVideoText?.isEnabled = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; an empty array, as on a cancelled request, counts as
        // denied.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            REQUEST_DOWNLOAD_IMAGE -> {
                // A denied download hides the spinner that onDownloadClick showed; a denied share
                // does nothing.
                if (granted) downloadPaintingImage() else hideLoading()
            }
            REQUEST_DOWNLOAD_VIDEO -> {
                if (granted) downloadPaintingVideo() else hideLoading()
            }
            REQUEST_SHARE_IMAGE -> {
                if (granted) shareToSocial()
            }
            REQUEST_SHARE_VIDEO -> {
                if (granted) shareVideo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        rewardAd?.resume()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity ?: return
        dailyDate = arguments?.getString("daily_date") ?: ""
        val taskId = arguments?.getString(EXTRA_TASK_ID)
        // Same guard as onCreate: with an empty id the model was never set, so everything below is
        // skipped.
        if (taskId == null || TextUtils.isEmpty(taskId)) return
        model.getTaskLiveData().observe(this) { resource -> onTaskChanged(resource) }

        closeButton = view.findViewById(R.id.iv_close)
        closeButton?.setOnClickListener { onCloseClick() }
        containerLayout = view.findViewById(R.id.cl_container)
        previewImage = view.findViewById(R.id.iv_preview_animation)
        previewAnimation = view.findViewById<LottieAnimationView>(R.id.lottie_preview_animation)?.also {
            it.useSoftwareRender()
        }
        watermarkView = view.findViewById(R.id.iv_watermark)
        closeWatermarkIcon = view.findViewById(R.id.ic_close_watermark)
        closeWatermarkIcon?.let {
            ClickUtils.setClickListener(it, { onWatermarkCloseClick() }, false)
        }
        watermarkView?.let {
            ClickUtils.setClickListener(it, { onWatermarkViewClick() }, false)
        }
        videoControllerIcon = view.findViewById(R.id.iv_video_controller)
        videoControllerIcon?.let {
            // The activity captured here is the one the replay checks is still alive before it
            // starts.
            ClickUtils.setClickListener(it, { onVideoControllerClick(taskId, ctx) }, false)
        }
        // Sets the play button before any task arrives; updatePlayButton hides it while task is
        // null.
        refreshPlayButton()
        shareContainer = view.findViewById(R.id.cl_share)
        shareIcon = view.findViewById(R.id.iv_share)
        shareText = view.findViewById(R.id.tv_share)
        // The container, icon and text all start the same share action.
        shareContainer?.setOnClickListener { onShareClick() }
        shareIcon?.setOnClickListener { onShareClick() }
        shareText?.setOnClickListener { onShareClick() }
        continueText = view.findViewById(R.id.tv_continue)
        continueText?.let {
            ClickUtils.setClickListenerNoDebounce(it) { onContinueClick() }
        }
        downloadContainer = view.findViewById(R.id.cl_download)
        downloadIcon = view.findViewById(R.id.iv_download)
        downloadTextView = view.findViewById(R.id.tv_download)

        if ("dressColor".contains("melaninColor") || "dressColor".contains("gothColor")) {
            downloadLayout = view.findViewById(R.id.ll_download)
            shareLayout = view.findViewById(R.id.ll_share)
        }
        downloadLayout?.let {
            ClickUtils.setClickListener(it, { onDownloadIconClick() }, false)
        }
        shareLayout?.let {
            ClickUtils.setClickListener(it, { onShareLayoutClick() }, false)
        }

        // All three download views lead to onDownloadClick.
        downloadContainer?.let {
            ClickUtils.setClickListener(it, { onDownloadIconTap() }, false)
        }
        downloadIcon?.let {
            ClickUtils.setClickListener(it, { onDownloadTextTap() }, false)
        }
        downloadTextView?.let {
            ClickUtils.setClickListener(it, { onDownloadTextTap() }, false)
        }

        restartIcon = view.findViewById(R.id.iv_restart)
        restartText = view.findViewById(R.id.tv_restart)
        restartIcon?.let {
            ClickUtils.setClickListener(it, { onRestartClick() }, false)
        }
        restartText?.let {
            ClickUtils.setClickListener(it, { onRestartClick() }, false)
        }

        downloadVideoIcon = view.findViewById(R.id.iv_download_video)
        downloadVideoText = view.findViewById(R.id.tv_download_video)

        downloadVideoIcon?.let {
            ClickUtils.setClickListener(it, { onDownloadVideoIconClick() }, false)
        }
        downloadVideoText?.let {
            ClickUtils.setClickListener(it, { onDownloadVideoTextClick() }, false)
        }

        deleteIconView = view.findViewById(R.id.iv_delete)
        deleteTextView = view.findViewById(R.id.tv_delete)
        deleteIconView?.let {
            ClickUtils.setClickListener(it, { onDeleteIconClick() }, false)
        }
        deleteTextView?.let {
            ClickUtils.setClickListener(it, { onDeleteTextClick() }, false)
        }

        setWallpaperProgress = view.findViewById(R.id.pr_set_as_wallpaper)
        setWallpaperIcon = view.findViewById(R.id.iv_set_as_wallpaper)
        setWallpaperText = view.findViewById(R.id.tv_set_as_wallpaper)
        setWallpaperIcon?.let {
            ClickUtils.setClickListener(it, { onSetWallpaperIconClick() }, false)
        }
        setWallpaperText?.let {
            ClickUtils.setClickListener(it, { onSetWallpaperTextClick() }, false)
        }

        loadingView = view.findViewById(R.id.progress_view)
        downloadProgress = view.findViewById(R.id.download_progress)
        // Each app bar offset change checks whether the preview is still on screen.
        view.findViewById<AppBarLayout>(R.id.app_bar)?.let { appBar ->
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                onAppBarOffsetChanged(taskId, layout, verticalOffset)
            })
        }
    }

    /**
     * 关闭
     */
    private fun onCloseClick() {
        // For a finished task this reports, for example, MyWorks_ShareWindow_onClick with button
        // cancel; getStatusSuffix picks the middle part.
        EventTracker.reportEventWithParams(
            "MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
                putString("button", "cancel")
            }
        )
        dismissAllowingStateLoss()
    }

    private fun onWatermarkCloseClick() = showRemoveWatermarkDialogOrAd()

    private fun onWatermarkViewClick() = showRemoveWatermarkDialogOrAd()

    /**
     * 切换视频播放和暂停
     */
    private fun onVideoControllerClick(taskId: String, activity: FragmentActivity) {
        // When playing, stop, then on a later UI pass put the finished image and the Lottie
        // animation back. When not playing, start the replay from the first frame in an IO
        // coroutine.
        if (previewPlaying) {
            stopPreview()
            previewImage?.post { previewPreview(taskId) }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                pageIndex = 0
                val paintingTask = task ?: return@launch
                if (ActivityUtils.isActivityAlive(activity)) {
                    showPaintingVideo(paintingTask)
                }
            }
        }
    }

    /**
     * 播放停止后恢复作品预览图
     * @param taskId The ID of the task to display.
     */
    private fun previewPreview(taskId: String) = setPreviewImage(taskId)

    /**
     * 处理页面滑动事件, 作品滑出屏幕时停止播放
     * @param taskId The ID of the task to display.
     */
    private fun onAppBarOffsetChanged(taskId: String, appBar: AppBarLayout, verticalOffset: Int) {
        previewImage?.let { preview ->
            val rect = Rect()
            // getGlobalVisibleRect returns false when no part of the preview is visible, so
            // playback stops only once the preview has scrolled fully out.
            val rx = preview.getGlobalVisibleRect(rect)
            if (previewPlaying && !rx) {
                stopPreview()
                // After stopping, the Lottie animation takes over again, or is only shown again if
                // it already loaded.
                loadPreviewAnimation(taskId)
            }
        }
    }

    private fun onDownloadClick() {
        LogUtils.logDebug(TAG, "onDownloadClick")
        // Both the task and the finished image must be present; if the weakly held image was
        // collected, the tap does nothing.
        if (task == null) return
        if (previewBitmapRef?.get() == null) return
        if (BuildConfig.SHOW_DOWNLOAD_DIALOG) {
            // 显示下载弹窗
            if (task?.getExecuteStatus() != ExecuteStatus.Done) return
            val dialog = DownloadTaskDialogFragment.createInstance()
            dialog.taskBrief =
                PaintingTaskBrief(
                    id = taskId, taskTypeValue = taskType
                )
            dialog.task = task
            // A visible watermark view means the saved output keeps the watermark; the same rule
            // is used by every download and share path here.
            dialog.keepPictureFlag = watermarkView?.visibility != View.GONE
            dialog.isVideo = taskHasVideo
            dialog.bitmapRef = previewBitmapRef
            dialog.show(childFragmentManager, "download_task_dialog")
            return
        }
        // Without the dialog, only finished tasks are saved.
        if (task?.getExecuteStatus() != ExecuteStatus.Done) return

        // The spinner is hidden in the download callbacks, or in onRequestPermissionsResult when
        // permission is denied.
        showLoading(false)
        // taskHasVideo, set when a Lottie composition loaded, chooses the animated export over the
        // still image.
        if (taskHasVideo) {
            downloadPaintingVideo()
        } else {
            downloadPaintingImage()
        }

        EventTracker.reportEventWithParams(
            "MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
                putString("button", "download")
            }
        )
    }

    private fun onDownloadIconClick() = onDownloadClick()

    private fun onDownloadIconTap() = onDownloadClick()

    private fun onDownloadTextTap() = onDownloadClick()

    /**
     * 作品生成视频
     */
    private fun onVideoClick() {
        // For an unfinished task the click is still reported, but nothing is exported.
        if (task?.getExecuteStatus() == ExecuteStatus.Done) {
            shareVideo()
        }

        EventTracker.reportEventWithParams(
            "MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
                putString("button", "video")
            }
        )
    }

    private fun onDownloadVideoIconClick() {
        // A progress above 0 means a video export is running, so this tap is ignored; onPause
        // resets it to 0.
        if ((downloadProgress?.progress ?: 0) > 0) return
        onVideoClick()
    }

    private fun onDownloadVideoTextClick() {
        if ((downloadProgress?.progress ?: 0) > 0) return
        onVideoClick()
    }

    /**
     * 作品分享
     */
    private fun onShareClick() {
        LogUtils.logDebug(TAG, "onShareClick")
        if (BuildConfig.SHOW_SHARE_DIALOG) {
            // 显示分享弹窗
            if (task?.getExecuteStatus() != ExecuteStatus.Done) return
            val dialog = ShareTaskDialogFragment.newInstance()
            dialog.brief =
                PaintingTaskBrief(
                    id = taskId, taskTypeValue = taskType
                )
            dialog.task = task
            // The watermark view's visibility is passed on as in onDownloadClick.
            dialog.shouldCompress = watermarkView?.visibility != View.GONE
            dialog.completed = taskHasVideo
            dialog.previewBitmap = previewBitmapRef
            dialog.show(childFragmentManager, "download_task_dialog")
            return
        }
        // Without the dialog there is no Done check here; a null task skips the share, but the
        // click is still reported with the suffix empty.
        task?.let {
            if (!taskHasVideo) {
                shareToSocial()
            } else {
                exportPaintingVideo()
            }
        }

        EventTracker.reportEventWithParams(
            "MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
                putString("button", "share")
            }
        )
    }

    private fun onShareLayoutClick() = onShareClick()

    /**
     * 作品继续
     */
    private fun onContinueClick() {
        startContinueActivity()

        EventTracker.reportEventWithParams(
            "MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
                putString("button", "continue")
            }
        )
    }

    fun onRestartClick() {
        // There is nothing to restart until a task has loaded.
        task ?: return
        val activity = activity ?: return
        // The confirm dialog uses the activity's fragment manager, not this dialog's child
        // manager.
        val supportFragmentManager = activity.supportFragmentManager
        val confirmDialog = RestartConfirmDialogStyleFragment.newInstance()
        confirmDialog.actionListener = object : DialogActionListener {
            override fun onPositive() {
                // The user may answer after this dialog is gone; the restart is then skipped.
                if (!isAdded) return
                restartPaintTask(activity, taskId) {
                    onRestartDone(activity, it)
                }

                EventTracker.reportEventWithParams(
                    "MyWorks${getStatusSuffix()}_onClick",
                    Bundle().apply {
                        putString("button", "restart")
                    }
                )
            }
        }
        confirmDialog.show(supportFragmentManager, "restart_confirm")
    }

    private fun onRestartDone(activity: FragmentActivity, ok: Boolean) {
        // A failed restart leaves this dialog open.
        if (!ok) return
        val brief = TaskCacheManager.findTaskBrief(taskId)
        // The launch ends on the main thread, where the activity is started and the dialog
        // dismissed.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                startRestartFlow(brief, activity)
            }
        }
    }

    private fun onDeleteIconClick() = onDeleteClick()

    private fun onDeleteTextClick() = onDeleteClick()

    fun onDeleteClick() {
        val activity = activity ?: return
        val supportFragmentManager = activity.supportFragmentManager
        val confirmDialog = DeleteConfirmDialogStyleFragment.createInstance()
        confirmDialog.actionListener = object : DialogActionListener {
            override fun onPositive() {
                if (!isAdded) return
                // On success, taskDeleted makes onDestroyView drop the cached resources; on
                // failure the dialog stays open.
                deleteTask(activity, taskId) { ok ->
                    if (ok) {
                        taskDeleted = true
                        dismissAllowingStateLoss()
                    }
                }

                EventTracker.reportEventWithParams(
                    "MyWorks${getStatusSuffix()}_onClick", Bundle().apply {
                        putString("button", "delete")
                    }
                )
            }
        }
        confirmDialog.show(supportFragmentManager, "delete_confirm")
    }

    private fun onSetWallpaperIconClick() {
        // Icon and text make the same call, with the source tag sharewindow.
        setWallpaper(activity, setWallpaperProgress, task, "sharewindow")
    }

    private fun onSetWallpaperTextClick() {
        setWallpaper(activity, setWallpaperProgress, task, "sharewindow")
    }

    private fun initWatermark() {
        LogUtils.logDebug(TAG, "initWatermark taskId=$taskId, taskIsDone=${taskDone}")
        // The task done flag here comes from the arguments, not from the loaded task.
        if (!taskDone) {
            // 作品未完成, 不显示水印
            closeWatermarkIcon?.visibility = View.GONE
            watermarkView?.visibility = View.GONE
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Ad-free users and tasks whose removal is already recorded get no watermark; the
            // check runs off the main thread and the views change back on Main.
            watermarkRemoved = AdSpaceManager.isAdFree() || PaintingTaskHelper.isTaskWatermarkRemoved(taskId)
            LogUtils.logDebug(TAG, "initWatermark isTaskRemovedWatermark=$watermarkRemoved")
            withContext(Dispatchers.Main) {
                val visibility = if (watermarkRemoved) View.GONE else View.VISIBLE
                closeWatermarkIcon?.visibility = visibility
                watermarkView?.visibility = visibility
                // Sets up the reward ad that the close icon and the watermark show.
                initWatermarkState(this@TaskDetailDialogFragment)
            }
        }
    }

    /**
     * 点击去水印按钮
     */
    private fun showRemoveWatermarkDialogOrAd() {
        // With the dialog enabled, the user confirms first; its positive button starts the ad and
        // closes the dialog.
        if (BuildConfig.SHOW_REMOVE_WATERMARK_DIALOG) {
            watermarkDialog = RemoveWatermarkDialogStyleFragment.newInstance()
            watermarkDialog?.setRemoveWatermarkListener(object : RemoveWatermarkListener {
                override fun onPositiveBtnClick() {
                    showRemoveWatermarkAd()
                    watermarkDialog?.dismissAllowingStateLoss()
                }
            })
            watermarkDialog?.show(childFragmentManager, "remove_watermark")
            EventTracker.reportEvent("WaterMark_CloseButton_onClick")
        } else {
            showRemoveWatermarkAd()
        }
    }

    internal fun refreshPlayButton() {
        // Callers include the timer thread and IO coroutines, so the button update moves to the UI
        // thread; with no activity it is skipped.
        activity?.runOnUiThread { updatePlayButton() }
    }

    /**
     * Shows the spinner; the download and share callbacks, denied download permissions and
     * dismissal hide it again.
     */
    private fun showLoading(showPlayButton: Boolean = false) {
        loadingView?.visibility = View.VISIBLE
        if (isPreviewMode && showPlayButton) {
            videoControllerIcon?.visibility = View.INVISIBLE
            if (watermarkView?.visibility != View.GONE) {
                pendingPlayButton = true
            }
        }
    }

    internal fun hideLoading() {
        loadingView?.visibility = View.GONE
        if (isPreviewMode) {
            videoControllerIcon?.visibility = View.VISIBLE
            if (pendingPlayButton) {
                pendingPlayButton = false
            }
        }
    }

    private fun getTaskTypeFromBrief(): Int {
        // Because onCreate sets taskType from the arguments, the cached brief is consulted only
        // while taskType is still -1.
        if (taskType != -1) return taskType
        val task = TaskCacheManager.findTaskBrief(taskId)
        val type = task?.taskTypeValue ?: 0
        taskType = type
        return type
    }

    fun getTaskType(): Int {
        // Returns the cached brief's blind value, or 0 when no brief is found, and remembers it
        // for later calls.
        if (cachedBlindValue != -1) return cachedBlindValue
        val taskId = arguments?.getString(EXTRA_TASK_ID) ?: ""
        val task = TaskCacheManager.findTaskBrief(taskId)
        val value = task?.blind ?: 0
        cachedBlindValue = value
        return value
    }

    fun isWallpaperLayout(): Boolean {
        // Reads the type through the same cache as getLayoutResId, so layout and placeholder
        // choices agree.
        return getTaskTypeFromBrief() == 1
    }

    internal fun stopPreview() {
        previewPlaying = false
        refreshPlayButton()
        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
        // While the fragment is being removed, the image and generator are left for onDestroy to
        // clear.
        if (isRemoving) return
        previewImage?.let {
            val bitmapRef = previewBitmapRef
            it.setImageBitmap(bitmapRef?.get())
        }
        // The finished image is held weakly while the replay shows its frames: if it was collected,
        // it is rendered again, so download and share find it.
        if (previewBitmapRef?.get() == null) setPreviewImage(taskId)
        // The generator is released last, once the preview no longer shows its frames.
        watermarkRenderer?.release()
        watermarkRenderer = null
    }

    fun getPreviewWidth(activity: Activity, screenMode: Boolean): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        var paintingWidth = previewImage?.width ?: 0
        // Wallpaper mode uses the full screen width, and otherwise the view's width, with 512 when
        // the view has no width yet. Either width is scaled by 0.8: a 1080-pixel screen gives 864
        // and a 600-pixel view 480, while the fallback 512 is returned unscaled.
        if (screenMode) {
            paintingWidth = displayMetrics.widthPixels
        } else if (paintingWidth <= 0) {
            return 512
        }
        return (paintingWidth * 0.8).toInt()
    }

    fun createFrameGenerator(task: PaintingTask, width: Int): VideoFrameGenerator {
        // The third argument is true when the brief's blind value is 1.
        return VideoFrameGenerator(task, width, isWatermarkRenderer())
    }

    fun isWatermarkRenderer(): Boolean = getTaskType() == 1

    private fun getStatusSuffix(): String {
        // Returns _ShareWindow for finished tasks, _ContinueWindow otherwise, and empty, with no
        // underscore, when no task has loaded. Event names come out as, for example,
        // MyWorks_ShareWindow_show.
        return task?.let {
            if (it.getExecuteStatus() == ExecuteStatus.Done) "_ShareWindow" else "_ContinueWindow"
        } ?: "empty"
    }

    private fun getPaintingFrames(task: PaintingTask): List<Int> = getFrameIndexes(task)

    fun fileExists(path: String?): Boolean {
        // Null or empty paths count as missing without touching the file system.
        if (path == null || TextUtils.isEmpty(path)) return false
        return File(path).exists()
    }

    fun startContinueActivity() {
        val act = activity ?: return
        val task = task ?: return
        // Uses the module key passed to newInstance, or empty when none was given.
        val moduleKey =
            arguments?.getString("extra_module_key") ?: ""
        // Prefers the cached brief; a minimal brief carrying only the id is the fallback.
        val brief = TaskCacheManager.findTaskBrief(task.getTaskId())

        val intent = PaintingTaskActivity.createIntent(
            act, brief ?: PaintingTaskBrief(id = task.getTaskId()), "my_works_continue",
            moduleKey = moduleKey, realFrom = "taskDetail"
        )

        if (dailyDate.isNotEmpty()) {
            intent.putExtra("daily_date", dailyDate)
        }
        safeStartActivity(this, intent)

        // The dialog closes once the painting screen is launched.
        dismissAllowingStateLoss()
    }

    /**
     * 加载作品帧动画, 及设置作品帧动画
     */
    private fun loadPreviewAnimation(taskId: String) {
        val activity = activity ?: return
        // A loaded composition is still set on the view, so it only needs to be shown again.
        if (taskHasVideo) {
            previewAnimation?.visibility = View.VISIBLE
            return
        }
        val file = File(PaintingTask.getAnimDataPath(activity, taskId))
        val fileStream: FileInputStream
        try {
            // No animation file means there is no Lottie data; the view is hidden and taskHasVideo
            // stays false.
            fileStream = FileInputStream(file)
        } catch (ignore: FileNotFoundException) {
            previewAnimation?.visibility = View.GONE
            return
        }
        val folder = PaintingTask.getAnimDirPath(activity, taskId)
        // Image assets named in the JSON are decoded from the task's animation directory.
        previewAnimation?.setImageAssetDelegate { asset ->
            BitmapFactory.decodeFile(folder + asset.fileName)
        }
        // The task id is the composition's cache key.
        LottieCompositionFactory.fromJsonInputStream(fileStream, taskId).apply {
            addListener { composition ->
                previewAnimation?.imageAssetsFolder = folder
                previewAnimation?.setComposition(composition)
                previewAnimation?.repeatCount = LottieDrawable.INFINITE
                previewAnimation?.playAnimation()
                previewAnimation?.visibility = View.VISIBLE
                // From here on, download and share take the animated path.
                taskHasVideo = true
            }
            addFailureListener {
                previewAnimation?.visibility = View.GONE
            }
        }
    }

    /**
     * 加载作品预览图及作品帧动画
     */
    fun setPreviewImage(taskId: String) {
        val activity = activity ?: return
        // The finished image loads off the main thread. A null result keeps the previous
        // reference, and the view shows whatever that reference still holds.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmap = task?.loadFinishImage(activity)
            if (bitmap != null) {
                previewBitmapRef = WeakReference(bitmap)
            }
            launch(Dispatchers.Main) {
                previewImage?.setImageBitmap(previewBitmapRef?.get())
            }
        }
        // Runs on the caller's thread, alongside the coroutine above.
        loadPreviewAnimation(taskId)
    }

    /**
     * 作品显示, 如果已生成的,显示作品视频
     */
    fun showPaintingVideo(paintingTask: PaintingTask?) {
        val act = activity ?: return
        // Low-end devices never replay; updatePlayButton applies the same check to hide the play
        // button.
        if (!GameApplication.isLowEndDevice() && ActivityUtils.isActivityAlive(act) && paintingTask != null) {
            val displayMetrics = DisplayMetrics()
            act.windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Width comes from getPreviewWidth, which uses the full screen width for the wallpaper
            // layout.
            watermarkRenderer = createFrameGenerator(paintingTask, getPreviewWidth(act, isWallpaperLayout()))
            watermarkRenderer?.render(act)
            previewPlaying = true
            refreshPlayButton()
            previewTimer = Timer()
            val frames = getPaintingFrames(paintingTask)
            // Also returns when the frame list is empty, so the division below never divides by
            // zero.
            if (pageIndex >= frames.size) return
            // The frame period comes from the frame count, clamped to 20..100 ms: 10 frames give
            // 333, lowered to 100; 50 frames give 66; 500 frames give 6, raised to 20.
            var duration = 3330 / frames.size

            if (duration > 100) {
                duration = 100
            } else if (duration < 20) {
                duration = 20
            }
            lifecycleScope.launch(Dispatchers.Main) {
                previewAnimation?.visibility = View.GONE
            }
            // The current image fades from full alpha to 0.2 over 500 ms before the frames start.
            val animation = AlphaAnimation(1f, 0.2f)
            animation.interpolator = AccelerateInterpolator()
            animation.startOffset = 0
            animation.duration = 500

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    previewImage?.alpha = 1f
                    // The replay may have been stopped, or the screen closed, during the fade;
                    // then no timer task is scheduled.
                    if (previewPlaying && !isRemoving && ActivityUtils.isActivityAlive(act)) {
                        val bitmap = watermarkRenderer?.frame
                        previewImage?.setImageBitmap(bitmap)
                        // Fixed-delay schedule on the Timer thread: the first run is at once, then
                        // one every duration ms.
                        previewTimer?.schedule(
                            object : TimerTask() {
                                override fun run() {
                                    // Once every frame has been shown, the next tick resets the
                                    // index and stops on the UI thread. With 3 frames, ticks 1 to
                                    // 3 show frames[0], frames[1] and frames[2], and tick 4 stops.
                                    if (pageIndex >= frames.size) {
                                        pageIndex = 0
                                        act.runOnUiThread { stopPreview() }
                                        return
                                    }
                                    pageIndex++
                                    val frame = watermarkRenderer?.fillRegion(frames[pageIndex - 1], previewBitmapRef?.get())
                                    act.runOnUiThread { previewImage?.setImageBitmap(frame) }
                                }
                            },
                            0, duration.toLong()
                        )
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            act.runOnUiThread { previewImage?.startAnimation(animation) }
        }
    }

    private fun updateTaskViews() {
        val activity = activity ?: return
        val task = task ?: return
        val isDone = task.getExecuteStatus() == ExecuteStatus.Done
        // Picks the image for an unfinished task. None uses the preview path; Processing prefers
        // the executed path when that file exists and falls back to the preview path; any other
        // status gives null.
        val previewPath = when (task.getExecuteStatus()) {
            ExecuteStatus.None -> PaintingTask.getPreviewPath(activity, task.getTaskId())
            ExecuteStatus.Processing -> {
                val processingPath = PaintingTask.getExecutedPath(activity, task.getTaskId())
                if (!fileExists(processingPath)) {
                    PaintingTask.getPreviewPath(activity, task.getTaskId())
                } else {
                    processingPath
                }
            }
            else -> null
        }
        val placeholderRes = if (isWallpaperLayout()) {
            R.drawable.glide_placeholder_3_4
        } else {
            R.drawable.glide_placeholder
        }
        // A finished task shows its finished image, loaded off the main thread and kept weakly for
        // download, share and replay.
        if (isDone) {
            // 已完成, 直接渲染预览图
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmap = task.loadFinishImage(activity)
                if (bitmap != null) {
                    previewBitmapRef = WeakReference(bitmap)
                }
                withContext(Dispatchers.Main) {
                    previewImage?.setImageBitmap(bitmap)
                    hideLoading()
                }
            }
        } else if (previewPath != null && fileExists(previewPath)) {
            // 未完成, 优先读取预览图
            if (ActivityUtils.isActivityAlive(activity)) {
                previewImage?.let {
                    // The file's modification time is the Glide signature, so a redrawn file is
                    // not served from Glide's memory cache under the same path; disk caching is
                    // off.
                    val version = File(previewPath).lastModified()
                    Glide.with(activity).load(previewPath).signature(ObjectKey(version)).placeholder(placeholderRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(it)
                }
            }
            hideLoading()
        } else {
            // 优先读取图库中的净画
            val brief = TaskCacheManager.findTaskBrief(task.getTaskId())
            // Last fallback is the brief's preview; nothing is loaded if no brief is cached.
            if (brief != null && ActivityUtils.isActivityAlive(activity)) {
                val path = brief.getPreviewForType(false, true)
                previewImage?.let {
                    Glide.with(activity).load(path).placeholder(placeholderRes).error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(it)
                }
            }
            hideLoading()
        }
        // Download, share and wallpaper controls are shown only for finished tasks.
        val visibility = if (isDone) View.VISIBLE else View.GONE
        downloadContainer?.visibility = visibility
        downloadIcon?.visibility = visibility
        downloadTextView?.visibility = visibility
        downloadLayout?.visibility = visibility
        shareIcon?.visibility = visibility
        shareText?.visibility = visibility
        shareLayout?.visibility = visibility
        setWallpaperIcon?.visibility = visibility
        setWallpaperText?.visibility = visibility

        if (BuildConfig.SHOW_DOWNLOAD_VIDEO) {
            downloadVideoIcon?.visibility = visibility
            downloadVideoText?.visibility = visibility
        } else {
            downloadVideoIcon?.visibility = View.GONE
            downloadVideoText?.visibility = View.GONE
        }
        // Restart and delete are always available.
        restartIcon?.visibility = View.VISIBLE
        restartText?.visibility = View.VISIBLE
        deleteIconView?.visibility = View.VISIBLE
        deleteTextView?.visibility = View.VISIBLE
        if (!isDone) {
            closeWatermarkIcon?.visibility = View.GONE
            watermarkView?.visibility = View.GONE
            continueText?.visibility = View.VISIBLE
        } else {
            shareIcon?.visibility = View.VISIBLE
            shareText?.visibility = View.VISIBLE
            shareContainer?.visibility = View.VISIBLE
            shareLayout?.visibility = View.VISIBLE
            downloadContainer?.visibility = View.VISIBLE
            downloadIcon?.visibility = View.VISIBLE
            downloadTextView?.visibility = View.VISIBLE
            downloadLayout?.visibility = View.VISIBLE
            if (isWallpaperLayout()) {
                setWallpaperIcon?.visibility = View.VISIBLE
                setWallpaperText?.visibility = View.VISIBLE
            }
            lifecycleScope.launch(Dispatchers.IO) {
                // A finished task starts the replay automatically in an IO coroutine; task was
                // checked non-null at the top.
                showPaintingVideo(this@TaskDetailDialogFragment.task!!)
            }
            watermarkView?.visibility = View.VISIBLE
        }

        EventTracker.reportEvent("MyWorks${getStatusSuffix()}_show")
    }

    private fun onTaskChanged(resource: Resource<PaintingTask>) {
        LogUtils.logDebug(
            TAG,
            "onChange: ${resource.status}, message: ${resource.message}, data: ${resource.data}"
        )

        // A loading resource shows the spinner; if it carries no data, the method stops on the
        // next line.
        if (resource.isLoading) {
            showLoading()
        }
        val painting = resource.data ?: return

        // Data with a status other than success closes the host activity.
        if (!resource.isSuccess) {
            requireActivity().finish()
            return
        }
        task = painting

        // task must be set first, since updateTaskViews, refreshPlayButton and initWatermark all
        // read it.
        updateTaskViews()
        refreshPlayButton()
        initWatermark()
    }

    /**
     * 分享作品动画
     */
    private fun exportPaintingVideo() {
        val task = task ?: return
        // The spinner is hidden in the share callback.
        showLoading(true)
        shareFinishedImageGif(
            requireActivity(),
            taskId,
            getTaskTypeFromBrief(),
            null,
            task,
            watermarkView?.visibility != View.GONE
        ) {
            hideLoading()
        }
    }

    /**
     * 保存作品动画, 存储至SD卡
     */
    private fun downloadPaintingVideo() {
        // Without permission, a request is made; onRequestPermissionsResult calls this again when
        // granted, or hides the spinner when denied.
        val permissions = PermissionUtils.requiredPermissions()
        val ctx = requireActivity()
        if (!PermissionUtils.hasPermissions(ctx, permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(
                permissions,
                REQUEST_DOWNLOAD_VIDEO
            )
            return
        }
        val task = task ?: return
        downloadGif(
            requireActivity(),
            null, PaintingTaskBrief(id = taskId, taskTypeValue = taskType), task
        ) { ok ->
            hideLoading()
            // The spinner is hidden whatever the result, and a failure is reported as an error
            // event.
            if (!ok) EventTracker.reportEventWithParams(
                "ErrorMessage_onCreate", Bundle().apply {
                    putString("type", "Download painting to SD card failed")
                }
            )
        }
    }

    /**
     * 保存作品, 存储至SD卡
     */
    private fun downloadPaintingImage() {
        val permissions = PermissionUtils.requiredPermissions()
        val ctx = requireActivity()
        if (!PermissionUtils.hasPermissions(ctx, permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(
                permissions,
                REQUEST_DOWNLOAD_IMAGE
            )
            return
        }
        val task = task ?: return
        val brief = PaintingTaskBrief(id = taskId, taskTypeValue = taskType)
        val keepPicture = watermarkView?.visibility != View.GONE
        downloadFinishedImage(
            requireActivity(),
            null,
            brief,
            task,
            keepPicture
        ) { ok ->
            hideLoading()
            if (!ok) EventTracker.reportEventWithParams(
                "ErrorMessage_onCreate", Bundle().apply {
                    putString("type", "Download painting to SD card failed")
                }
            )
        }
    }

    private fun shareVideo() {
        val permissions = PermissionUtils.requiredPermissions()
        val ctx = requireActivity()
        if (!PermissionUtils.hasPermissions(ctx, permissions)) {
            EventTracker.reportEvent("Permissions_show")
            requestPermissions(
                permissions,
                REQUEST_SHARE_VIDEO
            )
            return
        }
        // Set before the call and passed by value, together with shareReady.
        permissionPending = true
        shareFinishedVideo(
            requireActivity(), downloadProgress,
            PaintingTaskBrief(id = taskId, taskTypeValue = taskType), task!!, shareReady, permissionPending,
            previewBitmapRef?.get()
        ) { ok, path ->
            downloadVideoIcon?.isEnabled = true
            // Both video controls are re-enabled whatever the result.
            downloadVideoText?.isEnabled = true
            if (ok) {
                // A successful export sets shareReady, and the file at path is handed to the share
                // call.
                shareReady = true
                com.game.paint.manager.shareVideo(requireActivity(), path)
            } else {
                EventTracker.reportEventWithParams(
                    "ErrorMessage_onCreate", Bundle().apply {
                        putString("type", "Failed to share video")
                    }
                )
            }
        }
    }

    private fun shareToSocial() {
        val task = task ?: return
        showLoading(true)
        shareFinishedImage(
            requireActivity(), taskId,
            getTaskTypeFromBrief(), null,
            task, !(watermarkView?.visibility == View.GONE)
        ) {
            hideLoading()
        }
    }

    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of the back key is handled; a visible spinner means work is running,
        // and the dialog is dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (loadingView?.visibility == View.VISIBLE) {
                dismissAllowingStateLoss()
            }
            permissionPending = false
        }
        // Returning false leaves the key event to the dialog's own handling.
        return false
    }

    internal fun setLoadingVisible(visible: Boolean) {
        loadingView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun startRestartFlow(brief: PaintingTaskBrief?, activity: FragmentActivity) {
        val intent = PaintingTaskActivity.createIntent(
            activity,
            brief ?: PaintingTaskBrief(id = taskId),
            "restart_confirm",
            moduleKey = arguments?.getString("extra_module_key") ?: "",
            realFrom = "restart"
        )
        if (dailyDate.isNotEmpty()) {
            intent.putExtra("daily_date", dailyDate)
        }
        safeStartActivity(this, intent)
        dismissAllowingStateLoss()
    }

    private fun showRemoveWatermarkAd() {
        val act = activity ?: return
        setLoadingVisible(true)
        // A loaded ad is shown at once; otherwise it is loaded first and shown from AdLoaded.
        if (rewardAd != null && rewardAd?.isLoaded() == true) {
            EventTracker.reportEventName("remove_watermark")
            rewardAd?.show(act, object : MADAdController.LoadCallback() {
                // On reward, the watermark views are hidden, the removal is stored for the task on
                // IO, and both flags are set.
                override fun AdReward(position: Int, placement: String?) {
                    super.AdReward(position, placement)
                    setLoadingVisible(false)
                    closeWatermarkIcon?.visibility = View.GONE
                    watermarkView?.visibility = View.GONE
                    task?.getTaskId()?.let { id ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            rewardWatermarkRemoval(id)
                        }
                    }
                    watermarkRemoved = true
                    watermarkRemovedFlag = true
                }
            }, "remove_watermark")
        } else {
            rewardAd?.load(act, object : MADAdController.LoadCallback() {
                override fun AdFailedToLoad(placement: String?) {
                    // A failed load shows a toast and hides the spinner.
                    super.AdFailedToLoad(placement)
                    ToastUtils.makeText(act, R.string.toast_message_unlock_fail_try_again, 0)
                        .show()
                    setLoadingVisible(false)
                }

                override fun AdLoaded(ad: Any?) {
                    super.AdLoaded(ad)
                    EventTracker.reportEventName("remove_watermark")
                    rewardAd?.show(act, object : MADAdController.LoadCallback() {
                        override fun AdReward(position: Int, placement: String?) {
                            super.AdReward(position, placement)
                            setLoadingVisible(false)
                            closeWatermarkIcon?.visibility = View.GONE
                            watermarkView?.visibility = View.GONE
                            task?.getTaskId()?.let { id ->
                                lifecycleScope.launch(Dispatchers.IO) {
                                    rewardWatermarkRemoval(id)
                                }
                            }
                            watermarkRemoved = true
                            watermarkRemovedFlag = true
                        }
                    }, "remove_watermark")
                }
            })
        }
    }

    /**
     * Stores the removal for this task through PaintingTaskHelper; it is called from an IO
     * coroutine.
     */
    private fun rewardWatermarkRemoval(taskId: String) {
        PaintingTaskHelper.markWatermarkRemoved(taskId)
    }

    /**
     * A close request from the host goes through the same dismissal as the buttons.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // Besides dismissing, this hides the spinner, notifies the dismiss listener and marks the
        // replay stopped; the timer itself is cancelled in onDestroy.
        super.dismissAllowingStateLoss()
        hideLoading()
        dismissListener?.onDismiss(dialog)
        previewPlaying = false
        refreshPlayButton()
    }

    private fun updatePlayButton() {
        // The play button appears only for finished tasks on devices that are not low-end; the
        // icon shows suspend while playing and replay otherwise.
        if (!GameApplication.isLowEndDevice() && task?.getExecuteStatus() == ExecuteStatus.Done) {
            videoControllerIcon?.visibility = View.VISIBLE
            if (previewPlaying) {
                videoControllerIcon?.setImageResource(R.drawable.ic_suspend)
            } else {
                videoControllerIcon?.setImageResource(R.drawable.ic_replay)
            }
            return
        }
        videoControllerIcon?.visibility = View.GONE
    }

}
