package com.game.paint.activity

import android.content.SharedPreferences
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.ad.AdStaticSpaceManager
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.DrawingHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.PlayMusicButtonView
import com.game.paint.view.TaskPaintController
import unlock.ColorUnlockManager
import session.PaintingSession
import session.RewardedAdLoader
import session.TaskDrawingState
import session.TaskEventBus
import session.TaskTimerHelper
import adspace.AdSpace

open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {
    companion object {
        const val EXTRA_THEME_NAME: String = "extra_theme_name"
    }

    private val logTag: String = "PaintingTaskActivity"
    private val callbackHolder: TaskTimerHelper = TaskTimerHelper()
    private var drawingFacility: DrawingHelper? = null
    private var drawingFacility2: TaskDrawingFacility? = null
    private var paintController: TaskPaintController? = null

    private var backIconView: AppCompatImageView? = null
    private var playMusicButton: PlayMusicButtonView? = null
    private var coverView: View? = null
    private var bucketHintEnabled: Boolean = false
    private var elapsedTime: Long = 0
    private var cardEventContainer: ConstraintLayout? = null
    private var interstitialAd: AdSpace? = null
    private var rewardAd: AdSpace? = null
    private var isDoubleHintsPending: Boolean = false
    private var bucketInfo: PaintBuckInfo? = null
    private var animationDelay: Int = 0
    private var drawingFacility3: TaskDrawingFacility? = null
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var bucketProgressText: AppCompatTextView
    private var bottomLayout: ConstraintLayout? = null
    private var allContainer: ConstraintLayout? = null
    private var bucketAnimation: LottieAnimationView? = null
    private lateinit var hintButton: AppCompatImageView
    private var cardAwardContainer: ConstraintLayout? = null
    private var createdAtMillis: Long = System.currentTimeMillis()
    private var backButtonView: AppCompatImageView? = null
    private var clickedFlag: Boolean = true
    private val autoDoubleHintsTimer: AutoDoubleHintsCountDownTimer by lazy { AutoDoubleHintsCountDownTimer(this) }
    private val autoHintRunnable: Runnable = Runnable { this@PaintingTaskActivity.onRefreshRequested() }
    private val adCallback: AdSpaceHelper = AdSpaceHelper(this)
    private val adHelper: AdSpace = AdStaticSpaceManager.rewardAdSpace
    /**
     * Runs for 15 seconds with a tick about every 16 ms. If isRewardClaimed turns false at any
     * tick, the bottom layout is hidden, the drawing state is reset and the timer stops early.
     */
    private val autoCloseTimer = object : CountDownTimer(15000L, 16L) {
        fun hideAndCancel() {
            bottomLayout?.visibility = View.GONE
            drawingStateStore.reset()
            cancel()
        }

        // onAutoCloseFinished runs only when the reward is still claimed at the end. Otherwise the
        // layout is just hidden and reset.
        override fun onFinish() {
            if (!isRewardClaimed) {
                hideAndCancel()
                return
            }
            if (isDoubleHintsPending) {
                isDoubleHintsPending = false
            }
            hideAndCancel()
            onAutoCloseFinished()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!isRewardClaimed) {
                hideAndCancel()
                return
            }
            // Percent of the 15 seconds still left, so the bucket drains from 100 to 0. For
            // example, 7500 ms remaining gives 7500 * 100 / 15000 = 50.
            val int = (millisUntilFinished * 100 / 15000L).toInt()
            bucketView?.paintProgress = int
        }
    }
    /**
     * Same 15-second countdown for the card award container. Its progress bar shows the percent
     * remaining, and it hides early once isRewardClaimed is false.
     */
    private val autoCloseListener = object : CountDownTimer(15000L, 16L) {
        fun hideProgressAndCancel() {
            cardAwardContainer?.visibility = View.GONE
            cancel()
        }

        override fun onFinish() {
            hideProgressAndCancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!isRewardClaimed) {
                hideProgressAndCancel()
                return
            }
            progressBar?.progress = (millisUntilFinished * 100 / 15000L).toInt()
        }
    }
    private var progressValue: Int = -1

    // Waits up to five seconds for the reward ad before unlocking the selected color
    private val countDownTimer: CountDownTimer = object : CountDownTimer(5000L, 100L) {
        // Both outcomes cancel the wait and clear the selected bucket index to -1. Only a success
        // restores the selection to hintCount and locks painting.
        fun finishUnlock(success: Boolean) {
            if (success) {
                paintingTask?.isAnimated = false
                onPaintComplete()
                paintingTask?.currentGroup = hintCount
                paintController?.selectedColorIndex = hintCount
                paintController?.setPaintingEnabled(false)
                taskView.invalidate()
            }
            cancel()
            setSelectedBucketIndex(-1)
        }

        fun showUnlockAd() {
            rewardAdLoader?.let {
                it.show(this@PaintingTaskActivity, AdRetryCallback(this@PaintingTaskActivity))
            }
            EventReporter.reportEvent("unlockcolor")
        }

        // If the ad never loaded within five seconds, the color is still unlocked and the bucket
        // fill starts instead of the ad.
        override fun onFinish() {
            if (!isRewardClaimed) {
                finishUnlock(false)
                return
            }
            if (rewardAdLoader?.isLoaded() == true) {
                showUnlockAd()
                finishUnlock(true)
            } else {
                finishUnlock(true)
                startBucketFill()
            }
        }

        // Polls every 100 ms and shows the ad on the first tick it is loaded. finishUnlock then
        // cancels the timer, so the ad is shown only once.
        override fun onTick(millisUntilFinished: Long) {
            if (!isRewardClaimed) {
                finishUnlock(false)
                return
            }
            if (rewardAdLoader?.isLoaded() == true) {
                showUnlockAd()
                finishUnlock(true)
            }
        }
    }
    private var taskKey: String = ""
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val hintRunnable: Runnable = Runnable { this@PaintingTaskActivity.hideRewardAndUpdate() }
    private val taskViewTouchListener: TaskViewTouchListener by lazy { TaskViewTouchListener(this@PaintingTaskActivity) }
    private val taskViewStateChangedListener: TaskViewStateListener by lazy { TaskViewStateListener(this@PaintingTaskActivity) }
    private val callback: TaskCallback = TaskCallback(this)
    private val adListener: ColorUnlockManager.UnlockCallback = ColorUnlockManager.UnlockCallback { visible -> onAdVisibilityChanged(visible) }
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, str ->
        onPreferenceChanged(sharedPreferences, str)
    }
    private val backPressedCallback: PaintingSession = PaintingSession()
    private val animationHelper: RewardedAdLoader = RewardedAdLoader()
    private val analyticsTracker: TaskEventBus = TaskEventBus()
    private val drawingStateStore: TaskDrawingState = TaskDrawingState()
    private var cardImageUrl: String = ""
    /**
     * Checks every 700 ms for up to 7 seconds, about ten checks. It acts on the first check where
     * a hint is available and then stops itself.
     */
    private val hintAnimationTimer = object : CountDownTimer(7000L, 700L) {
        fun cancelTimer() {
            cancel()
        }

        override fun onFinish() {
            if (!isRewardClaimed) {
                cancelTimer()
                return
            }
            if (isHintAvailable) {
                // Cancel before start so the auto-close countdown restarts from the full 15
                // seconds rather than continuing.
                autoCloseTimer.cancel()
                autoCloseTimer.start()
                drawingStateStore.bind(this@PaintingTaskActivity)
                drawingStateStore.resume()
                loadingComplete = false
            }
            cancelTimer()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!isRewardClaimed) {
                cancelTimer()
                return
            }
            if (isHintAvailable) {
                autoCloseTimer.cancel()
                autoCloseTimer.start()
                drawingStateStore.bind(this@PaintingTaskActivity)
                drawingStateStore.resume()
                loadingComplete = false
                cancelTimer()
            }
        }
    }
    private val lottieListener = object : PaintingTask.ProgressListener {
        override fun onColorSelected(index: Int, unlocked: Boolean) {
            // Only unlocked colors with unlocking enabled are handled. The selection is cleared to
            // -1 first, so nothing stays selected until the ad path sets it again.
            if (unlocked && ColorUnlockManager.instance.isUnlockEnabled()) {
                paintingTask?.currentGroup = -1
                paintController?.selectedColorIndex = -1
                if (rewardAdLoader?.isLoaded() == true) {
                    rewardAdLoader?.show(this@PaintingTaskActivity, AdRetryCallbackAlt(this@PaintingTaskActivity))
                    EventReporter.reportEvent("unlockcolor")
                    paintingTask?.isAnimated = false
                    onPaintComplete()
                    paintingTask?.currentGroup = index
                    paintController?.selectedColorIndex = index
                    paintController?.setPaintingEnabled(false)
                    taskView.invalidate()
                } else {
                    paintController?.setPaintingEnabled(true)
                    rewardAdLoader?.load(this@PaintingTaskActivity, null)
                    setSelectedBucketIndex(index)
                    getHintTimer().start()
                }
            }
        }
    }
    private var bucketType: Int = -1
    private var dailyDate: String = ""
}
