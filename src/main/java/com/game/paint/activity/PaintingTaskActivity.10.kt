package com.game.paint.activity

import adconfig.AdConfig
import adspace.AdSpace
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.ExitDetailConfirmDialogFragment
import com.game.paint.activity.fragment.NetworkErrorDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.data.CardEventInfo
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.SetImageByUrlUtils
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.ColorListAdapter
import com.game.paint.view.PaintingColorImageView
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.PlayMusicButtonView
import com.game.paint.view.TaskDoneLottieAnimationView
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import components.PaintingSession
import components.RewardedAdLoader
import components.TaskEventBus
import components.TaskTimerHelper
import functions.ZeroArgFunction
import kotlin.jvm.internal.Ref
import mathutils.roundToInt

open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {
    val callback = object : TaskCallback {
    }
    val callbackHolder = TaskTimerHelper(this, this)
    val backPressedCallback = PaintingSession(this, this)
    val animationHelper = RewardedAdLoader(this, this)
    val analyticsTracker = TaskEventBus(this)
    val adHelper = AdSpace(this, this)
    var headerIconView: AppCompatImageView? = null
    var propsIconView: AppCompatImageView? = null
    lateinit var taskView: PaintingTaskView
    lateinit var stubHintGuide: ViewStub
    var playMusicButton: PlayMusicButtonView? = null
    lateinit var colorImageView: PaintingColorImageView
    lateinit var stubPaintGuide: ViewStub
    var coverView: View? = null
    var bucketHintEnabled = false
    lateinit var bucketProgressValueTV: AppCompatTextView
    lateinit var bucketProgressView: ProgressBar
    var taskDoneAnimation: TaskDoneLottieAnimationView? = null
    var bottomTitleText: AppCompatTextView? = null
    var allContainer: ConstraintLayout? = null
    var bucketAnimation2: LottieAnimationView? = null
    var guideAnimator: ValueAnimator? = null
    var overlayView: View? = null
    var networkErrorDialog: NetworkErrorDialogFragment? = null
    var taskViewModel: PaintingTaskViewModel? = null
    var rewardAd: AdSpace? = null
    var drawingFacility2: TaskDrawingFacility? = null
    var bucketInfo: PaintBuckInfo? = null
    var drawingFacility3: TaskDrawingFacility? = null
    var paintingTask: PaintingTask? = null
    var currentIndex = 0
    var giftHidden = false
    var isAdShown2 = false
    var animation: Animation? = null
    var isRewardAdRequested = false
    var recyclerView: RecyclerView? = null
    var colorAdapter: ColorListAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    var selectedPosition = 0
    var pendingHintCount = 0

    fun flyRewardIcon(startX: Float, startY: Float, endX: Float, endY: Float) {
        // Only a positive start on both axes flies the icon. A start at 0 or below, or a disabled
        // bucket hint, skips the whole animation.
        if (bucketHintEnabled.not() || (startX > 0).not() || (startY > 0).not()) {
            return
        }
        val imageView = AppCompatImageView(this).apply {
            if (BuildConfig.USE_LOCAL_PROPS_ICON) {
                setImageResource(R.drawable.top_gather_props_icon)
            } else {
                CardEventInfo.getCurrent()?.getPropsIconUrl()?.let { url ->
                    SetImageByUrlUtils.loadImage(this, url)
                }
            }
        }
        // The icon is a 20dp square, converted to pixels and rounded to a whole pixel size.
        val size = DisplayUtils.dpToPx(20F).roundToInt()
        val layoutParams = ConstraintLayout.LayoutParams(size, size)
        imageView.layoutParams = layoutParams
        imageView.x = startX
        imageView.y = startY
        allContainer?.addView(imageView)

        val animX = ObjectAnimator.ofFloat(imageView, "x", startX, endX)
        val animY = ObjectAnimator.ofFloat(imageView, "y", startY, endY)
        // Both axes move together over 500 ms. Ending or cancelling removes the icon, so cancelled
        // flights do not leave stray views.
        AnimatorSet().apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    getBottomPanel()?.removeView(imageView)
                }

                override fun onAnimationCancel(animation: Animator) {
                    getBottomPanel()?.removeView(imageView)
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            play(animX).with(animY)
            start()
        }
    }

    fun showColorDoneAnimation(
        paintSection: PaintSection?,
        onStart: ZeroArgFunction<Unit>,
        onEnd: ZeroArgFunction<Unit>
    ) {
        // With no section both callbacks still run, onStart before onEnd. Callers get the pair
        // even when nothing animates.
        if (paintSection == null) {
            onStart.invoke()
            onEnd.invoke()
            return
        }
        // When paintingTask is null neither callback runs.
        paintingTask?.let { task ->
            val currentColorValue = task.currentColor()
            val completedSections = task.sectionsOfColor(currentColorValue)
            // The done animation only plays when the filled section was the last one of its color
            if (completedSections.size == 1 && completedSections[0].sectionId() == paintSection.sectionId()) {
                taskDoneAnimation?.let { animView ->
                    val currentColorIndex =
                        task.colorItems().o00ooO().indexOfFirst { it.colorValue() == currentColorValue }
                    val pos = IntArray(2)
                    // Only a row that is currently laid out has a view holder. If the row is off
                    // screen or the index is not found, flow falls through to the immediate
                    // callbacks below.
                    recyclerView?.findViewHolderForLayoutPosition(currentColorIndex)?.itemView?.let { itemView ->
                        itemView.getLocationInWindow(pos)
                        // Without a done-animation name the let block exits and the immediate
                        // callbacks run instead.
                        val animationName = task.colorInfo(currentColorValue)?.doneColor() ?: run {
                            return@let
                        }
                        // Lines the animation up with the row's window x, 1dp further left.
                        animView.translationX = pos[0] - DisplayUtils.dpToPx(1F)
                        onStart.invoke()
                        animView.playDoneAnimation(animationName, ColorDoneCallback(onEnd))
                        colorAdapter?.markColorDone(currentColorValue)
                        // Returning here skips the fallback calls. onEnd is handed to
                        // ColorDoneCallback instead.
                        return
                    }
                }
            }
            onStart.invoke()
            onEnd.invoke()
        }
    }

    fun showExitDetailConfirm(paintingTask: PaintingTask, clickColorValue: Int) {
        val fragmentManager = supportFragmentManager
        val exitDialog = ExitDetailConfirmDialogFragment.newInstance(clickColorValue)
        exitDialog.setOnConfirmListener(object : ExitDetailConfirmDialogFragment.OnConfirmListener {
            override fun onConfirm() {
                hideOverlay()
            }
        })
        exitDialog.show(fragmentManager, "exit_detail_confirm")
    }

    fun showHintGuide() {
        // No hint guide while the paint guide overlay is showing.
        if (overlayView?.visibility == View.VISIBLE) {
            return
        }
        // The hint guide follows the paint guide and shows at most once. A missing key reads as
        // true, so it counts as already shown.
        if (PreferenceHelper.getBoolean(this, "PalGames_prefPaintGuideShown", true)) {
            if (PreferenceHelper.getBoolean(this, "PalGames_prefHintGuideShown", true)) {
                return
            }
            // The flag is written and saved before inflating, so a second call returns early.
            PreferenceHelper.putBoolean(this, "PalGames_prefHintGuideShown", true)
            SaveGameDataManager.saveData(this, "app_type_shared_preference")
            var n = Ref.IntRef()
            coverView = stubHintGuide.inflate()
            // Scale pulses 1.0 to 1.2 and back. Each run takes 500 ms, and repeatCount 3 gives 4
            // runs, 2 s in all.
            guideAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                addUpdateListener { onHintAnimationUpdate(it) }
                addListener(PulseAnimatorListener(n, this@PaintingTaskActivity))
                repeatCount = 3
                duration = 500
            }
            guideAnimator?.start()
            EventReporter.trackEvent("")
        }
    }

    fun showNetworkError() {
        refreshPaintingState()
        // The dialog appears only when isAdShown2 is set and no task has loaded.
        if (this.isAdShown2 && paintingTask == null) {
            this.networkErrorDialog = NetworkErrorDialogFragment.newInstance().also { dialog ->
                dialog.setOnActionListener(object : NetworkErrorDialogFragment.OnActionListener {
                    override fun onRetry() {
                        updateProgressDisplay()
                        // Both actions refresh the progress display first. Retry reloads and
                        // restarts the timer only if the task is still missing. Exit closes the
                        // screen only in that case.
                        if (paintingTask == null) {
                            taskViewModel?.reloadTask()
                            restartTimer()
                        }
                    }

                    override fun onExit() {
                        updateProgressDisplay()
                        if (paintingTask == null) {
                            this@PaintingTaskActivity.finish()
                        }
                    }
                })
                dialog.show(supportFragmentManager, "network_error_dialog")
            }
        }
    }

    fun showPaintGuide2() {
        if (BuildConfig.SHOW_PAINT_GUIDE.not()) {
            return
        }
        if (GameApplication.isGuideDisabled()) {
            return
        }
        if (PreferenceHelper.getBoolean(this, "PalGames_prefPaintGuideShown", true)) {
            return
        }
        taskView.resetView()
        overlayView = stubPaintGuide.inflate()
        EventReporter.trackEvent("")
    }

    fun startTaskTimer() {
        // A finished task never starts the timer, and a started timer is not started twice.
        if (isTaskFinished()) {
            return
        }
        if (!callbackHolder.isStarted()) {
            callbackHolder.onCreate(this)
            callbackHolder.start(this)
        }
    }

    fun fillCurrentTask() {
        val paintingTask = paintingTask ?: return
        // The status is refreshed before the Done check, so a task completed since the last check
        // is not drawn again.
        paintingTask.updateStatus()
        if (paintingTask.executeStatus() == ExecuteStatus.Done) {
            return
        }
        bucketInfo?.setInUse(true)
        focusTaskArea(this.paintingTask?.getCurrentSection())
        this.paintingTask?.getCurrentSection()?.let { section ->
            drawingFacility3?.drawSection(section, callback, true)
        }
    }

    fun showRewardAd(hintCount: Int, showPropsReward: Boolean) {
        // The countdown is cancelled before the rewarded ad is requested.
        cancelCountdown()
        this.adHelper.loadAd(this, object : MADAdController.o0Oo0oo_2() {
            override fun OooO0Oo(error: String?) {
                super.OooO0Oo(error)
                onBackPressed2()
            }

            override fun OooO0o(adInfo: Any?) {
                super.OooO0o(adInfo)
                adHelper.let { adSpace ->
                    adSpace.showAd(this@PaintingTaskActivity, RewardAdResultListener(this@PaintingTaskActivity, showPropsReward, hintCount))
                    if (showPropsReward) {
                        EventReporter.trackRewardAd("paintingtask_propsreward")
                    } else {
                        // A hint count of twice the periodical count is reported as "doublehint".
                        // For example, with a periodical count of 2, a count of 4 gives
                        // "doublehint" and 2 gives "hint".
                        EventReporter.trackRewardAd(
                            if (hintCount == HintRewardManager.getPeriodicalHintCount() * 2) "doublehint" else "hint"
                        )
                    }
                }
            }
        })
    }

    fun addBucketProgress(progress: Float) {
        bucketInfo?.let { bucket ->
            val newProgress = if (bucket.progress + progress >= 100F) 100F else bucket.progress + progress
            bucket.progress = newProgress

            // The bar and label show the truncated integer, so 99.7 displays as 99%.
            this.bucketProgressView.progress = bucket.progress.toInt()
            this.bucketProgressValueTV.text = "${bucket.progress.toInt()}%"
            if (bucket.progress == 100F) {
                // A full bucket switches to the max animation. Anything below 100 goes back to the
                // static bucket image.
                bucketAnimation2?.let { anim ->
                    anim.setAnimation("max_bucket_animation.json")
                    anim.OooOo0O()
                }
            } else {
                bucketAnimation2?.let { anim ->
                    anim.OooO()
                    anim.setImageResource(R.drawable.img_bucket)
                }
            }
        }
    }

    fun resetProgress() {
        this.analyticsTracker.reset()
    }

    fun startBucketFill2() {
        backPressedCallback.attach(this)
        backPressedCallback.begin()
    }

    fun startPaintDrawing() {
        this.animationHelper.start()
    }

    fun updateHintCount() {
        // A hidden gift hides the title entirely.
        if (giftHidden) {
            bottomTitleText?.visibility = View.GONE
            return
        }

        // A positive currentIndex shows the count. Otherwise the ad label shows, and an
        // interstitial is shown only when preloading is on and no rewarded ad is loaded.
        if (currentIndex > 0) {
            bottomTitleText?.text = currentIndex.toString()
        } else {
            bottomTitleText?.text = getString(R.string.ad)
            if (AdConfig.isPreloadEnabled() && isRewardAdLoaded().not()) {
                showInterstitialAd()
            }
        }
    }

    companion object {
        const val extraThemeKey = "extra_theme_key"
    }
}
