package com.game.paint.activity

import adspace.AdSpace
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.game.paint.AppConfig
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.NetworkErrorDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.media.PaintingMp3Helper
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.Logger2
import com.game.paint.utils.PlayTimer
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.RewardNotifyView
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.lib.ad.controllers.MADAdController
import com.safedk.android.utils.Logger
import functions.ZeroArgFunction
import helper.AnimationHelper
import io.reactivex.disposables.OooO0O0_2
import unlock.ColorUnlockManager

open class PaintingTaskActivity :
    BaseActivity(),
    AdSpaceCallback {

    var iconView: AppCompatImageView? = null
    lateinit var taskView: PaintingTaskView
    var mp3Helper: PaintingMp3Helper? = null
    var rewardNotifyView: RewardNotifyView? = null
    var coverView: View? = null
    var playTimer: PlayTimer? = null
    var isTaskCompleted: Boolean = false
    var resumeTimerOnStart: Boolean = false
    var disposable: OooO0O0_2? = null
    var secondaryAdSpace: AdSpace? = null
    var networkErrorDialog: NetworkErrorDialogFragment? = null
    var adSpace: AdSpace? = null
    var bannerAd: AdSpace? = null
    var taskViewModel: PaintingTaskViewModel? = null
    var auxiliaryAdSpace: AdSpace? = null
    var bucketInfo: PaintBuckInfo? = null
    var drawingFacility3: TaskDrawingFacility? = null
    var paintingTask: PaintingTask? = null
    var drawingReady: Boolean = false
    var giftHidden: Boolean = false
    var isBucketHidden: Boolean = false
    var isColorChanged: Boolean = false
    var isStarted: Boolean = false
    var inForeground: Boolean = false
    var pendingAction: ZeroArgFunction<Unit>? = null
    var fadeAnimation: Animation? = null
    var adShown: Boolean = false
    var bottomLayout: ConstraintLayout? = null
    var currentCount: Int = 0
    lateinit var mainHandler: Handler
    lateinit var animationHelper: AnimationHelper
    lateinit var autoHintRunnable: Runnable
    lateinit var adHelper: AdSpaceHelper
    lateinit var mainAdSpace: AdSpace
    lateinit var taskTimer: TaskTimer
    lateinit var taskListener: TaskListener
    var pendingCount: Int = 0
    lateinit var idleTimer: CountDownTimer
    lateinit var pendingRunnable: Runnable
    lateinit var countDownTimerLazy: Lazy<CountDownTimer>
    lateinit var unlockListener: ColorUnlockManager.Listener
    lateinit var prefsListener: SharedPreferences.OnSharedPreferenceChangeListener
    lateinit var resumeTimer: ResumeTimer

    override fun onDestroy() {
        super.onDestroy()
        // Queued runnables are dropped first so none runs against views and timers torn down
        // below.
        mainHandler.removeCallbacksAndMessages(null)
        fadeAnimation = null
        ColorUnlockManager.getInstance().removeListener(unlockListener)
        mainAdSpace.destroy()
        adSpace?.destroy()
        bannerAd?.destroy()
        secondaryAdSpace?.destroy()
        auxiliaryAdSpace?.destroy()
        // While a completion save is pending, drawingFacility3 belongs to that save and is only
        // dropped here, not released.
        if (!adShown) {
            drawingFacility3?.release()
        }
        drawingFacility3 = null
        taskView.recycle()
        taskTimer.cancel()
        stopHintAnimation()
        idleTimer.cancel()
        // Time is reported only when the intent carries a task id. Whole seconds are truncated, so
        // 1999 ms reports 1.
        playTimer?.let { timer ->
            intent.getStringExtra("extra_id")?.let { taskId ->
                timer.pause()
                // Reports the painting time in seconds.
                EventReporter.logPaintingTime("", taskId, timer.elapsedMillis() / 1000, isTaskCompleted)
                timer.reset()
            }
        }
        PreferenceHelper.unregisterListener(this, prefsListener)
        disposable?.dispose()
        mp3Helper?.release()
        pauseAutoHints()
    }

    override fun onPause() {
        super.onPause()
        inForeground = false
        playTimer?.pause()
        mp3Helper?.pause()
        adHelper.pause()
        adSpace?.pause()
        bannerAd?.pause()
        secondaryAdSpace?.pause()
        auxiliaryAdSpace?.pause()
        pauseAutoHints()
    }

    override fun onResume() {
        super.onResume()
        inForeground = true
        hideSystemUi()
        // Restoring is skipped until a task has been loaded.
        if (paintingTask != null) {
            restoreTask()
        }
        playTimer?.resume()
        val helper = mp3Helper
        // Music plays unless the preference has been switched off. It defaults to on.
        if (helper != null && PreferenceHelper.getBoolean(this, "PalGames_prefPlayPaintingMusic", true)) {
            helper.play()
        }
        adHelper.resume()
        mainAdSpace.resume()
        adSpace?.resume()
        bannerAd?.resume()
        secondaryAdSpace?.resume()
        auxiliaryAdSpace?.resume()
        // Auto hints restart on every resume because onPause stops them.
        if (!shouldSkipAutoHints()) {
            startAutoDoubleHintsTimer()
        }
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        refreshOnStart()
        // The resume timer starts only when a pending resume was flagged. onStop cancels it.
        if (resumeTimerOnStart) {
            resumeTimer.start()
        }
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        // Progress is saved only when drawing is ready and no completion is already underway, and
        // only if at least one region is painted.
        if (isDrawingReady() && !isBucketHidden) {
            paintingTask?.let { task ->
                if (task.regionCount > 0) {
                    savePaintingProgress(false)
                }
                markEnterAdShown(task.taskId)
            }
        }
        // Drawing must become ready again before the next stop or completion can save.
        drawingReady = false
        refreshPaintingState()
        mainHandler.removeCallbacks(autoHintRunnable)
        mainHandler.removeCallbacks(pendingRunnable)
        mainHandler.removeCallbacksAndMessages(null)
        resumeTimer.cancel()
        mp3Helper?.pause()
    }

    fun completeTask() {
        val task = paintingTask
        if (task != null) {
            setupLifecycleHelper()
            // Setting this keeps onStop from saving the progress a second time while the
            // completion save runs.
            isBucketHidden = true
            isColorChanged = true
            val callback = object : PaintingTaskManager.ResultCallback {
                override fun onResult(result: Boolean) {
                    adShown = false
                    updateLayoutState()
                    finish()
                    // Passing 0, 0 closes the screen with no transition animation. Every finish
                    // path in completeTask does the same.
                    overridePendingTransition(0, 0)
                }
            }
            // Shows the exit ad once at least half of the task is painted.
            if (
                ColorUnlockManager.getInstance().isEnabled() &&
                (task.regionCount * 100) / task.totalRegionCount >= 50
            ) {
                bannerAd?.let { ad ->
                    ad.showAd(
                        this,
                        object : MADAdController.AdListener() {
                            override fun onAdShown() {
                                super.onAdShown()
                                window.setWindowAnimations(0)
                                EventReporter.logInterstitialShown("exit")
                            }
                        }
                    )
                }
            }
            if (isDrawingReady() && task.regionCount > 0) {
                // Stays true while the save runs, so onDestroy does not release drawingFacility3
                // under the save. The callback clears it before finishing.
                adShown = true
                taskViewModel?.savePaintingTask(
                    task,
                    drawingFacility3,
                    true,
                    callback,
                    true
                )
                markFinishedOnce()
            } else {
                finish()
                overridePendingTransition(0, 0)
            }
            drawingReady = false
            // Called on both the save path and the immediate-finish path.
            markEnterAdShown(task.taskId)
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    fun startAutoDoubleHintsTimer() {
        val unlimitedHint = this.giftHidden
        val tag = TAG
        Logger2.d(tag, "startAutoDoubleHintsTimer unlimitedHint=" + unlimitedHint)
        if (!AppConfig.isAutoHintEnabled()) {
            return
        }
        // No auto hint while an animation runs, the bottom layout is shown, or the bucket is
        // already full.
        if (animationHelper.isRunning()) {
            return
        }
        if (bottomLayout?.visibility == View.VISIBLE) {
            return
        }
        if (bucketInfo?.isFull() == true) {
            return
        }
        // Cancelling first makes a repeated call restart the countdown from its full length.
        getCountDownTimer().cancel()
        Logger2.d(tag, "startAutoDoubleHintsTimer start")
        getCountDownTimer().start()
    }

    fun hideSystemUi() {
        val systemUiVisibility = window.decorView.systemUiVisibility
        // The new flags are ORed onto the current ones, so flags already set stay set. Sticky
        // immersive lets swiped-in bars hide again by themselves.
        val flags =
            systemUiVisibility or 1024 or 4 or 256 or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
    }

    fun refreshPaintingState() {
        // The state-loss variant is needed because this runs from onStop, which may come after the
        // state is saved. A plain dismiss could throw there.
        networkErrorDialog?.dismissAllowingStateLoss()
        networkErrorDialog = null
        mainHandler.removeCallbacks(autoHintRunnable)
    }

    fun clearHintTimers() {
    }

    fun onTaskProgress(progress: Int) {
    }

    enum class BucketRewardType {
        MAX_PROGRESS,
        DOUBLE_MAX_PROGRESS
    }

    companion object {
        const val HINT_DELAY_MS: Long = 15000L

        @JvmField
        val TAG: String = PaintingTaskActivity::class.java.simpleName

        // Logs the call before forwarding it to Context.startActivity.
        @JvmStatic
        fun safedk_Context_startActivity(context: Context, intent: Intent?, options: Bundle?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V")
            // A null intent is dropped silently and no activity is started.
            if (intent == null) {
                return
            }
            context.startActivity(intent, options)
        }

        fun cacheBrief(brief: PaintingTaskBrief) {
            GameApplication.getInstance().cacheBrief(brief)
        }

        fun createIntent(
            context: Context,
            taskBrief: PaintingTaskBrief,
            from: String,
            themeKey: String = "",
            themeName: String = "",
            themeBrief: String = "",
            themePreview: String = "",
            moduleKey: String = "",
            subjectKey: String? = "",
            realFrom: String? = ""
        ): Intent {
            // The brief is cached in the application before the intent is built, since the intent
            // itself carries only the brief's id.
            cacheBrief(taskBrief)
            val intent = Intent(context, PaintingTaskActivity::class.java)
            // onDestroy reads the painting-time task id from this key.
            intent.putExtra("extra_id", taskBrief.id)
            intent.putExtra("", from)
            intent.putExtra("extra_theme_key", themeKey)
            intent.putExtra("extra_module_key", moduleKey)
            intent.putExtra("extra_theme_name", themeName)
            intent.putExtra("extra_theme_brief", themeBrief)
            intent.putExtra("extra_theme_preivew", themePreview)
            intent.putExtra("extra_subject_key", subjectKey)
            intent.putExtra("real_from", realFrom)
            return intent
        }
    }
}
