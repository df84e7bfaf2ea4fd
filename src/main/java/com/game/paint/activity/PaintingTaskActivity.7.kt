package com.game.paint.activity

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.data.CardEventInfo
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.DrawingHelper
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.PaintingTaskView
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.game.paint.widget.PaintProgressView
import com.paint.by.number.coloring.book.R
import adspace.AdSpace
import config.RemoteConfigManager
import taskhelper.HintAnimator
import taskhelper.TaskTimerHelper
import unlock.ColorUnlockManager

open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    companion object {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_IS_CAN_SHOW_UNLOCK_DIALOG = "extra_is_can_show_unlock_dialog"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        const val EXTRA_THEME_PREVIEW = "extra_theme_preivew"
    }

    private var progressTextView: AppCompatTextView? = null
    private var doubleHintsView: AppCompatImageView? = null
    private var paintProgressView: PaintProgressView? = null
    private var bonusHintsView: AppCompatImageView? = null
    private lateinit var taskView: PaintingTaskView
    private var isCanShowUnlockDialog = false
    private var hintGuideView: View? = null
    private var canShowBonusHints = false
    private var guideAnimator: ValueAnimator? = null
    private var drawingTool: DrawingHelper? = null
    private var paintGuideView: View? = null
    private var hintPanel: ConstraintLayout? = null
    private var taskViewModel: PaintingTaskViewModel? = null
    private var rewardAd: AdSpace? = null
    private var adRequested = false
    private var bucketInfo: PaintBuckInfo? = null
    var drawingHelper: TaskDrawingFacility? = null
    private var paintingTask: PaintingTask? = null
    private var progressStep = 0
    private var isTaskCompleted = false
    private var isDoubleHintsActive = false
    private var isBucketHidden = false
    private var isColorChanged = false
    private var currentColorId = 0
    private var animEffectThumbnail = false
    private var isResumedFromBackground = false
    private var hasCompleted = false
    var pendingAction: (() -> Unit)? = null
        private set
    private var isAdShown = false
    private var fadeAnimation: Animation? = null
    private var isGuideShown = false
    private var isAdClosed = false
    private var recyclerView: RecyclerView? = null
    private lateinit var bucketProgressValueTV: AppCompatTextView
    private lateinit var bucketProgressView: ProgressBar
    private var adLoadingView: View? = null
    private var bucketAnimation: LottieAnimationView? = null
    private var bucketAnimation2: LottieAnimationView? = null
    private lateinit var hintView: AppCompatImageView
    private val callbackHolder: TaskTimerHelper
    private var taskKey: String
    private val hintAnimator: HintAnimator
    private val autoDoubleHintsTimer: Lazy<CountDownTimer>
    private val adCallback: AdSpaceHelper
    private val bucketRewardAd: AdSpace
    private var countdownSeconds = 0
    val hintTimer: CountDownTimer
    private val hintRunnable: Runnable
    private val taskViewCallbackDelegate: Lazy<PaintingTaskView.ColorListener>
    private val taskCallbackDelegate: Lazy<PaintingTaskView.TaskCallback>
    private val autoPayBucketAdCallback: ColorUnlockManager.UnlockCallback
    private val preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener

    // -1 表示尚未从任务信息中读取
    var bucketType = -1
    private var dailyDate=""

    enum class BucketRewardType {
        MAX_PROGRESS,
        DOUBLE_MAX_PROGRESS
    }

    // 广告已加载则直接发放奖励，否则先加载广告
    fun onDoubleBucketRewardClicked() {
        if (isBucketRewardAdLoaded()) {
            showBucketRewardAd(BucketRewardType.DOUBLE_MAX_PROGRESS)
        } else {
            loadBucketRewardAd()
        }
    }

    fun onBucketRewardClicked() {
        if (isBucketRewardAdLoaded()) {
            showBucketRewardAd(BucketRewardType.MAX_PROGRESS)
        } else {
            loadBucketRewardAd()
            adLoadingView?.visibility = View.VISIBLE
            // With no ad ready, the loading view is shown and the click is passed to
            // onRewardButtonClicked 5000 ms later. The double-bucket click only starts the load.
            adLoadingView?.postDelayed({ onRewardButtonClicked(this) }, 5000L)
        }
    }

    /**
     * The timer is created on first access.
     */
    val doubleHintsTimer: CountDownTimer
        get() = autoDoubleHintsTimer.value

    fun createHintRunnable(useHintPanel: Boolean): Runnable {
        // The view is picked when the runnable is created, so later changes to hintPanel or
        // hintView do not affect it.
        val view: View? = if (useHintPanel) hintPanel else hintView
        return Runnable { animateRewardIcon(view, this, useHintPanel) }
    }

    val hintCount: Int
        get() = countdownSeconds

    /**
     * Reads the paint mode from the task brief on first use and caches it in bucketType. If no
     * brief is found it stays -1 and is looked up again next time. Any mode other than 0 or 1 is
     * reported as 0.
     */
    val currentIndex: Int
        get() {
            val taskId = paintingTask?.getTaskId().orEmpty()
            if (bucketType == -1) bucketType =
                PaintingTaskManager.getTaskBriefById(taskId)?.getPaintMode() ?: -1
            return bucketType.takeIf { it == 0 || it == 1 } ?: 0
        }

    val taskCallback: PaintingTaskView.TaskCallback
        get() = taskCallbackDelegate.value

    val taskViewCallback: PaintingTaskView.ColorListener
        get() = taskViewCallbackDelegate.value

    fun hideHintGuide() {
        // Unlike the paint guide, this writes and syncs on every call.
        PreferenceHelper.putBoolean(this, "PalGames_prefHintGuideShown", true)
        SaveGameDataManager.syncPreferences(this, "app_type_shared_preference")
        guideAnimator?.end()
        hintGuideView?.visibility = View.GONE
    }

    fun hideLoading() {
        // If the holder is not ready yet, the stop is queued until it is, so an early hide request
        // is not lost.
        if (callbackHolder.isReady()) {
            callbackHolder.onStop()
        } else {
            callbackHolder.doOnReady { callbackHolder.onStop() }
        }
    }

    fun showDoubleBucket() {
        bucketAnimation2?.setImageResource(R.drawable.img_double_bucket)
        bucketProgressView.progressDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.progress_horizontal_double_bucket, theme
        )
        // Raising the max to 200 lets the bucket fill past 100%, e.g. progress 150 shows "150%".
        // The double progress drawable is set before the value so the bar draws with it.
        bucketInfo?.setMaxProgress(200.0f)
        val progress = bucketInfo?.getProgress()?.toInt() ?: 0
        bucketProgressView.progress = progress
        bucketProgressValueTV.text = "$progress%"
        Toast.makeText(this, resources.getString(R.string.double_bucket_time), Toast.LENGTH_SHORT)
            .show()
    }

    fun hidePaintGuide() {
        // The flag is written and synced only the first time. Later calls just close the guide.
        if (!PreferenceHelper.getBoolean(this, "PalGames_prefPaintGuideShown", false)) {
            PreferenceHelper.putBoolean(this, "PalGames_prefPaintGuideShown", true)
            SaveGameDataManager.syncPreferences(this, "app_type_shared_preference")
        }
        taskView.finishPaintGuide()
        paintGuideView?.visibility = View.GONE
    }

    fun showDoubleHints() {
        findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_double_hints)
        hintAnimator.setHintAnimationDrawable(R.drawable.img_double_hints_animation_fg)
    }

    fun onPaintProgressChanged() {
        val task = paintingTask
        if (task != null) {
            paintProgressView?.setPaintMax(task.getTotalPaintCount())
            paintProgressView?.contentView?.visibility = View.VISIBLE
            // Multiplying before dividing keeps whole percents, e.g. 37 of 120 painted gives 3700
            // / 120 = 30. A total of zero gives 0 instead of dividing by zero.
            val percent = if (task.getTotalPaintCount() > 0) {
                task.getPaintedCount() * 100 / task.getTotalPaintCount()
            } else {
                0
            }
            if (BuildConfig.doubleHints &&
                PreferenceHelper.getBoolean(this, "PalGames_prefShowDoubleHints", true)
            ) {
                val doubleHintsLimit = RemoteConfigManager.getInstance().getDoubleHintsMaxProgress()
                val bonusHintsLimit = RemoteConfigManager.getInstance().getBonusHintsMaxProgress()
                val progress = percent.toLong()
                // The double-hints icon is hidden once progress reaches the remote limit, or while
                // double hints are already active.
                if (progress >= doubleHintsLimit) {
                    doubleHintsView?.visibility = View.GONE
                } else if (!isDoubleHintsActive) {
                    // The icon is placed and the event reported only when it is currently hidden,
                    // so this runs once each time the icon appears, not on every progress change.
                    if (doubleHintsView?.visibility == View.GONE) {
                        // Posting delays the placement until the progress view has been laid out.
                        paintProgressView?.contentView?.post {
                            updateHintIconPosition(this, doubleHintsLimit)
                        }
                        EventReporter.reportEvent("")
                    }
                } else {
                    doubleHintsView?.visibility = View.GONE
                }
                if (progress >= bonusHintsLimit) {
                    bonusHintsView?.visibility = View.GONE
                } else if (bonusHintsView?.visibility == View.GONE && canShowBonusHints &&
                    CardEventInfo.getCurrent()?.isActive() != true &&
                    taskViewModel?.isBonusHintsAvailable(this) == true
                ) {
                    paintProgressView?.contentView?.post {
                        updateProgressIconPosition(this, bonusHintsLimit)
                    }
                }
            } else {
                doubleHintsView?.visibility = View.GONE
                bonusHintsView?.visibility = View.GONE
            }
            if (BuildConfig.enableBucket) {
                // 进度在 0~30% 之间时才显示色桶
                bucketAnimation?.visibility = if (percent in 0..30) View.VISIBLE else View.GONE
            }
        }
        // This runs even when paintingTask is null, so the text-based save check below still
        // applies.
        updateProgress()
        val text = progressTextView?.text
        // 进度显示到 100 时保存任务
        if ((text ?: "").contains("100")) {
            paintingTask?.let { saveWhenDone(it, it.getTaskId()) }
        }
    }

    fun showTripleHints() {
        findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_three_hints)
        hintAnimator.setHintAnimationDrawable(R.drawable.img_three_hints_animation_bg)
    }

    fun isRewardAdLoaded(): Boolean {
        // Returns false while no reward ad exists.
        return rewardAd?.isLoaded() ?: false
    }

    fun isDrawingCompleted(): Boolean {
        // Either the local flag or the drawing helper can mark the task as done.
        return isTaskCompleted || drawingHelper?.isCompleted() == true
    }

    fun launchFinishActivityAndFinish(taskId: String) {
        Logger2.i("Transition", "launchFinishActivityAndFinish")
        launchFinishActivity(taskId, currentIndex, true, null)
        // The finish screen is started before this activity closes.
        finish()
    }

    fun isPaintGuideShowing(): Boolean {
        return paintGuideView?.visibility == View.VISIBLE
    }

    fun isLoading(): Boolean {
        return callbackHolder.isLoading()
    }

    fun isBucketRewardAdLoaded(): Boolean {
        return bucketRewardAd.isLoaded()
    }

    fun launchFinishActivity(taskId: String, index: Int, launch: Boolean, options: Bundle?) {
        // Missing extras become empty strings, so the finish screen always gets non-null theme
        // values.
        val themeKey = intent.getStringExtra(EXTRA_THEME_KEY) ?: ""
        val themeName = intent.getStringExtra("extra_theme_name") ?: ""
        val themeBrief = intent.getStringExtra("extra_theme_brief") ?: ""
        val themePreview = intent.getStringExtra(EXTRA_THEME_PREVIEW) ?: ""
        val moduleKey = intent.getStringExtra("extra_module_key") ?: ""
        if (launch) {
            val finishIntent = TaskFinishingActivity.createIntent(
                this, taskId, taskKey, index, themeKey, themeName, themeBrief, themePreview, moduleKey
            )
            finishIntent.putExtra(EXTRA_IS_CAN_SHOW_UNLOCK_DIALOG, isCanShowUnlockDialog)
            // The daily date is passed only for a daily task, i.e. when it is non-empty.
            if (dailyDate.isNotEmpty()) {
                finishIntent.putExtra("daily_date", dailyDate)
            }
            startActivity(finishIntent, options)
            // Zero resources turn off the transition animation between the two screens.
            overridePendingTransition(0, 0)
        }
    }

    fun showTaskAd() {
        adCallback.show(this, taskKey)
    }

    fun loadRewardAd() {
        rewardAd?.load(this, null)
    }

    fun loadBucketRewardAd() {
        bucketRewardAd.load(this, null)
    }

    fun shouldShowHintGuide(): Boolean {
        if (!BuildConfig.enableHintGuide) {
            return false
        }
        if (GameApplication.shouldSkipGuide()) {
            return false
        }
        // An unset key reads as true, so the guide shows only after the key has been stored as
        // false.
        return !PreferenceHelper.getBoolean(this, "PalGames_prefHintGuideShown", true)
    }
}
