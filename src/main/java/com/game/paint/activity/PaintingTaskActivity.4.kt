package com.game.paint.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.NetworkErrorDialogFragment
import com.game.paint.ad.PaintingBannerAdView
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.data.CardEventInfo
import com.game.paint.media.PaintingMp3Helper
import com.game.paint.utils.DrawingHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.PreferenceHelper
import com.game.paint.view.PaintingColorImageView
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.PlayMusicButtonView
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.HintRewardViewModel
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.game.paint.widget.PaintProgressView
import com.paint.by.number.coloring.book.R

import io.reactivex.disposables.OooO0O0_2

import painting.TaskEventBus
import painting.TaskTimerHelper
import painting.PaintingSession
import painting.RewardedAdLoader
import painting.TaskDrawingState

import ads.AdSpace

class PaintingTaskActivity : BaseActivity(),  AdSpaceCallback {

    companion object {
        const val DELAY_MILLIS = 5000L
        const val LONG_TIMEOUT_MILLIS = 30000L
        const val MEDIUM_DELAY_MS = 7000L
        const val extraThemeKey = "extra_theme_key"
        const val EXTRA_SUBJECT_KEY = "extra_subject_key"
        /**
         * Exposed as a static field so Java callers can read it without a getter.
         */
        @JvmField
        val TAG: String = PaintingTaskActivity::class.java.simpleName
    }

    private lateinit var taskKey: String
    private lateinit var analyticsTracker: TaskEventBus
    private lateinit var drawingStateStore: TaskDrawingState
    private lateinit var animationHelper: RewardedAdLoader
    private lateinit var backPressedCallback: PaintingSession
    private lateinit var autoHintRunnable: Runnable
    private lateinit var hintAnimationTimer: HintAnimationTimer
    private lateinit var cardImageUrl: String
    private lateinit var dailyDate: String
    private var rewardNotifyView:RewardNotifyView?=null
    private var coinIconView: AppCompatImageView? = null
    private var bucketHintEnabled: Boolean = false
    private var completedCount: Int = 0
    private var colorCount: Int = 0
    private var isBucketHidden: Boolean = false
    private var isBucketRewarded: Boolean = false

    private var taskViewModel: PaintingTaskViewModel? = null
    private var hintRewardViewModel: HintRewardViewModel? = null

    private var titleTextView: AppCompatTextView? = null
    private lateinit var closeIcon: AppCompatImageView
    private var backIconView: AppCompatImageView? = null
    private var bucketView: PaintProgressView? = null
    private var hintIconView: AppCompatImageView? = null
    private lateinit var taskView: PaintingTaskView
    private lateinit var hintGuideStub: ViewStub
    private var bannerStub: ViewStub? = null
    private var taskDrawingFacility: TaskDrawingFacility? = null
    private var cardEventContainer: ConstraintLayout? = null
    private var cardEventCountText: AppCompatTextView? = null
    private var cardEventCountStub: ViewStub? = null
    private var coverView: View? = null
    private var bannerAdView: PaintingBannerAdView? = null
    private var fadeAnimation: Animation? = null
    private var guideAnimator: ValueAnimator? = null
    private var colorAdapter: TaskPaintController? = null
    private var progressBar: ProgressBar? = null
    private lateinit var colorImageView: PaintingColorImageView
    private var recyclerView: RecyclerView? = null
    private lateinit var paintGuideStub: ViewStub
    private var bottomDivider: View? = null
    private var closeButtonIcon: AppCompatImageView? = null
    private var playMusicButton: PlayMusicButtonView? = null
    private var overlayView: View? = null

    private var drawingFacility: DrawingHelper? = null

    private var adShown = false
    private var isResumed = false
    private var isNetworkError = false
    private var autoPlay = false
    private var isCompleted = false
    private var adReady  = false
    private var isAnimating = false
    private var autoStartEnabled = false
    private var isAdShown2 = false
    private var isAdShown = false
    private var isUnlockDialogShown = false
    private var doubleHintsDismissed = false
    private var drawingReady = false
    private var isColorChanged = false
    private var clickedFlag = false
    private var adLoaded = false
    private var adRequested = false
    private var adRequestedFlag = false
    private var animationDelay = 0

    private var elapsedTime = 0L
    private var currentTaskId : String? = null

    private var networkErrorDialog: NetworkErrorDialogFragment? = null

    private var mp3Helper: PaintingMp3Helper? = null

    private lateinit var callbackHolder: TaskTimerHelper
    private var interstitialAd: AdSpace? = null
    private var bannerAd: AdSpace? = null
    private lateinit var adCallback: AdSpaceHelper
    private var bannerLoader: AdSpace? = null
    private lateinit var adHelper: AdSpace
    private var disposable: OooO0O0_2? = null

    private lateinit var lottieListener: TaskProgressListener
    /**
     * Runs on every preference change. The bucket-hint flag is re-read before the key is checked,
     * so it stays current even when an unrelated key changed.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, str ->
        bucketHintEnabled = sharedPreferences.getBoolean("PalGames_prefShowBucketPoint", false)
        // A change to the pause-state key does nothing beyond refreshing bucketHintEnabled.
        if (!TextUtils.equals(str, "PalGames_prefGamePauseState")) {
            if (TextUtils.equals(str, "PalGames_prefShowBucketPoint")) {
                hintIconView?.setVisibility(if (bucketHintEnabled) View.VISIBLE else View.GONE)
                bucketView?.onShowHintChanged(bucketHintEnabled)
            } else if (TextUtils.equals(str, "PalGames_prefEventsPropsCount")) {
                // The props count comes from CardEventInfo unless the build uses local event
                // props. A missing instance or props info counts as 0.
                val count: Int = if (!BuildConfig.USE_LOCAL_EVENT_PROPS) {
                    CardEventInfo.instance?.eventPropsInfo?.propsCount
                        ?: 0
                } else {
                    PreferenceHelper.getInt(
                        this@PaintingTaskActivity,
                        "PalGames_prefEventsPropsCount",
                        0
                    )
                }
                // A count of 0 or below shows no reward notification.
                if (count > 0) {
                    onHintCardRewardNotify(count)
                }
            }
        }
    }
    private val lazyDependencyA = lazy {
        // Evaluated once, on first access, so drawingStateStore must be initialised before then.
        // Normal tasks and invalid card ids yield 0.
        if (!TextUtils.equals(TaskTypeEnum.NORMAL.type, drawingStateStore.currentTaskType()) && isValidCardId(currentTaskId)) {
            return@lazy EventPicturesUtil.getGoalPropsCount(currentTaskId.toString())
        } else {
            return@lazy 0
        }
    }
    private val lazyDependencyB = lazy {
        if (BuildConfig.AD_SDK_ENABLED) {
            // A missing placement yields 0. The value is cached after the first read.
            TaskTimerHelper.getInstance().getAdPlacement(this@PaintingTaskActivity, "PalGames_rewardAdPlacement")?.getLimitCount() ?: 0
        } else {
            AdLoadWrapper.getAdTypeFilterCount(AdLoadWrapper.RWD, "PalGames_rewardAdPlacement")
        }
    }


    /**
     * Finishes the fly-in animation by hiding the notify view and clearing isAnimating. Without an
     * ad unlock it updates the hint count. With one, it passes animationDelay to updatePropsCount
     * and redraws the diamond count.
     */
    class AnimationEndListener(
        private val activity: PaintingTaskActivity,
        private val isWatchAdsToUnlock: Boolean,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            activity.rewardNotifyView?.setVisibility(View.GONE)
            activity.isAnimating = false
            if (!isWatchAdsToUnlock) {
                activity.updateHintCount()
            } else {
                val info = CardEventInfo.instance
                if (info != null) {
                    info.updatePropsCount(activity.animationDelay)
                    val count: Int = if (!BuildConfig.USE_LOCAL_EVENT_PROPS) {
                        CardEventInfo.instance?.eventPropsInfo?.propsCount ?: 0
                    } else {
                        PreferenceHelper.getInt(
                            activity,
                            "PalGames_prefEventsPropsCount",
                            0
                        )
                    }
                    activity.cardEventCountText?.setText(
                        activity.getString(
                            R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                            count
                        )
                    )
                }
            }
        }
    }
    fun onAdVisibilityChanged(isVisible: Boolean) {
        bannerAdView?.setAdVisible(isVisible)
        // The whole colour list is rebound after every banner visibility change.
        colorAdapter?.notifyDataSetChanged()
    }

    fun onRewardButtonClicked() {
        if (isRewardAdLoaded()) {
            // Only a loaded reward ad is shown. Otherwise a toast is the only feedback.
            showBucketRewardAd(BucketRewardType.MAX_PROGRESS)
        } else {
            val textResId = R.string.not_load_reward_ad_tips
            Toast.makeText(this, this.resources.getString(textResId), Toast.LENGTH_SHORT).show()
        }
        // The divider is hidden whether or not the ad was shown.
        bottomDivider?.setVisibility(View.GONE)
    }


    fun onRefreshRequested() {
        showNetworkError()
    }

    fun animateRewardIcon(targetView: View?, isWatchAdsToUnlock: Boolean) {
        if (targetView != null) {
            // A zero width means the target has not been laid out yet. The animation is skipped,
            // the view is hidden and the hint count is updated at once.
            if (targetView.getWidth() == 0) {
                rewardNotifyView?.setVisibility(View.GONE)
                isAnimating = false
                updateHintCount()
                return
            }

            // Center of the target view
            val startX = targetView.x + (targetView.width / 2)
            val startY = targetView.y + (targetView.height / 2)

            // Center of the reward notify view
            val endX = (rewardNotifyView?.x ?: 0f) + ((rewardNotifyView?.width ?: 0) / 2)
            val endY = (rewardNotifyView?.y ?: 0f) + ((rewardNotifyView?.height ?: 0) / 2)

            // Calculate animation parameters
            val translationX = startX - endX
            val translationY = startY - endY

            // Guards the division below against a zero-width or missing notify view.
            if ((rewardNotifyView?.width ?: 0) != 0) {
                // Shrinks the notify view to the target's width. For example, a 48 px target and a
                // 96 px notify view give 0.5.
                val scaleRatio = targetView.width.toFloat() / (rewardNotifyView?.width ?: 0)

                // Apply animation
                val animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                    rewardNotifyView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationX),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationY),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scaleRatio),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleRatio)
                ).apply {
                    repeatCount = 0
                    duration = 500
                    interpolator = LinearInterpolator()
                }
                animatorSet.addListener(AnimationEndListener(this, isWatchAdsToUnlock))
                animatorSet.start()
            } else {
                // Mirrors AnimationEndListener.onAnimationEnd, so the two must change together.
                rewardNotifyView?.setVisibility(View.GONE)
                isAnimating = false

                if (!isWatchAdsToUnlock) {
                    updateHintCount()
                } else {
                    val info = CardEventInfo.instance
                    if (info != null) {
                        info.updatePropsCount(animationDelay)

                        val count = if (!BuildConfig.USE_LOCAL_EVENT_PROPS) {
                            CardEventInfo.instance?.eventPropsInfo?.propsCount ?: 0
                        } else {
                            PreferenceHelper.getInt(
                                this@PaintingTaskActivity,
                                "PalGames_prefEventsPropsCount",
                                0
                            )
                        }
                        cardEventCountText?.setText(
                            getString(
                                R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                                count
                            )
                        )
                    }
                }
            }
        }
    }

    private fun updateHintIconPosition(deltaY: Long) {
        hintIconView?.visibility = View.VISIBLE
        val parentView  = bucketView
        var totalWidth =0
        // Without a bucket view or content view the width stays 0, which leaves the icon at -13
        // dp.
        if(parentView!=null){
            val contentView = parentView.contentView
            if (contentView != null) {
                totalWidth = contentView.width
            }
        }
        // deltaY is a percentage of the progress width; the icon is centered on that point
        val clampedTranslation = totalWidth.toFloat() * deltaY / 100 - DisplayUtils.dpToPx(26.0f) / 2
        hintIconView?.translationX = clampedTranslation
    }

    private fun updateProgressIconPosition(deltaY: Long) {
        backIconView?.visibility = View.VISIBLE
        var totalWidth =0
        val parentView  = bucketView
        if(parentView!=null){
            val contentView = parentView.contentView
            if (contentView != null) {
                totalWidth = contentView.width
            }
        }
        // For example, a 600 px content width at 25 gives 150 px. Half of the 26 dp icon is then
        // subtracted so the icon is centred on that point.
        val clampedTranslation = totalWidth.toFloat() * deltaY / 100 - DisplayUtils.dpToPx(26.0f) / 2
        backIconView?.translationX = clampedTranslation
    }

}
