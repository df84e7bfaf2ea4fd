package com.game.paint.activity

import android.content.SharedPreferences
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.AppConfig
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.RewardAdLoadingDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.data.CardEventInfo
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.TaskStateStore
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.LogUtil
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.ToastUtils
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.HintRewardViewModel
import com.paint.by.number.coloring.book.R
import debug.DebugFlags
import helper.TaskTimerHelper
import io.reactivex.Completable
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    private var backButtonView: AppCompatImageView? = null
    private var titleTextView: AppCompatTextView? = null
    private lateinit var taskView: PaintingTaskView
    private var rewardNotifyView: RewardNotifyView? = null
    private lateinit var closeIcon: AppCompatImageView
    private var coverView: View? = null

    private var hintRewardViewModel: HintRewardViewModel? = null

    private var autoStartEnabled: Boolean = false

    private var doubleHintsDismissed: Boolean = false
    private var adReady: Boolean = false
    private var bucketInfo: PaintBuckInfo? = null

    private var animationDelay = 0

    private var drawingFacility3: TaskDrawingFacility? = null

    private var paintingTask: PaintingTask? = null
    private var hintCount: Int = 0
    private var giftHidden: Boolean = false
    private var isBucketHidden: Boolean = false
    private var hintAnimationTimer2: Int = 0

    private var animEffectThumbnail: Boolean = false
    private var fadeAnimation: Animation? = null
    private var adRequestedFlag = false

    private var coinIconView: AppCompatImageView? = null
    private var colorAdapter: TaskPaintController? = null
    private var bottomLayout: ConstraintLayout? = null
    private var bucketAnimation: LottieAnimationView? = null
    private var bucketAnimation2: LottieAnimationView? = null

    private var rewardCountText: AppCompatTextView? = null
    private var cardAwardContainer: ConstraintLayout? = null

    private val callbackHolder = TaskTimerHelper()
    private var cardImageUrl: String = ""
    private val adCallback = AdSpaceHelper(this)
    private val hintAnimationTimer = HintAnimationTimer()

    private fun onHintClicked(v: View) {
        if (isLoading()) {
            return
        }
        val bucketEnabled = bucketInfo?.isEnabled ?: false
        // When the bucket is enabled in both the build and the bucket info, the hint button does
        // nothing.
        if (BuildConfig.enableBucket && bucketEnabled) {
            return
        }

        EventReporter.reportWithLabel(
            "",
            intent.getStringExtra("extra_id") + "_" + EventReporter.defaultReport
        )
        if (coverView?.isVisible == true) {
            EventReporter.report("")
        }
        hideGuide()

        // A hint is shown only when gifts are visible with hints left, or when gifts are hidden.
        // With gifts visible and no hints left, this branch starts the reward flow instead.
        if (!giftHidden && hintCount <= 0) {
            val showRewardDialogWhenPainting = PreferenceHelper.getBoolean(
                this@PaintingTaskActivity,
                "PalGames_prefRewardLoadingDialogWhenPaintingShown"
            )
            // The first time, the loading dialog is always shown, and the preference is set right
            // after. Later, the dialog is skipped only if a reward ad is already loaded.
            if (showRewardDialogWhenPainting && isRewardAdLoaded()) {
                onRewardAction(HintRewardManager.periodicalHintCount)
            } else {
                val dialog = RewardAdLoadingDialogFragment.newInstance(
                    "app_get_hint_when_painting"
                )
                dialog.setCallback(HintRewardCallback(this))
                dialog.show(supportFragmentManager, "hint")
                if (!showRewardDialogWhenPainting) {
                    PreferenceHelper.putBoolean(
                        this@PaintingTaskActivity,
                        "PalGames_prefRewardLoadingDialogWhenPaintingShown",
                        true
                    )
                    SaveGameDataManager.saveToPreference(
                        this@PaintingTaskActivity,
                        "app_type_shared_preference"
                    )
                }
            }
        } else {
            // If no section is current, the nearest group is selected and the section read again.
            // If it is still null, the method returns before a hint is used or reported.
            val pointInfo = paintingTask?.currentSection ?: run {
                paintingTask?.selectNearestGroup()
                paintingTask?.currentSection ?: return
            }

            // Map the section position from the task resolution to the view's coordinate size
            val baseResolution = drawingFacility3?.task?.resolveWidth() ?: 2048
            val displayWidth = taskView.coordSize.x.toFloat()

            // Both axes are scaled by the width ratio, so the task and the view are treated as
            // square. For example, x = 1024 with a 2048 base and a 1080-pixel view gives 1024 *
            // 1080 / 2048 = 540.
            taskView.showPoint(
                PointF(
                    pointInfo.position.x * displayWidth / baseResolution,
                    pointInfo.position.y * displayWidth / baseResolution
                )
            )

            hintRewardViewModel?.useHint()
            val id = intent.getStringExtra("extra_id")
            EventReporter.report("", Bundle().apply {
                putString("", id)
                putString(
                    "",
                    id + "-" + pointInfo.colorNumber + "-" + pointInfo.position.x + "-" +
                        pointInfo.position.y
                )
            })
        }
        if ("".length > 0) {
            EventReporter.reportWithLabel(
                "" + "" + "",
                intent.getStringExtra("extra_id") + "_" + EventReporter.defaultReport
            )
        }
    }

    private fun onLeftQuickReveal(v: View) {
        onBackPressed()
    }

    private fun onRightResetClicked(v: View) {
        coinIconView?.visibility = View.GONE
        taskView.reset()
    }

    private fun onLeftQuickRevealLongClicked(v: View): Boolean {
        if (DebugFlags.isEnabled()) {
            ToastUtils.makeTextOf(this, "Auto drawing", Toast.LENGTH_LONG).show()
            adReady = true
        }
        // Returning false leaves the long click unconsumed.
        return false
    }

    private fun onDoubleHintClicked(v: View) {
        if (isRewardAdLoaded()) {
            // Triple hints need both the config switch and the dismissed flag. Otherwise the count
            // is doubled: with periodicalHintCount of 2, that is 6 or 4.
            if (AppConfig.isEnabled() && doubleHintsDismissed) {
                onRewardAction(HintRewardManager.periodicalHintCount * 3)
            } else {
                onRewardAction(HintRewardManager.periodicalHintCount * 2)
            }
        } else {
            ToastUtils.makeText(
                this@PaintingTaskActivity,
                R.string.toast_message_double_hints_not_ready,
                Toast.LENGTH_SHORT
            ).show()
            showInterstitialAd()
            autoStartEnabled = true
            // The timer is cancelled before it starts so that repeated taps restart it instead of
            // stacking runs.
            hintAnimationTimer.cancel()
            hintAnimationTimer.start()
        }
        // The bottom layout is hidden whether or not the ad was ready.
        bottomLayout?.visibility = View.GONE
        EventReporter.report("", Bundle().apply {
            if (AppConfig.isEnabled()) {
                if (doubleHintsDismissed) {
                    putString("type", "3hints")
                } else {
                    putString("type", "2hints")
                }
            }
        })
    }

    private fun onRewardClicked(v: View) {
        if (isRewardAdLoaded()) {
            rewardNotifyView?.setCardCountText(animationDelay)
            rewardNotifyView?.showCard(
                this@PaintingTaskActivity,
                cardImageUrl
            )
            // The same animationDelay value is shown as the card count and passed as the reward
            // amount.
            onRewardAction(animationDelay, isCard = true)

            cardAwardContainer?.visibility = View.GONE
        } else {
            ToastUtils.makeText(
                this@PaintingTaskActivity,
                R.string.toast_message_double_hints_not_ready,
                Toast.LENGTH_SHORT
            ).show()
            showInterstitialAd()
        }

        val eventInfo = CardEventInfo.lastInfo
        if (eventInfo != null) {
            EventReporter.report("", Bundle().apply {
                putString("", eventInfo.eventId)
            })
        }
    }

    companion object {
        const val extraModuleKey = "extra_module_key"
        const val extraThemeKey = "extra_theme_key"
        const val extraThemeBrief = "extra_theme_brief"
        const val extraJourneyStage = "extra_journey_stage"

        const val SHORT_DELAY_MS = 5 * 1000L
        const val MEDIUM_DELAY_MS = 7 * 1000L
        const val HINT_DELAY_MS = 15 * 1000L
        const val AUTO_REVEAL_DELAY_MS = 15 * 1000L
        const val LONG_TIMEOUT_MILLIS = 30 * 1000L

        val TAG: String = PaintingTaskActivity::class.java.simpleName

        private fun onPreferenceChangedListener(
            activity: PaintingTaskActivity, preferences: SharedPreferences, key: String?
        ) {
            when (key) {
                "PalGames_prefHighlightAreaPattern" -> Completable.create {
                    activity.drawingFacility3?.prepareDrawingResources(activity)
                    it.onComplete()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TaskObserver(activity))

                "PalGames_prefShowDoubleHints" -> activity.refreshHints()
                "PalGames_prefAnimEffectThumbnail" -> {
                    // Low-end devices always get false, whatever the stored preference is.
                    activity.animEffectThumbnail = PreferenceHelper.getBoolean(
                        activity,
                        "PalGames_prefAnimEffectThumbnail",
                        BuildConfig.paintAnimEffect
                    ) && !GameApplication.isLowEnd
                }
            }
        }

        private fun onProgressChangedListener(activity: PaintingTaskActivity, progress: Int) {
            // While the ad callback is pending, the reported progress is held at 80 (for example,
            // 95 becomes 80). The hint timer is still rescheduled for every progress value.
            val p = if (activity.adCallback.isPending() && progress > 80) {
                80
            } else {
                progress
            }

            // A progress of 100 is never forwarded to the timer helper, so only values below
            // completion update it.
            if (progress < 100) {
                activity.callbackHolder.setProgress(p)
            }
            activity.scheduleHintTimer()
        }

        private fun onGroupChanged(activity: PaintingTaskActivity, count: Int) {
            activity.hintCount = count

            // While a reward ad request is flagged, the hint count is stored but its display is
            // not refreshed.
            if (!activity.adRequestedFlag) {
                activity.updateHintCount()
            }
        }

        private fun onUnlimitedHintsChangedListener(activity: PaintingTaskActivity, b: Boolean?) {
            LogUtil.d(
                TAG,
                "hintRewardViewModel grantUnlimitedHints=$b"
            )
            // A null value leaves giftHidden unchanged.
            if (b != null) {
                activity.giftHidden = b
                if (!activity.adRequestedFlag) {
                    activity.updateHintCount()
                }
            }
        }

        private fun loadTaskBrief(taskId: String, it: SingleEmitter<PaintingTaskBrief>) {
            // The in-memory manager is checked first and the state store is the fallback. If both
            // return null, the emitter fails instead of succeeding.
            val task = PaintingTaskManager.findBrief(taskId) ?: TaskStateStore.loadBrief(taskId)
            if (task != null) {
                it.onSuccess(task)
            } else {
                it.onError(Throwable("task is null"))
            }
        }

        private fun handleCallback(flag: Boolean, activity: PaintingTaskActivity, index: Int) {
            // When the flag is true, the card notify is driven by animationDelay and the index is
            // ignored.
            if (flag) {
                activity.showRewardNotify2(activity.animationDelay)
            } else {
                activity.showRewardNotify(index)
            }
        }

    }
}
