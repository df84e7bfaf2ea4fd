/*
 * Hosts one paint-by-number task. The task id comes from the intent, and both
 * PaintingTaskViewModel and TaskStateStore feed task resources into onTaskResourceChanged; the
 * first task that arrives gets a TaskDrawingFacility, whose prepared resources are bound to
 * taskView in onDacilityComplete. Paint requests reach the facility through handleTouch or
 * drawSectionGroupAsync together with TaskCallback, which reveals the region, plays the
 * colour-done animation and, once the task reports Done, marks completion; the 100% save then runs
 * through onPaintProgressChanged and saveWhenDone. Four CountDownTimer objects run alongside and
 * give up as soon as inForeground turns false, and reward, interstitial and banner AdSpace objects
 * return their rewards through HintAdListener and BucketAdListener. Progress is written in onStop
 * and on exit through completeTask; while a save runs adShown is true, and both pendingAction and
 * the release of the facility wait for the save callback.
 */
package com.game.paint.activity

import io.reactivex.SingleObserver
import io.reactivex.Single
import kotlin.math.roundToInt
import com.game.paint.AppConfig.DebugFlags
import com.game.paint.config.RemoteConfigManager
import ad.control.AdSpace
import com.game.paint.animation.DoubleHintsAnimator
import com.game.paint.animation.GiftAnimationController
import com.game.paint.animation.PaintingLoadingAnimation
import io.reactivex.disposables.Disposable
import adflow.AdFlowConfig
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.game.paint.AppConfig
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.ExitDetailConfirmDialogFragment
import com.game.paint.activity.fragment.LongPressGuideDialogFragment
import com.game.paint.activity.fragment.NetworkErrorDialogFragment
import com.game.paint.activity.fragment.BannerControl
import com.game.paint.activity.fragment.RewardAdLoadingDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.ad.AdStaticSpaceManager
import com.game.paint.ad.PaintingBannerAdView
import com.game.paint.data.CardEventInfo
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.TaskRecord
import com.game.paint.database.entity.TaskInfo
import com.game.paint.manager.ActivityCacheManager
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.TaskStateStore
import com.game.paint.manager.resource.Resource
import com.game.paint.media.PaintingMp3Helper
import analytics2.CrashReporter
import com.game.paint.tracking.EventReporter
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.DisplayUtils
import com.game.paint.manager.TaskCacheManager
import com.game.paint.utils.Logger2
import com.game.paint.utils.PlayTimer
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.SetImageByUrlUtils
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.ToastUtils
import com.game.paint.view.PaintingColorImageView
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.PlayMusicButtonView
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskDoneLottieAnimationView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.HintRewardViewModel
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.game.paint.viewmodel.PaintingTaskViewModelFactory
import com.game.paint.widget.PaintProgressView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import com.safedk.android.utils.Logger
import io.reactivex.Completable
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import me.jessyan.autosize.AutoSizeCompat
import unlock.ColorUnlockManager

/**
 * Open activity that also acts as an AdSpaceCallback. The nested classes further down
 * (TaskCallback, HintAdListener, RewardAdCallback and others) hold a plain reference to the
 * activity and read and write its private fields directly. Changing a field such as drawingReady,
 * isTaskCompleted, paused or hintRewardViewModel therefore changes what those callbacks do as
 * well.
 */
open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    var hintIconView: AppCompatImageView? = null
    private var titleTextView: AppCompatTextView? = null
    private var backIconView: AppCompatImageView? = null
    private var bottomToolbar: PaintProgressView? = null
    private var backButtonView: AppCompatImageView? = null
    lateinit var taskView: PaintingTaskView
    private var mp3Helper: PaintingMp3Helper? = null
    private lateinit var paintGuideStub: ViewStub
    private var bannerStub: ViewStub? = null
    private var bannerAdView: PaintingBannerAdView? = null
    var rewardNotifyView: RewardNotifyView? = null
    private var playMusicButton: PlayMusicButtonView? = null
    private var isResumed = false
    var isAdShown = false
    private var coinIconView: AppCompatImageView? = null
    lateinit var colorImageView: PaintingColorImageView
    private lateinit var hintGuideStub: ViewStub
    private var bottomDivider: View? = null
    private var hintRewardViewModel: HintRewardViewModel? = null
    private var cardEventCountText: AppCompatTextView? = null
    private var isUnlockDialogShown = false
    private var valueAnimator: ValueAnimator? = null
    private var giftHidden = false
    private var isAnimating = false
    /**
     * Taken when the activity object is built. finish() waits DELAY_MILLIS from this moment before
     * an exit interstitial may show. onBackPressed reports an early exit when less than 30 s have
     * passed since this time.
     */
    private var createdAtMillis: Long = System.currentTimeMillis()
    var coverView: View? = null
    private var clickedFlag = false
    private var isNetworkError = false
    var cardEventContainer: ConstraintLayout? = null
    private var cardEventCountStub: ViewStub? = null
    private var isCompleted = false
    var disposable: Disposable? = null
    private var bannerLoader: AdSpace? = null
    private var clickEventEnabled = false
    private var currentTaskMusic: String? = null
    private var bucketHintEnabled = false
    private var networkErrorDialog: NetworkErrorDialogFragment? = null
    private var rewardAd: AdSpace? = AdStaticSpaceManager.hintAdSpace
    private var interstitialAd: AdSpace? = AdStaticSpaceManager.interAdSpace
    private var taskViewModel: PaintingTaskViewModel? = null
    private var nativeAd: AdSpace? = null
    var drawingFacility: TaskDrawingFacility? = null
    private var progressBar: ProgressBar? = null
    private var doubleHintsDismissed = false
    private var isBucketHidden = false
    var bucketInfo: PaintBuckInfo? = null
    private var colorCount: Int = 0
    private var currentDrawingFacility: TaskDrawingFacility? = null
    var paintingTask: PaintingTask? = null
    /**
     * bucketType is looked up lazily. While it is -1, the getter asks TaskCacheManager for the
     * brief's taskTypeValue and stores it, so one successful lookup serves every later read. The
     * result is limited to 0 or 1, and any other stored value yields 0. Example: taskTypeValue 2
     * is stored and 0 is returned, with no second lookup. A missing brief leaves -1 in place,
     * returns 0 and repeats the lookup on the next read.
     */
    val currentIndex: Int
        get() {
            val taskId = paintingTask?.getTaskId().orEmpty()
            if (bucketType == -1) bucketType =
                TaskCacheManager.findTaskBrief(taskId)?.taskTypeValue ?: -1
            return bucketType.takeIf { it == 0 || it == 1 } ?: 0
        }

    private var autoPlay: Boolean = false
    private var isColorChanged = false
    private var adRequested = false
    var animEffectThumbnail = false
    private var autoRevealDelay = 0
    private var drawingReady = false
    var adReady = false
    private var clickEventTriggered = false
    /**
     * Holds one deferred action. runThrottledAction stores it while adShown is true (a save is
     * running), and the save callback in saveTaskProgress takes it, clears the field and runs it.
     * A second deferral replaces the first, so only the latest action runs.
     */
    private var pendingAction: (() -> Unit)? = null
    private var isFirstResume = false
    private var fadeAnimation: Animation? = null
    private var isGuideShown = false
    var isHintShowing = false
    /** Set once the picture is done: taps no longer paint or switch colours. */
    var isPendingRefresh = false
    var closeButtonIcon: AppCompatImageView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var bucketProgressText: AppCompatTextView? = null
    private lateinit var bucketProgress: ProgressBar
    private var taskDoneAnimation: TaskDoneLottieAnimationView? = null
    private var progressView: PaintProgressView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var overlayView: View? = null
    private var rewardCountText: AppCompatTextView? = null
    private var allContainer: ConstraintLayout? = null
    private var bucketAnimation: LottieAnimationView? = null
    private var bucketAnimation2: LottieAnimationView? = null
    private var closeIcon: AppCompatImageView? = null
    private var cardAwardContainer: ConstraintLayout? = null
    private var hintButton: AppCompatImageView? = null
    /**
     * Holds the group index given to setSelectedBucketIndex. lottieListener sets it when an unlock
     * has to wait for the reward ad. countDownTimer.finishUnlock reads it to reselect that group
     * on success, and both outcomes set it back to -1.
     */
    private var countdownSeconds = 0
    private lateinit var pageName: String
    private var BOND_FROM = ""
    private lateinit var handler: Handler
    private var lastClickAtMillis = 0L
    private var isBannerLoaded = false
    private var cardImageUrl: String = ""
    /**
     * Built on first use and reached through doubleHintsTimer. startAutoDoubleHintsTimer restarts
     * it; onPause and onDestroy cancel it, and so does cancelCountdown in debug builds.
     */
    private val autoDoubleHintsTimer: AutoDoubleHintsCountDownTimer by lazy { AutoDoubleHintsCountDownTimer(this) }
    private val hintRunnable: Runnable = Runnable {
        rewardNotifyView?.visibility = View.GONE
        updateHintCount()
    }
    /**
     * Its isPending state decides, in DrawingPrepareCallback.onComplete, whether a prepared
     * facility is parked in drawingFacility and handed to the helper or bound to the task view at
     * once.
     */
    val adCallback: AdSpaceHelper = AdSpaceHelper(this)
    private val adHelper: AdSpace = AdStaticSpaceManager.hintAdSpace
    /**
     * Attached to the task in onTaskResourceChanged before the task is stored. For an unlocked
     * group, with unlocking enabled, the selection is first cleared to -1. If the reward ad is
     * already loaded, it is shown and the group is reselected with painting disabled until
     * startUnlockFlow. Otherwise painting stays enabled, the ad is loaded, the index is parked
     * with setSelectedBucketIndex, and countDownTimer waits up to 5 s for the ad.
     */
    private val lottieListener = object : PaintingTask.ProgressListener {
        override fun onGroupChanged(index: Int, unlocked: Boolean) {
            if (unlocked && ColorUnlockManager.instance.isUnlockEnabled()) {
                paintingTask?.currentGroup = -1
                colorAdapter?.selectedColorIndex = -1
                if (rewardAd?.isLoaded() == true) {
                    rewardAd?.show(this@PaintingTaskActivity, AdRetryCallbackAlt(this@PaintingTaskActivity))
                    EventReporter.reportEvent("unlockcolor")
                    paintingTask?.isAnimated = false
                    refreshPaletteList()
                    paintingTask?.currentGroup = index
                    colorAdapter?.selectedColorIndex = index
                    colorAdapter?.setPaintingEnabled(false)
                    taskView.invalidate()
                } else {
                    colorAdapter?.setPaintingEnabled(true)
                    rewardAd?.load(this@PaintingTaskActivity, null)
                    setSelectedBucketIndex(index)
                    countDownTimer.start()
                }
            }
        }
    }
    /**
     * Same 15-second countdown for the card award container. Its progress bar shows the percent
     * remaining, and it hides early once inForeground is false.
     */
    private val autoCloseListener = object : CountDownTimer(15000L, 16L) {
        // Hides the card award box and stops the timer. After cancel, onFinish is not called.
        fun hideProgressAndCancel() {
            cardAwardContainer?.visibility = View.GONE
            cancel()
        }

        override fun onFinish() {
            hideProgressAndCancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!inForeground) {
                hideProgressAndCancel()
                return
            }
            // Example: with 7500 ms left, 7500 * 100 / 15000 = 50, so the bar shows 50.
            progressBar?.progress = (millisUntilFinished * 100 / 15000L).toInt()
        }
    }
    private var animationDelay: Int = 0
    // Waits up to five seconds for the reward ad before unlocking the selected color
    private val countDownTimer: CountDownTimer = object : CountDownTimer(5000L, 100L) {
        // Both outcomes cancel the wait and clear the selected bucket index to -1. Only a success
        // restores the selection to the chosen colour (countdownSeconds) and locks painting.
        fun finishUnlock(success: Boolean) {
            if (success) {
                paintingTask?.isAnimated = false
                refreshPaletteList()
                paintingTask?.currentGroup = countdownSeconds
                colorAdapter?.selectedColorIndex = countdownSeconds
                colorAdapter?.setPaintingEnabled(false)
                taskView.invalidate()
            }
            cancel()
            setSelectedBucketIndex(-1)
        }

        // Shows the unlock reward ad through AdRetryCallback. The unlock event is reported outside
        // the null check, so it is sent even when rewardAd is null.
        fun showUnlockAd() {
            rewardAd?.let {
                it.show(this@PaintingTaskActivity, AdRetryCallback(this@PaintingTaskActivity))
            }
            EventReporter.reportEvent("unlockcolor")
        }

        // Runs only when no tick found the ad loaded within the 5 s. In the foreground, an ad that
        // loaded late is still shown. If the ad is still missing, the group is selected anyway and
        // startBucketFill paints the current section when the bucket is available.
        override fun onFinish() {
            if (!inForeground) {
                finishUnlock(false)
                return
            }
            if (rewardAd?.isLoaded() == true) {
                showUnlockAd()
                finishUnlock(true)
            } else {
                finishUnlock(true)
                startBucketFill()
            }
        }

        // Checks every 100 ms. The first tick that finds the ad loaded shows it, and finishUnlock
        // cancels the timer, so the ad is shown once and onFinish does not run.
        override fun onTick(millisUntilFinished: Long) {
            if (!inForeground) {
                finishUnlock(false)
                return
            }
            if (rewardAd?.isLoaded() == true) {
                showUnlockAd()
                finishUnlock(true)
            }
        }
    }
    /**
     * Posted 15 s after scheduleHintTimer and removed by refreshPaintingState and onStop. When it
     * runs, it calls onRefreshRequested, which may open the network error dialog if no task has
     * loaded yet.
     */
    private val autoHintRunnable: Runnable = Runnable { this@PaintingTaskActivity.onRefreshRequested() }
    /**
     * Alias of autoCloseTimer. finishTaskWithReport starts it once the gift animation has finished
     * and the double hints panel is showing.
     */
    private val hintTimer: CountDownTimer
        get() = autoCloseTimer
    private val callback: TaskCallback = TaskCallback(this)
    private lateinit var colorUnlockListener: ColorUnlockManager.Listener
    /**
     * Registered in onCreate and unregistered in onDestroy. Each change is forwarded, together
     * with this activity, to the companion's onPreferenceChangedListener.
     */
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, str ->
        onPreferenceChangedListener(this, sharedPreferences, str)
    }
    val callbackHolder: PaintingLoadingAnimation = PaintingLoadingAnimation()
    private val stateObserver = object {}
    /**
     * -1 means the task type has not been found yet; see currentIndex.
     */
    private var bucketType = -1
    private var dailyDate: String = ""
    private val logTag: String = "PaintingTaskActivity"
    private var drawingFacility2: TaskDrawingFacility? = null
    private var elapsedTime: Long = 0
    var isDoubleHintsPending: Boolean = false
    private var drawingFacility3: TaskDrawingFacility? = null
    val currentFacility: TaskDrawingFacility?
        get() = drawingFacility3
    /**
     * Runs for 15 seconds with a tick about every 16 ms. If inForeground turns false at any
     * tick, the bottom layout is hidden, the drawing state is reset and the timer stops early.
     */
    private val autoCloseTimer = object : CountDownTimer(15000L, 16L) {
        fun hideAndCancel() {
            bottomLayout?.visibility = View.GONE
            drawingStateStore.stop()
            cancel()
        }

        override fun onFinish() {
            if (!inForeground) {
                hideAndCancel()
                return
            }
            // Reached only after the full 15 s in the foreground. A still-pending double hints
            // offer is dropped, the panel is hidden, and the idle auto-hint timer is armed again.
            // Hiding must come first, because startAutoDoubleHintsTimer refuses to start while
            // bottomLayout is visible.
            if (isDoubleHintsPending) {
                isDoubleHintsPending = false
            }
            hideAndCancel()
            startAutoDoubleHintsTimer()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!inForeground) {
                hideAndCancel()
                return
            }
            // Example: 3000 ms left gives 3000 * 100 / 15000 = 20 on bucketView.
            val int = (millisUntilFinished * 100 / 15000L).toInt()
            bucketView?.paintProgress = int
        }
    }
    private var progressValue: Int = -1

    private var taskKey: String = ""
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val taskViewTouchListener: TaskViewTouchListener by lazy { TaskViewTouchListener(this@PaintingTaskActivity) }
    private val taskViewStateChangedListener: TaskViewStateListener by lazy { TaskViewStateListener(this@PaintingTaskActivity) }
    private val adListener: ColorUnlockManager.UnlockCallback = ColorUnlockManager.UnlockCallback { visible -> onAdVisibilityChanged(visible) }
    /**
     * startBucketFill2 attaches and begins this PaintingSession; cancelCountdown2 cancels it.
     */
    private val backPressedCallback: PaintingSession = PaintingSession()
    private val animationHelper: GiftAnimationController = GiftAnimationController()
    /**
     * Drives the task done animation in playTaskDoneAnimation and is cleared by resetProgress.
     */
    private val analyticsTracker: TaskEventBus = TaskEventBus()
    /**
     * Animator of the double hints panel. It is bound and shown when a reward ad becomes ready for
     * the offer, and autoCloseTimer stops it when the panel closes.
     */
    private val drawingStateStore: DoubleHintsAnimator = DoubleHintsAnimator()
    /**
     * Polls every 700 ms for up to 7 s (about ten checks) after onDoubleHintClicked found no
     * reward ad. When an ad is loaded, it restarts autoCloseTimer from a full 15 s, shows the
     * double hints panel and clears autoStartEnabled. onFinish makes one last check, and leaving
     * the foreground stops the polling. Exposed as taskTimer and cancelled in onDestroy.
     */
    private val hintAnimationTimer = object : CountDownTimer(7000L, 700L) {
        fun cancelTimer() {
            cancel()
        }

        override fun onFinish() {
            if (!inForeground) {
                cancelTimer()
                return
            }
            if (isRewardAdLoaded()) {
                autoCloseTimer.cancel()
                autoCloseTimer.start()
                drawingStateStore.bindViews(this@PaintingTaskActivity)
                drawingStateStore.show()
                autoStartEnabled = false
            }
            cancelTimer()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!inForeground) {
                cancelTimer()
                return
            }
            if (isRewardAdLoaded()) {
                autoCloseTimer.cancel()
                autoCloseTimer.start()
                drawingStateStore.bindViews(this@PaintingTaskActivity)
                drawingStateStore.show()
                autoStartEnabled = false
                cancelTimer()
            }
        }
    }
    private var completedCount: Int = 0
    private var isBucketRewarded: Boolean = false

    private var bucketView: PaintProgressView? = null
    private var taskDrawingFacility: TaskDrawingFacility? = null
    private var guideAnimator: ValueAnimator? = null
    private var colorAdapter: TaskPaintController? = null
    /**
     * True while a savePaintingTask call is in flight (saveTaskProgress, completeTask), and set
     * again on completion in TaskCallback. The save callbacks set it back to false. While it is
     * true, runThrottledAction defers its action, and onDestroy leaves the facility alone so that
     * the save callback can release it.
     */
    @set:JvmName("setAdShownFlag")
    var adShown = false
    var autoStartEnabled = false
    private var isAdShown2 = false
    private var adLoaded = false
    var adRequestedFlag = false
    private var bannerAd: AdSpace? = AdStaticSpaceManager.halfProgressAdSpace


    /**
     * Set from the hint count LiveData through the companion's onGroupChanged. updateHintCount
     * displays it, and onHintClicked sends the player to a reward ad when it is 0 or less.
     */
    var hintCount: Int = 0

    private var hintAnimationTimer2: Int = 0

    private var titleText: AppCompatTextView? = null
    private lateinit var actionIcon: AppCompatImageView
    private var countText: AppCompatTextView? = null
    private var isFirstPaint = false
    private lateinit var progressText: AppCompatTextView
    private var doneAnimationView: TaskDoneLottieAnimationView? = null
    private var hintText: AppCompatTextView? = null
    private lateinit var hintView: AppCompatImageView
    private var progressIncrementCount = 0
    lateinit var unlockListener: ColorUnlockManager.Listener
    var progressTextView: AppCompatTextView? = null
    private var doubleHintsView: AppCompatImageView? = null
    private var bonusHintsView: AppCompatImageView? = null
    private var isCanShowUnlockDialog = false
    private var hintGuideView: View? = null
    private var canShowBonusHints = false
    private var paintGuideView: View? = null
    private var hintPanel: ConstraintLayout? = null
    private var progressStep = 0
    private var isTaskCompleted = false
    private var isDoubleHintsActive = false
    private var currentColorId = 0
    private var isResumedFromBackground = false
    private var hasCompleted = false
    private var isAdClosed = false
    private lateinit var bucketProgressValueTV: AppCompatTextView
    private lateinit var bucketProgressView: ProgressBar
    var adLoadingView: View? = null
    /**
     * Read from AdStaticSpaceManager.hintAdSpace, as rewardAd, adHelper and mainAdSpace are. The
     * bucket reward buttons check and load it.
     */
    private val bucketRewardAd: AdSpace = AdStaticSpaceManager.hintAdSpace

    val doubleHintsTimer: CountDownTimer
        get() = autoDoubleHintsTimer

    val taskCallback: TaskDrawingFacility.SectionCallback
        get() = callback

    private var double_coin: AppCompatImageView? = null
    private var cardGiftView: AppCompatImageView? = null
    private var playAnimationStub: ViewStub? = null
    lateinit var imageView: AppCompatImageView
    private lateinit var playMusicStub: ViewStub
    private var diamondItemCountText: AppCompatTextView? = null
    var showCardEvent = false
    private var cardEventItemCountContainer: ConstraintLayout? = null
    private var diamondItemCountStub: ViewStub? = null
    private var isDoubleHintsGranted = false
    private var hintUsedCount = 0
    private var isDreamTruece = false
    private var groupIdList: RecyclerView? = null
    private var progressViewDouble: PaintProgressView? = null
    private var doubleHintsLayout: ConstraintLayout? = null
    private var bucket_reward_tv: AppCompatTextView? = null
    private var lottieAnimationView: LottieAnimationView? = null
    private var backbug: ConstraintLayout? = null
    private var saveButton: AppCompatImageView? = null
    private var cardEventThumbnail: String = ""
    private var rewardCount = 0
    var headerIconView: AppCompatImageView? = null
    var propsIconView: AppCompatImageView? = null
    lateinit var stubHintGuide: ViewStub
    lateinit var stubPaintGuide: ViewStub
    var animation: Animation? = null
    var isRewardAdRequested = false
    var selectedPosition = 0
    var pendingHintCount = 0

    private var isMainHintEnabled = false
    private var timestampMillis = 0L
    private var drawingSubmitted = false
    private var lottieView: LottieAnimationView? = null

    var iconView: AppCompatImageView? = null
    var playTimer: PlayTimer? = null
    var resumeTimerOnStart: Boolean = false
    var secondaryAdSpace: AdSpace? = null
    var adSpace: AdSpace? = null
    var auxiliaryAdSpace: AdSpace? = null
    var isStarted: Boolean = false
    /**
     * Set true in onResume and false in onPause. Each of the four CountDownTimer objects defined
     * in this class checks it on every tick and on finish, and stops early when it is false, so
     * their ad and panel steps do not run while the screen is in the background.
     */
    var inForeground: Boolean = false
    var currentCount: Int = 0
    var mainAdSpace: AdSpace = AdStaticSpaceManager.hintAdSpace
    /**
     * Alias of hintAnimationTimer, cancelled in onDestroy.
     */
    val taskTimer: CountDownTimer
        get() = hintAnimationTimer
    var pendingCount: Int = 0
    /**
     * Alias of autoCloseListener, cancelled in onDestroy.
     */
    val idleTimer: CountDownTimer
        get() = autoCloseListener
    /**
     * Alias of autoHintRunnable; onStop removes it from mainHandler.
     */
    val pendingRunnable: Runnable
        get() = autoHintRunnable
    /**
     * Alias of countDownTimer. onStart restarts it when resumeTimerOnStart is set, and onStop
     * cancels it.
     */
    val resumeTimer: CountDownTimer
        get() = countDownTimer

    /**
     * Called by the ColorUnlockManager callback registered in onCreate. Shows or hides the banner
     * and rebinds every palette item.
     */
    fun onAdVisibilityChanged(isVisible: Boolean) {
        bannerAdView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        colorAdapter?.notifyDataSetChanged()
    }

    /**
     * Also posted 5 s after onBucketRewardClicked found no bucket ad. This path checks rewardAd,
     * so it either starts the bucket reward flow or gives up with a toast. bottomDivider is hidden
     * in both cases.
     */
    fun onRewardButtonClicked() {
        if (isRewardAdLoaded()) {
            showBucketRewardAd(BucketRewardType.MAX_PROGRESS)
        } else {
            val textResId = R.string.not_load_reward_ad_tips
            Toast.makeText(this, this.resources.getString(textResId), Toast.LENGTH_SHORT).show()
        }
        bottomDivider?.setVisibility(View.GONE)
    }


    /**
     * Runs 15 s after the last scheduleHintTimer call, through autoHintRunnable.
     */
    fun onRefreshRequested() {
        showNetworkError()
    }

    /**
     * Flies rewardNotifyView onto targetView over 500 ms: it fades to 0, moves by the difference
     * between the two centres and scales to targetView.width / rewardNotifyView.width. Callers
     * reset the notify view's translation to 0 first, so its x and y here are its layout position.
     * Example: target at x 100 with width 40 has centre 120; notify at x 300 with width 80 has
     * centre 340; translationX is -220 and the scale is 0.5. A target that is not laid out yet
     * (width 0) skips the flight and only refreshes the hint count.
     */
    fun animateRewardIcon(targetView: View?, isWatchAdsToUnlock: Boolean) {
        if (targetView != null) {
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

            // Avoids dividing by a zero width. The same end steps as AnimationEndListener run at
            // once, without animation.
            if ((rewardNotifyView?.width ?: 0) != 0) {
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
                rewardNotifyView?.setVisibility(View.GONE)
                isAnimating = false

                if (!isWatchAdsToUnlock) {
                    updateHintCount()
                } else {
                    // Path for a props reward (isWatchAdsToUnlock). The card event gains progress
                    // and the props counter is refreshed. The count comes from the event's remote
                    // props when BuildConfig.USE_LOCAL_EVENT_PROPS is false, and from the stored
                    // local count otherwise.
                    val info = CardEventInfo.instance
                    if (info != null) {
                        info.addProgress()

                        val count = if (!BuildConfig.USE_LOCAL_EVENT_PROPS) {
                            CardEventInfo.instance?.eventProps?.count ?: 0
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

    /**
     * Places hintIconView over the point deltaY percent along the progress view's content width,
     * minus 13 dp (half of 26 dp) to centre it. Example: content width 600 and deltaY 70 give 420
     * px minus 13 dp. Without a bucketView or content view the width is 0, so only the offset
     * remains.
     */
    private fun updateHintIconPosition(deltaY: Long) {
        hintIconView?.visibility = View.VISIBLE
        val parentView  = bucketView
        var totalWidth =0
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

    /**
     * Same placement as updateHintIconPosition, applied to backIconView. onPaintProgressChanged
     * passes the bonus hints limit here.
     */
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
        val clampedTranslation = totalWidth.toFloat() * deltaY / 100 - DisplayUtils.dpToPx(26.0f) / 2
        backIconView?.translationX = clampedTranslation
    }

    /**
     * Ignored while the loading scene runs or while bucket mode is on. If hints are not unlimited
     * (giftHidden is false) and none are left, the player is routed to a reward ad. Otherwise the
     * view is centred on the current section's label and one hint is used.
     */
    private fun onHintClicked(v: View) {
        if (isLoading()) {
            return
        }
        val bucketEnabled = bucketInfo?.isEnabled ?: false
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
        hideHintGuide()

        // The first time this happens, RewardAdLoadingDialogFragment is shown and the flag is
        // stored and synced. After that, a loaded ad is shown straight away, and a missing ad
        // brings up the dialog again without rewriting the flag.
        if (!giftHidden && hintCount <= 0) {
            val showRewardDialogWhenPainting = PreferenceHelper.getBoolean(
                this@PaintingTaskActivity,
                "PalGames_prefRewardLoadingDialogWhenPaintingShown"
            )
            if (showRewardDialogWhenPainting && isRewardAdLoaded()) {
                showRewardAd(HintRewardManager.periodicalHintCount, false)
            } else {
                val dialog = RewardAdLoadingDialogFragment.newInstance(
                    "app_get_hint_when_painting"
                )
                dialog.setListener(RewardAdCallback(this))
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
            // With no current section, the nearest group is selected and the lookup is retried. If
            // there is still no section, the method returns before a hint is used.
            val pointInfo = paintingTask?.getCurrentSection() ?: run {
                paintingTask?.selectNearestGroup()
                paintingTask?.getCurrentSection() ?: return
            }

            // Map the section position from the task resolution to the view's coordinate size
            val baseResolution = drawingFacility3?.task?.resolveWidth() ?: 2048
            val displayWidth = taskView.getCoordSize().x.toFloat()

            taskView.animateToCenter(
                PointF(
                    pointInfo.labelPos.x * displayWidth / baseResolution,
                    pointInfo.labelPos.y * displayWidth / baseResolution
                )
            )

            hintRewardViewModel?.useHint()
            val id = intent.getStringExtra("extra_id")
            EventReporter.report("", Bundle().apply {
                putString("", id)
                putString(
                    "",
                    id + "-" + paintingTask?.currentGroup + "-" + pointInfo.labelPos.x + "-" +
                        pointInfo.labelPos.y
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

    /**
     * The navigation button behaves exactly like the system back key.
     */
    private fun onLeftQuickReveal(v: View) {
        onBackPressed()
    }

    /**
     * Restores the default zoom and hides coinIconView.
     */
    private fun onRightResetClicked(v: View) {
        coinIconView?.visibility = View.GONE
        taskView.resetScaleCenter()
    }

    /**
     * Only acts with the debug flag: it shows a toast and sets adReady, which makes TaskCallback
     * end each reveal with finishReveal instead of startReveal. Returns false, so the long press
     * is not reported as consumed.
     */
    private fun onLeftQuickRevealLongClicked(v: View): Boolean {
        if (DebugFlags.isEnabled()) {
            ToastUtils.makeTextOf(this, "Auto drawing", Toast.LENGTH_LONG).show()
            adReady = true
        }
        return false
    }

    /**
     * The amount is three times periodicalHintCount when the config is on and doubleHintsDismissed
     * is set, and twice otherwise. Example: with a periodical count of 5, that is 15 or 10 hints.
     * Without a loaded ad, the player gets a toast and the interstitial if it may show, and
     * hintAnimationTimer restarts its 7 s poll for the ad. The double hints panel is hidden in
     * both cases.
     */
    private fun onDoubleHintClicked(v: View) {
        if (isRewardAdLoaded()) {
            if (AppConfig.isEnabled() && doubleHintsDismissed) {
                showRewardAd(HintRewardManager.periodicalHintCount * 3, false)
            } else {
                showRewardAd(HintRewardManager.periodicalHintCount * 2, false)
            }
        } else {
            ToastUtils.makeText(
                this@PaintingTaskActivity,
                R.string.toast_message_double_hints_not_ready,
                Toast.LENGTH_SHORT
            ).show()
            showInterstitialAd()
            autoStartEnabled = true
            hintAnimationTimer.cancel()
            hintAnimationTimer.start()
        }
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

    /**
     * animationDelay is used both as the notify count and as the props reward amount. Without a
     * loaded ad, a toast and the interstitial appear instead, and the card award box stays
     * visible.
     */
    private fun onRewardClicked(v: View) {
        if (isRewardAdLoaded()) {
            rewardNotifyView?.setCardCountText(animationDelay)
            rewardNotifyView?.loadImage(
                this@PaintingTaskActivity,
                cardImageUrl
            )
            showRewardAd(animationDelay, showPropsReward = true)

            cardAwardContainer?.visibility = View.GONE
        } else {
            ToastUtils.makeText(
                this@PaintingTaskActivity,
                R.string.toast_message_double_hints_not_ready,
                Toast.LENGTH_SHORT
            ).show()
            showInterstitialAd()
        }

        val eventInfo = CardEventInfo.instance
        if (eventInfo != null) {
            EventReporter.report("", Bundle().apply {
                putString("", eventInfo.eventId)
            })
        }
    }

    /**
     * Update listener of guideAnimator. Scales the hint button and its label together around their
     * own centres, following values that rise from 1.0 to 1.2 and fall back.
     */
    private fun onHintScaleUpdate(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        hintView.pivotX = hintView.width / 2f
        hintView.pivotY = hintView.height / 2f
        hintView.scaleX = scale
        hintView.scaleY = scale
        hintText?.pivotX = (hintText?.width ?: 0) / 2f
        hintText?.pivotY = (hintText?.height ?: 0) / 2f
        hintText?.scaleX = scale
        hintText?.scaleY = scale
    }

    private fun runAutoHint() {
        onHintClicked(hintView)
    }

    private fun showTitleText() {
        titleText?.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless music is enabled. The first click builds and starts the helper. Later
     * clicks toggle between play and pause and store the choice under
     * PalGames_prefPlayPaintingMusic, which onCreate and onResume read.
     */
    private fun onMusicClick(view: View) {
        if (isMusicEnabled()) {
            if (mp3Helper == null) {
                initMusicHelper()
            } else {
                val id = intent.getStringExtra("extra_id")
                mp3Helper?.let { helper ->
                    if (helper.playing) {
                        helper.pause()
                        PreferenceHelper.putBoolean(this, "PalGames_prefPlayPaintingMusic", false)
                        val bundle = Bundle()
                        bundle.putString("", id)
                        EventReporter.logEvent("", bundle)
                    } else {
                        helper.play()
                        PreferenceHelper.putBoolean(this, "PalGames_prefPlayPaintingMusic", true)
                        val bundle = Bundle()
                        bundle.putString("", id)
                        EventReporter.logEvent("", bundle)
                    }
                }
            }
        }
    }

    /**
     * Fed by both paintingTaskLiveData and TaskStateStore's LiveData. Once a task is stored, every
     * later emission returns at the top, so the first task that arrives is the one painted. A
     * loading state shows the loading scene. An error with no task shows a toast, logs and
     * finishes the activity.
     */
    private fun onTaskResourceChanged(resource: Resource<out PaintingTask?>) {
        Logger2.d(TAG, "onChange: ${resource.status}, message: ${resource.message}, data: ${resource.data}")
        if (paintingTask != null) {
            return
        }
        taskViewModel?.loadProgress(false)?.observe(this, Observer { onPaintProgressChanged() })
        if (resource.isLoading) {
            startTaskTimer()
            return
        }
        if (resource.isError) {
            if (paintingTask == null) {
                val message = getString(
                    com.paint.by.number.coloring.book.R.string.toast_message_setup_painting_error,
                    resource.message
                )
                ToastUtils.makeText(this, message, 0).show()
                val bundle = Bundle()
                bundle.putString("", "Setup painting fail: ${resource.message}")
                EventReporter.logEvent("", bundle)
                finish()
            }
            return
        }
        // Order matters here. The listener is attached and paintingTask set before the palette,
        // selection, bucket and progress views read it. Only after that is the facility created
        // and its resource preparation started, reporting to DrawingPrepareCallback.
        val task = resource.data ?: return
        task.addProgressListener(lottieListener)
        paintingTask = task
        // A task that has never started moves to Processing; any other state is kept.
        if (task.getExecuteStatus() == ExecuteStatus.None) {
            task.setExecuteStatus(ExecuteStatus.Processing)
        }
        // isFirstPaint becomes true only here, and only when the task arrives with no region
        // painted.
        if (!isFirstPaint) {
            isFirstPaint = task.regionCount == 0
        }
        refreshPaletteList()
        resetDrawingState()
        applyBucketInfo()
        updateProgress()
        val facility = TaskDrawingFacility(task)
        drawingFacility3 = facility
        val appContext = applicationContext
        facility.prepareDrawingResourcesAsync(appContext, DrawingPrepareCallback(this, facility))
    }

    /**
     * isUnlockDialogShown limits the body to a single run per activity. The facility is bound only
     * when drawingFacility2 is set.
     */
    override fun onTaskCompleted() {
        if (!isUnlockDialogShown) {
            drawingFacility2?.let { onDacilityComplete(it) }
            isUnlockDialogShown = true
        }
    }

    override fun onProgressIncremented() {
        progressIncrementCount += 1
    }

    /**
     * The exit interstitial needs all of these: interstitials enabled, at least DELAY_MILLIS (5 s)
     * since the activity object was built, a loaded task that is not Done, and an ad that is
     * loaded and allowed to show. Example: leaving 3 s after opening shows nothing. super.finish()
     * runs in every case.
     */
    override fun finish() {
        if (ColorUnlockManager.getInstance().isInterstitialEnabled() && System.currentTimeMillis() - createdAtMillis >= DELAY_MILLIS) {
            val task = paintingTask
            if (task != null && task.getExecuteStatus() != ExecuteStatus.Done) {
                if (interstitialAd?.isLoaded() == true) {
                    if (interstitialAd?.canShow(true) == true) {

                        interstitialAd?.show(this, null)

                        EventReporter.logAdEvent("exit")
                    }

                }
            }
        }

        super.finish()
    }

    /**
     * AutoSize adaptation is cancelled on every lookup, so this screen's resources use the
     * unadapted display metrics.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        AutoSizeCompat.cancelAdapt(res)
        return res
    }

    /**
     * Resets any earlier flight transform, sets the count and plays the scale animation. Its end
     * runnable flies the notify view to hintView and refreshes the hint count.
     */
    fun showRewardAndShowHint(count: Int) {
        rewardNotifyView?.apply {
            visibility = View.VISIBLE
            alpha = 1f
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
            setNotifyCount(count)
            playScaleAnimation(createHintRunnable(false))
        }
    }

    /**
     * Acts only in bucket builds and for a section with bounds. The section centre is converted to
     * view coordinates, and when that succeeds, refreshHintPosition steps the bucket down by one.
     */
    fun focusTaskArea(section: PaintSection?) {
        if (!BuildConfig.enableBucket) return
        if (section == null) {
            return
        }
        val bound = section.rect ?: return
        val point = taskView.taskToViewCoord(bound.centerX(), bound.centerY())
        if (point != null) {
            val resultPoint = Point(point.x.toInt(), point.y.toInt())
            val rect = Rect()
            if (resultPoint.y > rect.centerY()) {
                resultPoint.y -= DisplayUtils.dpToPx(40F).toInt()
            }

            refreshHintPosition()
        }
    }

    fun markFinishedOnce() {
        if (clickedFlag) return
        clickedFlag = true
    }

    /**
     * Cancels the auto double hints timer only in debug builds; in other builds it does nothing.
     */
    fun cancelCountdown() {
        if (AppConfig.isDebug()) {
            doubleHintsTimer.cancel()
        }
    }

    /**
     * Paints the current section as a bucket fill through handleTouch with TaskCallback. This
     * happens only when bucket builds are on and bucketInfo reports that the bucket is available.
     */
    fun startBucketFill() {
        val enableBucket = BuildConfig.enableBucket
        if (enableBucket) {
            if (bucketInfo?.isAvailable() == true) {
                val section = paintingTask?.getCurrentSection()
                if (section != null) {
                    drawingFacility3?.handleTouch(section, callback, true)
                }
            }
        }
    }
    // 广告已加载则直接发放奖励，否则先加载广告
    fun onDoubleBucketRewardClicked() {
        if (isBucketRewardAdLoaded()) {
            showBucketRewardAd(BucketRewardType.DOUBLE_MAX_PROGRESS)
        } else {
            loadBucketRewardAd()
        }
    }

    /**
     * When the ad is missing, it is loaded, the loading view is shown, and onRewardButtonClicked
     * runs 5 s later to either show the reward or give up with a toast.
     */
    fun onBucketRewardClicked() {
        if (isBucketRewardAdLoaded()) {
            showBucketRewardAd(BucketRewardType.MAX_PROGRESS)
        } else {
            loadBucketRewardAd()
            adLoadingView?.visibility = View.VISIBLE
            adLoadingView?.postDelayed({ onRewardButtonClicked() }, 5000L)
        }
    }

    /**
     * The flag picks the target and is also passed on as isWatchAdsToUnlock. True flies to
     * hintPanel and adds card event progress; false flies to hintView and refreshes the hint
     * count.
     */
    fun createHintRunnable(useHintPanel: Boolean): Runnable {
        val view: View? = if (useHintPanel) hintPanel else hintView
        return Runnable { animateRewardIcon(view, useHintPanel) }
    }

    /**
     * Stores and syncs the shown flag so the guide is not offered again, ends the pulse animator
     * and hides the guide view.
     */
    fun hideHintGuide() {
        PreferenceHelper.putBoolean(this, "PalGames_prefHintGuideShown", true)
        SaveGameDataManager.syncPreferences(this, "app_type_shared_preference")
        guideAnimator?.end()
        hintGuideView?.visibility = View.GONE
    }

    /**
     * Stops the loading scene now if it is ready. Otherwise it registers the stop to run once the
     * scene has loaded.
     */
    fun hideLoading() {
        if (callbackHolder.ready) {
            callbackHolder.onStop()
        } else {
            callbackHolder.setOnLoadedListener { callbackHolder.onStop() }
        }
    }

    /**
     * Raises the bucket's ceiling to 200 and swaps in the double-bucket image and bar drawable.
     * The bar and label then show the current progress; for example, 150 is shown as 150%.
     */
    fun showDoubleBucket() {
        bucketAnimation2?.setImageResource(R.drawable.img_double_bucket)
        bucketProgressView.progressDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.progress_horizontal_double_bucket, theme
        )
        bucketInfo?.setMaxProgress(200.0f)
        val progress = bucketInfo?.progress?.toInt() ?: 0
        bucketProgressView.progress = progress
        bucketProgressValueTV.text = "$progress%"
        Toast.makeText(this, resources.getString(R.string.double_bucket_time), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * The paint guide flag is written only once. The task view redraws before the guide view is
     * hidden.
     */
    fun hidePaintGuide() {
        if (!PreferenceHelper.getBoolean(this, "PalGames_prefPaintGuideShown", false)) {
            PreferenceHelper.putBoolean(this, "PalGames_prefPaintGuideShown", true)
            SaveGameDataManager.syncPreferences(this, "app_type_shared_preference")
        }
        taskView.requestRedraw()
        paintGuideView?.visibility = View.GONE
    }

    fun showDoubleHints() {
        findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_double_hints)
        findViewById<ImageView>(R.id.lottie_double_hint_mask).setImageResource(R.drawable.img_double_hints_animation_fg)
    }

    /**
     * percent is painted regions over all sections, for example 45 of 60 gives 75; zero sections
     * give 0 instead of dividing by zero. The double hints and bonus hints markers are hidden at
     * or past their remote limits; below them, the icons are positioned at the limit after layout.
     * In bucket builds, the bucket animation shows only for percent 0 to 30. updateProgress then
     * rewrites the title, which this method reads back to trigger the save.
     */
    fun onPaintProgressChanged() {
        val task = paintingTask
        if (task != null) {
            progressView?.setPaintMax(task.getSectionCount())
            progressView?.contentView?.visibility = View.VISIBLE
            val percent = if (task.getSectionCount() > 0) {
                task.regionCount * 100 / task.getSectionCount()
            } else {
                0
            }
            if (BuildConfig.doubleHints &&
                PreferenceHelper.getBoolean(this, "PalGames_prefShowDoubleHints", true)
            ) {
                val doubleHintsLimit = RemoteConfigManager.getInstance().getDoubleHintsMaxProgress()
                val bonusHintsLimit = RemoteConfigManager.getInstance().getBonusHintsMaxProgress()
                val progress = percent.toLong()
                if (progress >= doubleHintsLimit) {
                    doubleHintsView?.visibility = View.GONE
                } else if (!isDoubleHintsActive) {
                    if (doubleHintsView?.visibility == View.GONE) {
                        progressView?.contentView?.post {
                            updateHintIconPosition(doubleHintsLimit)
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
                    taskViewModel?.isFeatureEnabled(this) == true
                ) {
                    progressView?.contentView?.post {
                        updateProgressIconPosition(bonusHintsLimit)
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
        updateProgress()
        val text = titleTextView?.text
        // 进度显示到 100 时保存任务
        if ((text ?: "").contains("100")) {
            paintingTask?.let { saveWhenDone(it, it.getTaskId()) }
        }
    }

    fun showTripleHints() {
        findViewById<ImageView>(R.id.iv_double_hints).setImageResource(R.drawable.ic_three_hints)
        findViewById<ImageView>(R.id.lottie_double_hint_mask).setImageResource(R.drawable.img_three_hints_animation_bg)
    }

    fun isRewardAdLoaded(): Boolean {
        return rewardAd?.isLoaded() ?: false
    }

    fun isDrawingCompleted(): Boolean {
        return isTaskCompleted
    }

    /**
     * Opens the finishing screen for this task with the current bucket index, then closes this
     * screen.
     */
    fun launchFinishActivityAndFinish(taskId: String) {
        Logger2.i("Transition", "launchFinishActivityAndFinish")
        launchFinishActivity(taskId, currentIndex, true, null)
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

    /**
     * Builds the TaskFinishingActivity intent from this screen's theme and module extras (missing
     * ones become empty). It adds the unlock-dialog flag and, when set, the daily date, then
     * starts it without a transition. Nothing happens when launch is false.
     */
    fun launchFinishActivity(taskId: String, index: Int, launch: Boolean, options: Bundle?) {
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
            if (dailyDate.isNotEmpty()) {
                finishIntent.putExtra("daily_date", dailyDate)
            }
            startActivity(finishIntent, options)
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Hands taskKey to AdSpaceHelper. While that helper reports isPending, a finished facility
     * waits in DrawingPrepareCallback instead of being bound.
     */
    fun showTaskAd() {
        adCallback.show(this, taskKey)
    }

    fun loadRewardAd() {
        rewardAd?.load(this, null)
    }

    fun loadBucketRewardAd() {
        bucketRewardAd.load(this, null)
    }

    /**
     * The build flag and the skip check come first. An unset key reads as true, so the guide is
     * due only after the key has been stored as false.
     */
    fun shouldShowHintGuide(): Boolean {
        if (!BuildConfig.enableHintGuide) {
            return false
        }
        if (GameApplication.shouldSkipGuide()) {
            return false
        }
        return !PreferenceHelper.getBoolean(this, "PalGames_prefHintGuideShown", true)
    }
    /**
     * Same reset and scale animation as showRewardAndShowHint, but it runs only when
     * bucketHintEnabled is set. Its end runnable flies to hintPanel and adds card event progress.
     */
    fun showRewardNotify(count: Int) {
        if (!bucketHintEnabled) return
        rewardNotifyView?.visibility = View.VISIBLE
        rewardNotifyView?.alpha = 1f
        rewardNotifyView?.translationX = 0f
        rewardNotifyView?.translationY = 0f
        rewardNotifyView?.scaleX = 1f
        rewardNotifyView?.scaleY = 1f
        rewardNotifyView?.setNotifyCount(count)
        rewardNotifyView?.playScaleAnimation(createHintRunnable(true))
    }

    /**
     * Persists bucketInfo through the view model, in bucket builds only. Called after each save
     * and when a task arrives.
     */
    fun applyBucketInfo() {
        if (BuildConfig.enableBucket) {
            bucketInfo?.let {
                taskViewModel?.saveBucketInfo(it)
            }
        }
    }

    /**
     * Loads the hint ad space on every call and shows it only from the load callback, with
     * BucketAdListener carrying the reward type. A failed load is ignored, so nothing is shown.
     */
    fun showBucketRewardAd(rewardType: BucketRewardType) {
        adHelper.load(this, object : MADAdController.LoadCallback() {
            override fun onLoadFailed(error: String?) {
                super.onLoadFailed(error)
            }

            override fun onLoaded(ad: Any?) {
                super.onLoaded(ad)
                adHelper.show(
                    this@PaintingTaskActivity,
                    BucketAdListener(this@PaintingTaskActivity, rewardType)
                )
            }
        })
    }

    /**
     * With z true, the action is dropped unless isCompleted is set and 30 s have passed since the
     * last accepted call. Example: after a run at 10 000 ms, a call at 35 000 ms comes 25 s later
     * and is dropped; a call at 40 000 ms runs and becomes the new mark. The action then runs at
     * once, or waits in pendingAction while a save holds adShown.
     */
    fun runThrottledAction(z: Boolean, action: () -> Unit) {
        if (z) {
            if (!isCompleted) return
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - elapsedTime < 30000) return
            elapsedTime = currentTimeMillis
        }

        if (!adShown) {
            pendingAction = null
            action()
        } else {
            pendingAction = action
        }
    }

    /**
     * Ends the session, resets the tracker, hides backIconView when z is set and plays the gift
     * animation. When that animation ends, the double hints panel shows and the 15 s hintTimer
     * starts. The report gives progress as a percent, with the section count raised to at least 1,
     * so an empty task reports 0%.
     */
    fun finishTaskWithReport(z: Boolean) {
        cancelCountdown2()
        resetProgress()
        if (z) {
            backIconView?.visibility = View.GONE
        }

        animationHelper.bindViews(this)

        if (AppConfig.isDoubleHintsEnabled()) {
            showDoubleHints()
        }

        animationHelper.listener = (object : GiftAnimationController.AnimationFinishListener {
            override fun onFinish() {
                drawingStateStore.bindViews(this@PaintingTaskActivity)
                drawingStateStore.show()
                hintTimer.start()
            }
        })

        animationHelper.startAnimation()

        val holeColoredCount = paintingTask?.let { it.regionCount * 100 / it.getSectionCount().coerceAtLeast(1) } ?: 0
        val bundle = Bundle()
        bundle.putString("", "$holeColoredCount%")
        if (AppConfig.isDoubleHintsEnabled()) {
            if (doubleHintsDismissed) {
                bundle.putString("type", "3hints")
            } else {
                bundle.putString("type", "2hints")
            }
        }
        EventReporter.logEvent("", bundle)
    }

    /**
     * Defers to the main thread. z true calls showRewardAndShowHint with animationDelay; z false
     * calls showRewardNotify with i.
     */
    fun postDeferredUpdate(i: Int, z: Boolean) {
        mainHandler.post { handleCallback(z, this, i) }
    }


    /**
     * refreshPaintingState first removes any earlier posting, so each call restarts the full 15 s
     * wait instead of stacking runnables.
     */
    fun scheduleHintTimer() {
        refreshPaintingState()
        mainHandler.postDelayed(autoHintRunnable, 15000L)
    }

    /**
     * One step while the bucket drains. At 100 or more, the max-bucket visuals are reset. At 0,
     * filling ends and the auto hints timer is armed again. Otherwise progress drops by 1, and the
     * bar and label are redrawn only on multiples of 3. Example: 100 to 99 is shown, 98 and 97 are
     * not, 96 is shown.
     */
    fun refreshHintPosition() {
        bucketInfo?.let {
            if (it.progress >= 100f) {
                bucketAnimation2?.cancelAnimation()
                bucketAnimation2?.setImageResource(R.drawable.img_bucket)
                bucketProgressView.progressDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.progress_horizontal_bucket,
                    theme
                )
            }

            if (it.progress == 0f) {
                it.isFilling = false
                startAutoDoubleHintsTimer()
            } else {
                it.progress = it.progress - 1f
                if (it.progress.toInt() % 3 == 0) {
                    bucketProgressView.progress = it.progress.toInt()
                    bucketProgressValueTV.text = "${it.progress.toInt()}%"
                }
            }
        }
    }

    /**
     * The source is real_from when present and taskKey otherwise, and a daily task always counts
     * as module_detail. The parameter named bundle is the task id stored in the record list.
     */
    fun trackTaskSource(bundle: String) {
        val extra = intent.getStringExtra("real_from").orEmpty()
        var from = ""
        if (extra.isNotBlank()) {
            from = extra
        } else {
            from = taskKey
        }
        if (dailyDate.isNullOrBlank().not()) {
            from = "module_detail"
        }
        from.let { source ->
            saveFinishedRecord(PreferenceHelper.getRecordKey(), bundle, source)
        }
    }

    /**
     * adShown stays true until the save callback runs. That callback clears it, runs any action
     * runThrottledAction deferred, and releases the facility if the activity was destroyed
     * meanwhile, since onDestroy skips the release while adShown is set. With no facility nothing
     * is saved, but bucket info still is.
     */
    fun saveTaskProgress(z: Boolean) {
        val task = paintingTask ?: return
        val facility = drawingFacility3

        if (facility != null) {
            adShown = true
            taskViewModel?.savePaintingTask(
                task,
                facility,
                false,
                object : TaskCacheManager.ResultCallback {
                    override fun onComplete(success: Boolean) {
                        adShown = false
                        val action = pendingAction
                        setPendingAction(null)
                        action?.invoke()
                        if (isDestroyed) {
                            facility.release()
                        }
                    }
                },
                z
            )
        }
        applyBucketInfo()
    }

    /**
     * Called at 100% from onPaintProgressChanged. The save passes true as its last argument. Its
     * callback clears adShown, restores the immersive layout and recentres the view. It then runs
     * SaveTaskCompleteAction once ActivityCacheManager has preloaded the task, and fades every
     * untagged child of the root out over 800 ms; views with a tag stay visible.
     */
    fun saveWhenDone(task: PaintingTask, source: String) {
        trackTaskSource(task.getTaskId())
        taskViewModel?.savePaintingTask(
            task,
            drawingFacility3,
            false,
            object : TaskCacheManager.ResultCallback {
                override fun onComplete(success: Boolean) {
                    adShown = false
                    updateLayoutState()
                    taskView.resetScaleCenter()

                    ActivityCacheManager.preload(task) {
                        SaveTaskCompleteAction(this@PaintingTaskActivity, source).invoke()
                    }

                    val viewGroup = getBottomPanel()
                    if (viewGroup != null) {
                        val iterator = viewGroup.children.iterator()
                        for (element in iterator) {
                            if (element.tag == null) {
                                val alpha = ObjectAnimator.ofFloat(element, "alpha", 1f, 0f)
                                alpha.duration = 800
                                alpha.start()
                            }
                        }
                    }
                    EventReporter.logTaskDone(source)
                }
            },
            true
        )
        applyBucketInfo()
    }


    /**
     * The callbacks only log, except onSharedElementEnd, which starts the loading scene once the
     * entry transition has finished.
     */
    fun setupSharedElementCallback() {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: List<String?>?,
                sharedElements: MutableMap<String?, View?>?
            ) {
                super.onMapSharedElements(names, sharedElements)
                Logger2.log("sharedElement", "onMapSharedElements")
            }

            override fun onSharedElementEnd(
                sharedElementNames: List<String?>?,
                sharedElements: MutableList<View?>?,
                sharedElementSnapshots: MutableList<View?>?
            ) {
                "sharedElement".let {
                    Logger2.log(
                        it,
                        "onSharedElementEnd"
                    )
                }
                super.onSharedElementEnd(
                    sharedElementNames,
                    sharedElements,
                    sharedElementSnapshots
                )
                startTaskTimer()
            }

            override fun onSharedElementStart(
                sharedElementNames: List<String?>?,
                sharedElements: MutableList<View?>?,
                sharedElementSnapshots: MutableList<View?>?
            ) {
                "sharedElement".let {
                    Logger2.log(
                        it,
                        "onSharedElementStart"
                    )
                }
                super.onSharedElementStart(
                    sharedElementNames,
                    sharedElements,
                    sharedElementSnapshots
                )
            }

            override fun onSharedElementsArrived(
                sharedElementNames: List<String?>?,
                sharedElements: MutableList<View?>?,
                listener: SharedElementCallback.OnSharedElementsReadyListener?
            ) {
                "sharedElement".let {
                    Logger2.log(
                        it,
                        "onSharedElementsArrived"
                    )
                }
                super.onSharedElementsArrived(
                    sharedElementNames,
                    sharedElements,
                    listener
                )
            }
        })
    }


    fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }


    fun setSelectedBucketIndex(index: Int) {
        countdownSeconds = index
    }

    /**
     * Selects the task's current group in the palette, refreshes its done and total counts and
     * scrolls the palette to it. A group missing from the item list leaves the scroll position
     * unchanged.
     */
    fun resetDrawingState() {
        paintingTask?.let { task ->
            val currentGroup = task.currentGroup
            val sectionCount = task.getSectionCountOf(currentGroup)
            val doneCount = task.getDoneSectionCount(currentGroup)
            colorAdapter?.selectGroup(currentGroup)
            colorAdapter?.updateGroupProgress(sectionCount, doneCount, true)
            val groupItems = task.getGroupItems()
            if (groupItems.isNotEmpty()) {
                val targetItem = groupItems.firstOrNull { it.groupId == currentGroup }
                val index = groupItems.indexOf(targetItem)
                if (index != -1) {
                    groupIdList?.smoothScrollToPosition(index)
                    return
                }
            }
        }
    }

    /**
     * Sends the task's group list to the palette. With colour prices on and fewer than 3 groups, a
     * reward ad that may show but has not loaded is requested through showRewardAd, which shows it
     * once loaded.
     */
    fun refreshPaletteList() {
        this.paintingTask?.let { task ->
            val groupItems = task.getGroupItems()
            colorAdapter?.submitGroups(groupItems)
            if (BuildConfig.COLOR_PRICE_ENABLED && groupItems.size < 3) {
                val adSpace = rewardAd
                if (adSpace != null && adSpace.canShow(false) && !adSpace.isLoaded()) {
                    showRewardAd()
                }
            }
        }
    }

    /**
     * A missing extra becomes "Null", so only an empty extra finishes the activity here. The hint
     * count and unlimited-hints LiveData feed the companion handlers, which refresh the hint
     * label.
     */
    fun initViewModels() {
        val taskId = intent.getStringExtra("extra_id") ?: "Null"
        if (TextUtils.isEmpty(taskId)) {
            finish()
            return
        }

        val factory = PaintingTaskViewModelFactory(application, taskId)
        taskViewModel = ViewModelProvider(this, factory).get(PaintingTaskViewModel::class.java).apply {
            paintingTaskLiveData.observe(this@PaintingTaskActivity) { state ->
                onTaskResourceChanged(state)
            }
        }

        hintRewardViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(HintRewardViewModel::class.java).apply {
            getHintRewardCountLive().observe(this@PaintingTaskActivity) { count ->
                onGroupChanged(this@PaintingTaskActivity, count)
            }

            getHintRewardUnlimitedLive().observe(this@PaintingTaskActivity) { unlimited ->
                onUnlimitedHintsChangedListener(this@PaintingTaskActivity, unlimited)
            }
        }
    }

    /**
     * Reads the daily date, inflates the layout and wires up the buttons, palette and stubs. It
     * runs before initViewModels because taskView is lateinit and is set here, and the task
     * observers write into these views.
     */
    fun initViews() {
        val extraId = intent.getStringExtra("extra_id")
        val dailyDateExtra = intent.getStringExtra("daily_date")
        if (dailyDateExtra != null && dailyDateExtra.isNotEmpty()) {
            dailyDate = dailyDateExtra
            EventReporter.logEvent("Daily_PaintingTask_onCreate", Bundle().apply {
                putString("cardName", extraId.toString())
            })
        }
        setContentView(R.layout.activity_painting_task)
        allContainer = findViewById(R.id.all)
        findViewById<LottieAnimationView>(R.id.lv_on_sale).visibility = View.GONE

        backButtonView = findViewById<AppCompatImageView>(R.id.iv_navigation)?.apply {
            setOnClickListener(::onLeftQuickReveal)
        }
        saveButton = findViewById(R.id.iv_save)
        titleTextView = findViewById(R.id.tv_progress)
        progressView = findViewById(R.id.progressbar)
        hintView = findViewById(R.id.hint_btn)
        taskView = findViewById(R.id.task_view)
        taskView.setTaskViewTouchListener(taskViewTouchListener)
        taskView.setTaskViewStateChangedListener(taskViewStateChangedListener)
        imageView = findViewById(R.id.iv_touch_animation)
        colorImageView = findViewById(R.id.iv_section_reveal)
        hintIconView = findViewById<AppCompatImageView>(R.id.iv_reset_scale)?.apply {
            setOnClickListener(::onRightResetClicked)
        }
        groupIdList = findViewById<RecyclerView>(R.id.group_id_list)
        if (!GameApplication.isLowEndDevice()) {
            taskDoneAnimation = findViewById<TaskDoneLottieAnimationView>(R.id.color_done_animation_view)
        }

        colorAdapter = TaskPaintController(this)
        groupIdList?.adapter = colorAdapter
        colorAdapter?.setOnColorSelectedListener(object : TaskPaintController.OnColorSelectedListener {
            override fun onColorSelected(paletteIndex: Int) {
                // Palette taps are ignored while isAdShown is set, and a tap on the group already
                // selected changes nothing. A newly chosen group is redrawn and scrolled to, and
                // the long press guide may appear unless double hints were granted.
                if (!this@PaintingTaskActivity.isAdShown) {
                    val task = paintingTask
                    if (task == null || paletteIndex != task.currentGroup) {
                        paintingTask?.currentGroup = paletteIndex
                        taskView.invalidate()
                        this@PaintingTaskActivity.resetDrawingState()
                        if (!this@PaintingTaskActivity.isDoubleHintsGranted) {
                            if (LongPressGuideDialogFragment.shouldShow(this@PaintingTaskActivity)) {
                                LongPressGuideDialogFragment.newInstance()
                                    .show(
                                        supportFragmentManager,
                                        "long_press_guide_dialog"
                                    )
                            }
                        }
                    }
                }
            }

            // With PalGames_prefPaintGroup on, a long press paints the whole group through the
            // current facility.
            override fun onColorLongPressed(paletteIndex: Int) {
                if (PreferenceHelper.getBoolean(
                        this@PaintingTaskActivity,
                        "PalGames_prefPaintGroup"
                    )
                ) {
                    currentFacility?.drawSectionGroupAsync(
                        paletteIndex, callback
                    )
                }
            }
        })
        // Horizontal palette that refuses to scroll while the colour done animation is on screen.
        // That animation is placed from the item's position on screen.
        layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollHorizontally(): Boolean {
                return taskDoneAnimation?.visibility != View.VISIBLE
            }

            override fun canScrollVertically(): Boolean {
                return taskDoneAnimation?.visibility != View.VISIBLE
            }
        }.apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        groupIdList?.layoutManager = layoutManager

        setupLifecycleHelper()
        hintView.setOnClickListener(::onHintClicked)
        hintView.setOnLongClickListener(::onLeftQuickRevealLongClicked)
        stubPaintGuide = findViewById(R.id.stub_paint_guide)
        stubHintGuide = findViewById(R.id.stub_hint_guide)
        diamondItemCountStub = findViewById(R.id.stub_card_event_count)
        // Card event counter. With remote props, the event thumbnail is loaded into the counter
        // views and the remote count is shown. With local props, fixed icons are used and a stored
        // count of -1 is shown as unlimited.
        if (showCardEvent) {
            diamondItemCountStub?.inflate()
            cardEventItemCountContainer = findViewById(R.id.cl_card_event_item_count_container)
            diamondItemCountText = cardEventItemCountContainer?.findViewById(R.id.tv_item_count)
            if (!BuildConfig.enableEventProps) {
                val cardEventInfo = CardEventInfo.getCurrent()
                cardEventInfo?.let {
                    val thumbnail = cardEventInfo.thumbnail
                    thumbnail?.let {
                        SetImageByUrlUtils.setImage(
                            findViewById<AppCompatImageView>(R.id.iv_card_event_tips),
                            thumbnail
                        )
                        SetImageByUrlUtils.setImage(findViewById<AppCompatImageView>(R.id.iv_card), thumbnail)
                        SetImageByUrlUtils.setBackground(
                            cardEventItemCountContainer,
                            thumbnail
                        )
                        cardEventThumbnail = thumbnail
                    }
                }
                val cardEventProps = CardEventInfo.getCurrent()?.eventProps
                val diamondItemCount = if (cardEventProps != null) {
                    cardEventProps.count
                } else {
                    0
                }
                diamondItemCountText?.text =
                    getString(
                        R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                        diamondItemCount
                    )
            } else {
                cardEventItemCountContainer?.setBackgroundResource(R.drawable.top_props_icon)
                findViewById<AppCompatImageView>(R.id.iv_card_event_tips).setImageResource(R.drawable.top_gather_props_icon)
                findViewById<AppCompatImageView>(R.id.iv_card).setImageResource(R.drawable.top_props_icon)
                val crystalBallCount = PreferenceHelper.getInt(
                    this@PaintingTaskActivity,
                    "PalGames_prefEventsPropsCount",
                    0
                )
                val countStr = if (crystalBallCount == -1) {
                    getString(R.string.christmas_promotion_store_btn_hint_title_unlimited)
                } else {
                    getString(
                        R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                        crystalBallCount
                    )
                }
                diamondItemCountText?.text = countStr
            }
        }
        double_coin = findViewById<AppCompatImageView>(R.id.iv_gift)
        cardGiftView = findViewById<AppCompatImageView>(R.id.iv_card_gift)
        doubleHintsLayout = findViewById<ConstraintLayout>(R.id.cl_double_hints)
        backbug = findViewById<ConstraintLayout>(R.id.cl_card_award)
        doubleHintsLayout?.setOnClickListener(::onDoubleHintClicked)
        backbug?.setOnClickListener(::onRewardClicked)
        progressViewDouble = findViewById(R.id.progress_double_hints)
        progressBar = findViewById(R.id.progress_card_award)

        EventReporter.logEvent("")
        bucket_reward_tv = findViewById(R.id.tv_hint_reward_count)

        bannerAdView = findViewById<PaintingBannerAdView>(R.id.ad_view)
        rewardNotifyView = findViewById(R.id.reward_notify)
        bannerStub = findViewById(R.id.stub_play_music)

    }

    /**
     * 更新进度条
     */
    fun updateProgress() {
        // Percent is filled regions over all sections in integer division. A task with zero
        // sections throws inside the try; the error is reported and progress stays 0. A task with
        // some regions painted never shows 0: 3 of 500 gives 0, which is raised to 1.
        paintingTask?.let {
            val filledRegions = it.regionCount
            progressView?.setPaintProgress(filledRegions)
            var progress = 0
            try {
                val totalRegions = it.getSectionCount()
                progress = filledRegions * 100 / totalRegions
            } catch (e: Exception) {
                CrashReporter.reportException(
                    RuntimeException("setupProgress id=${it.getTaskId()}", e)
                )
            }

            val doubleHintsThreshold = RemoteConfigManager.getInstance().doubleHintsThreshold()
            val cardAwardThreshold = RemoteConfigManager.getInstance().cardAwardThreshold()
            if (progress == 0 && filledRegions != 0) {
                progress = 1
            }
            titleTextView?.text = getString(R.string.n_percentage, progress)
            progressView?.contentView?.post {
                getBottomPanel()
            }

            if (BuildConfig.doubleHints && PreferenceHelper.getBoolean(
                    this@PaintingTaskActivity,
                    "PalGames_prefShowDoubleHints", true
                )
            ) {
                // With the gift icon visible, progress at or past the double hints threshold
                // switches to the double hints images; the debug flag also grants them and opens
                // the card award box. Within 20 points below the threshold, a bucket fill starts.
                // Example with threshold 60: 45 starts a fill, and 60 shows double hints.
                if (double_coin?.visibility == View.VISIBLE) {
                    if (progress.toLong() >= doubleHintsThreshold) {
                        if (DebugFlags.isEnabled()) {
                            isDoubleHintsGranted = true
                            showDoubleHints()
                            doubleHintsLayout?.visibility = View.GONE
                            showCardAward()
                        }
                        showDoubleHints()
                    } else if (progress.toLong() >= doubleHintsThreshold - 20) {// 小于进度条阈值20%
                        startBucketFill()
                    }
                }
                if (cardGiftView?.visibility == View.VISIBLE && progress >= cardAwardThreshold) {
                    showCardAward()
                }
                if (isDreamTruece) {
                    double_coin?.visibility = View.GONE
                }
            }

            // In bucket builds, the bucket lottie is stopped and hidden once progress passes 30%.
            if (BuildConfig.enableBucket) {
                if (progress > 30) {
                    lottieAnimationView?.let {
                        it.cancelAnimation()
                        it.visibility = View.GONE
                    }
                }
            }

        }
    }

    /**
     * Needs bucketHintEnabled and positive start coordinates. A 20 dp icon is added to the root at
     * the start point and moved to the end point in 500 ms. getBottomPanel returns that same root,
     * so the icon is removed there on end or cancel.
     */
    fun flyRewardIcon(startX: Float, startY: Float, endX: Float, endY: Float) {
        if (bucketHintEnabled.not() || (startX > 0).not() || (startY > 0).not()) {
            return
        }
        val imageView = AppCompatImageView(this).apply {
            if (BuildConfig.USE_LOCAL_PROPS_ICON) {
                setImageResource(R.drawable.top_gather_props_icon)
            } else {
                CardEventInfo.getCurrent()?.thumbnail?.let { url ->
                    SetImageByUrlUtils.loadImage(this, url)
                }
            }
        }
        val size = DisplayUtils.dpToPx(20F).roundToInt()
        val layoutParams = ConstraintLayout.LayoutParams(size, size)
        imageView.layoutParams = layoutParams
        imageView.x = startX
        imageView.y = startY
        allContainer?.addView(imageView)

        val animX = ObjectAnimator.ofFloat(imageView, "x", startX, endX)
        val animY = ObjectAnimator.ofFloat(imageView, "y", startY, endY)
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

    /**
     * Without a section, onStart and onEnd run at once. The done animation plays only if the
     * palette item for the colour is laid out and the colour has a value; otherwise both calls
     * fall through to the bottom of the method. On low-end devices taskDoneAnimation is null, so
     * the calls at the bottom are used.
     */
    fun showColorDoneAnimation(
        paintSection: PaintSection?,
        onStart: () -> Unit,
        onEnd: () -> Unit
    ) {
        if (paintSection == null) {
            onStart.invoke()
            onEnd.invoke()
            return
        }
        paintingTask?.let { task ->
            val currentColorValue = task.currentGroup
            val completedSections = task.getPendingSections(currentColorValue)
            // The done animation only plays when the filled section was the last one of its color
            if (completedSections.size == 1 && completedSections[0].id == paintSection.id) {
                taskDoneAnimation?.let { animView ->
                    val currentColorIndex =
                        task.getGroupItems().indexOfFirst { it.groupId == currentColorValue }
                    val pos = IntArray(2)
                    groupIdList?.findViewHolderForLayoutPosition(currentColorIndex)?.itemView?.let { itemView ->
                        itemView.getLocationInWindow(pos)
                        val animationName = task.getGroupItems().getOrNull(currentColorIndex)?.color ?: run {
                            return@let
                        }
                        animView.translationX = pos[0] - DisplayUtils.dpToPx(1F)
                        onStart.invoke()
                        animView.playDoneAnimation(animationName, ColorDoneAnimationAction(onEnd))
                        colorAdapter?.markColorDone(currentColorValue)
                        // Returning here skips the fallback calls. onEnd is handed to
                        // ColorDoneAnimationAction instead.
                        return
                    }
                }
            }
            onStart.invoke()
            onEnd.invoke()
        }
    }

    /**
     * onBackPressed passes the painted percent as clickColorValue. Confirming the exit continues
     * into completeTask.
     */
    fun showExitDetailConfirm(paintingTask: PaintingTask, clickColorValue: Int) {
        val fragmentManager = supportFragmentManager
        val exitDialog = ExitDetailConfirmDialogFragment.newInstance(clickColorValue)
        exitDialog.exitListener = object : ExitDetailConfirmDialogFragment.ExitListener {
            override fun onExit() {
                completeTask()
            }
        }
        exitDialog.show(fragmentManager, "exit_detail_confirm")
    }

    /**
     * Returns while the paint guide overlay is showing. Both flags read as true when unset, so the
     * hint guide runs only once the paint guide flag is true and the hint guide flag has been
     * stored as false. It then stores true, inflates the guide and pulses the hint button. One
     * start plays four 500 ms cycles (repeatCount 3), and GuideAnimatorListener restarts it after
     * 1 s, up to three times.
     */
    fun showHintGuide() {
        if (overlayView?.visibility == View.VISIBLE) {
            return
        }
        if (PreferenceHelper.getBoolean(this, "PalGames_prefPaintGuideShown", true)) {
            if (PreferenceHelper.getBoolean(this, "PalGames_prefHintGuideShown", true)) {
                return
            }
            PreferenceHelper.putBoolean(this, "PalGames_prefHintGuideShown", true)
            SaveGameDataManager.saveData(this, "app_type_shared_preference")
            var n = Ref.IntRef()
            coverView = stubHintGuide.inflate()
            guideAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                addUpdateListener { onHintScaleUpdate(it) }
                addListener(GuideAnimatorListener(n, this@PaintingTaskActivity))
                repeatCount = 3
                duration = 500
            }
            guideAnimator?.start()
            EventReporter.trackEvent("")
        }
    }

    /**
     * Dismisses any old dialog and the pending runnable first. A new dialog appears only when
     * isAdShown2 is set and no task has arrived. Retry asks TaskCacheManager for the task again
     * and shows the loading scene; exit finishes the screen if the task is still missing.
     */
    fun showNetworkError() {
        refreshPaintingState()
        if (this.isAdShown2 && paintingTask == null) {
            this.networkErrorDialog = NetworkErrorDialogFragment.newInstance().also { dialog ->
                dialog.setOnActionListener(object : NetworkErrorDialogFragment.OnActionListener {
                    override fun onRetry() {
                        updateProgress()
                        if (paintingTask == null) {
                            taskViewModel?.let { TaskCacheManager.getPaintingTask(application, it.id) }
                            startTaskTimer()
                        }
                    }

                    override fun onExit() {
                        updateProgress()
                        if (paintingTask == null) {
                            this@PaintingTaskActivity.finish()
                        }
                    }
                })
                dialog.show(supportFragmentManager, "network_error_dialog")
            }
        }
    }

    /**
     * An unset paint guide flag reads as true, so the overlay appears only after the flag has been
     * stored as false.
     */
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
        taskView.resetScaleCenter()
        overlayView = stubPaintGuide.inflate()
        EventReporter.trackEvent("")
    }

    /**
     * Shows the loading scene unless the picture is already done or the scene is already ready.
     */
    fun startTaskTimer() {
        if (isDrawingCompleted()) {
            return
        }
        if (!callbackHolder.ready) {
            callbackHolder.onActivityCreated(this)
            callbackHolder.attachActivity(this)
        }
    }

    /**
     * Refreshes the execute status first and leaves a Done task alone. Otherwise the bucket is
     * marked in use and the current section is painted through handleTouch.
     */
    fun fillCurrentTask() {
        val paintingTask = paintingTask ?: return
        paintingTask.updateExecuteStatus()
        if (paintingTask.getExecuteStatus() == ExecuteStatus.Done) {
            return
        }
        bucketInfo?.setInUse(true)
        focusTaskArea(this.paintingTask?.getCurrentSection())
        this.paintingTask?.getCurrentSection()?.let { section ->
            drawingFacility3?.handleTouch(section, callback, true)
        }
    }

    /**
     * Loads the hint ad space and shows it from the load callback with HintAdListener; a failed
     * load restarts the 15 s hint wait. Only an amount of exactly twice periodicalHintCount is
     * tracked as doublehint, so a triple amount is tracked as hint.
     */
    fun showRewardAd(hintCount: Int = HintRewardManager.periodicalHintCount, showPropsReward: Boolean = false) {
        cancelCountdown()
        this.adHelper.load(this, object : MADAdController.LoadCallback() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                scheduleHintTimer()
            }

            override fun onAdLoaded(adInfo: Any?) {
                super.onAdLoaded(adInfo)
                adHelper.let { adSpace ->
                    adSpace.show(this@PaintingTaskActivity, HintAdListener(this@PaintingTaskActivity, showPropsReward, hintCount))
                    if (showPropsReward) {
                        EventReporter.trackRewardAd("paintingtask_propsreward")
                    } else {
                        EventReporter.trackRewardAd(
                            if (hintCount == HintRewardManager.periodicalHintCount * 2) "doublehint" else "hint"
                        )
                    }
                }
            }
        })
    }

    /**
     * Adds to the bucket, caps it at 100 and redraws the bar. Example: 70 + 50 is capped to 100
     * and the max bucket animation plays, while 70 + 20 gives 90 and the plain image. The cap
     * stays 100 even after showDoubleBucket has raised the maximum to 200.
     */
    fun addBucketProgress(progress: Float) {
        bucketInfo?.let { bucket ->
            val newProgress = if (bucket.progress + progress >= 100F) 100F else bucket.progress + progress
            bucket.progress = newProgress

            this.bucketProgressView.progress = bucket.progress.toInt()
            this.bucketProgressValueTV.text = "${bucket.progress.toInt()}%"
            if (bucket.progress == 100F) {
                bucketAnimation2?.let { anim ->
                    anim.setAnimation("max_bucket_animation.json")
                    anim.playAnimation()
                }
            } else {
                bucketAnimation2?.let { anim ->
                    anim.cancelAnimation()
                    anim.setImageResource(R.drawable.img_bucket)
                }
            }
        }
    }

    fun resetProgress() {
        this.analyticsTracker.reset()
    }

    fun startBucketFill2() {
        // Attaches the session to this activity before beginning it; cancelCountdown2 ends it.
        backPressedCallback.attach(this)
        backPressedCallback.begin()
    }

    /**
     * Starts the gift animation. finishTaskWithReport sets the listener that runs when it ends.
     */
    fun startPaintDrawing() {
        this.animationHelper.startAnimation()
    }

    /**
     * With unlimited hints (giftHidden), the count label is hidden and nothing else changes.
     */
    fun updateHintCount() {
        if (giftHidden) {
            bucket_reward_tv?.visibility = View.GONE
            return
        }

        // A positive hint count shows the count. Otherwise the ad label shows, and an
        // interstitial is shown only when preloading is on and no rewarded ad is loaded.
        if (hintCount > 0) {
            bucket_reward_tv?.text = hintCount.toString()
        } else {
            bucket_reward_tv?.text = getString(R.string.ad)
            if (BuildConfig.AD_SDK_ENABLED && isRewardAdLoaded().not()) {
                showInterstitialAd()
            }
        }
    }

    /** Inflates the music button when the task has music and music playing is available. */
    fun initPlayMusicButton() {
        if (!currentTaskMusic.isNullOrBlank() && isMusicEnabled()) {
            playMusicButton = bannerStub?.inflate() as? PlayMusicButtonView
            playMusicButton?.show()
            playMusicButton?.setButtonOnClickListener { view -> onMusicClick(view) }
        }
    }

    /** Adds a record for taskId to the list stored under musicKey, unless one is already there. */
    fun saveFinishedRecord(musicKey: String, taskId: String, status: String) {
        try {
            val gson = Gson()
            // A stored value that parses to null is replaced by an empty list.
            val list: MutableList<TaskRecord> =
                gson.fromJson(PreferenceHelper.getString(musicKey), object : TypeToken<List<TaskRecord?>?>() {}.type)
                    ?: ArrayList<TaskRecord>()
            val foundTask = list.firstOrNull { task -> task.taskId == taskId }
            if (foundTask == null) {
                // Only the first record for a task id is kept; later calls with another status do
                // not change it.
                list.add(TaskRecord(taskId, status))
                val json = gson.toJson(list)
                PreferenceHelper.putString(musicKey, json)
            }
        } catch (e: Exception) {
            // Parse and write errors are printed and swallowed, so the record is simply not added.
            e.printStackTrace(System.err)
        }
    }

    /** Start playing painting task animation */
    fun playTaskDoneAnimation() {
        // Skipped unless the main hint is enabled (onCreate turns it off for card tasks), and
        // skipped while a card event is available. It cancels the session, starts the gift
        // animation, hides hintIconView and starts the tracker with animationDelay. When the
        // tracker ends, the hint panel shows and the 5 s unlock wait starts.
        if (!isMainHintEnabled) {
            return
        }

        val currentCardEvent = CardEventInfo.getCurrent()
        if (currentCardEvent != null && currentCardEvent.isAvailable) {
            return
        }

        cancelCountdown2()

        startPaintDrawing()

        hintIconView?.visibility = View.GONE

        // Start playing animation
        analyticsTracker.startTracking(this@PaintingTaskActivity, animationDelay)
        analyticsTracker.setFinishListener(object : TaskEventBus.FinishListener {
            override fun onFinish() {
                hintPanel?.visibility = View.VISIBLE

                countDownTimer.start()
            }
        })
        analyticsTracker.start()

        CardEventInfo.getCurrent()?.let {
            val latestEvent = it.eventId
            if (latestEvent != null) {
                EventReporter.reportEventWithPlaceholder("", Bundle().apply {
                    putString("", latestEvent)
                })
            }
        }
    }

    /** Loads the drawing facility into the task view and reports once its image has loaded. */
    fun onDacilityComplete(drawingFacility: TaskDrawingFacility) {
        taskView.bindFacility(drawingFacility, object : PaintingTaskView.OnImageLoadedListener {
            override fun onLoaded() {
                super.onLoaded()

                // The image can finish loading after the activity has started to close; in that
                // case nothing more is done.
                if (isFinishing || isDestroyed) return

                callbackHolder.updateProgress(100)
                // This scope is tied to the activity's lifecycle, so the wait is cancelled when
                // the activity is destroyed.
                lifecycleScope.launch(Dispatchers.Default) {
                    ImageLoadWaitAction(this@PaintingTaskActivity).run()
                }

                EventReporter.reportTaskOnly(drawingFacility.task.getTaskId())

                ReportHelper.reportContent(ReportHelper.ReportContent.TokenTaskDetailPageLoaded)

                // The view model's task LiveData is no longer observed once the image is on
                // screen. TaskStateStore's observer remains, but onTaskResourceChanged returns
                // early for it.
                taskViewModel?.paintingTaskLiveData?.removeObservers(this@PaintingTaskActivity)
            }
        })
    }

    /** Mark the task id that has shown enter interstitial ad */
    fun markEnterAdShown(uniqueId: String) {
        if (!ColorUnlockManager.getInstance().isAdFree) { // Only save status if user cannot get ad free
            val shownTaskIds = PreferenceHelper.getStringSet(this@PaintingTaskActivity, "PalGames_prefTaskIdSetShownEnterAd").toMutableSet()
            if (!shownTaskIds.contains(uniqueId)) {
                shownTaskIds.add(uniqueId)
                PreferenceHelper.putStringSet(this@PaintingTaskActivity, "PalGames_prefTaskIdSetShownEnterAd", shownTaskIds)
                SaveGameDataManager.saveAppType(this@PaintingTaskActivity, "app_type_shared_preference")
            }
        }
    }

    /**
     * Cancels the PaintingSession started by startBucketFill2.
     */
    fun cancelCountdown2() {
        backPressedCallback.cancel()
    }

    /** Creates the music helper for the current task, starts playback and reports it. */
    fun initMusicHelper() {
        mp3Helper = PaintingMp3Helper.create(
            this,
            currentTaskMusic,
            object : PaintingMp3Helper.PlaybackListener {
                override fun onStart() {
                    playMusicButton?.showIdleState()
                }

                override fun onPrepare() {
                    playMusicButton?.showPlayState()
                }

                override fun onPause() {
                    playMusicButton?.showSuspendState()
                }

                override fun onResume() {
                    playMusicButton?.showIdleState()
                }

                override fun onStop() {
                    playMusicButton?.showSuspendState()
                }
            })
        mp3Helper?.play()

        val taskId = intent.getStringExtra(extraId)
        Bundle().apply {
            putString("", taskId)
            EventReporter.reportEventWithPlaceholder("", this)
        }
    }

    /**
     * Ignored once completeTask has started (isColorChanged). With no task or no sections, the
     * screen just closes. Otherwise an exit within 30 s is reported. At 50% or more, and if the
     * dialog may show, the player is asked to confirm; for example, 30 of 60 regions is 50 and
     * asks. Every other case saves and leaves through completeTask.
     */
    override fun onBackPressed() {
        if (isColorChanged) {
            return
        }

        val paintingTask = this.paintingTask
        if (paintingTask == null || paintingTask.getSectionCount() == 0) {
            finish()
            overridePendingTransition(0, 0)
        } else {
            val pageDuration = System.currentTimeMillis() - createdAtMillis
            if (pageDuration <= 30000L) {
                Bundle().apply {
                    putString("", paintingTask.getTaskId())
                    EventReporter.reportEventWithPlaceholder("", this)
                }
            }
            val progress = paintingTask.regionCount * 100 / paintingTask.getSectionCount()

            if (progress >= 50
                && ExitDetailConfirmDialogFragment.canShow(this@PaintingTaskActivity)
            ) {
                showExitDetailConfirm(paintingTask, progress)
            } else {
                completeTask()
            }
        }

        clearHintTimers()
    }

    /**
     * Views come first because taskView is lateinit and is set there; the view models follow, and
     * their observers write into those views. Ads are loaded next, and the interstitial and banner
     * are shown at once when the ad flow is off. The task brief is loaded on the io scheduler and
     * applied on the main thread, and its Disposable is kept for onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSharedElementCallback()

        // Low-memory devices get no fill animation, whatever the preference says.
        animEffectThumbnail = (!GameApplication.isLowMemory
            && PreferenceHelper.getBoolean(this@PaintingTaskActivity, "PalGames_fill_animation", BuildConfig.paintAnimEffect))

        if (BuildConfig.enableNewEventTab && intent.getBooleanExtra("is_card_task", false)) {
            isMainHintEnabled = false
        }

        initViews()
        initViewModels()


        updateHintCount()
        showTaskAd()
        loadRewardAd()
        // The exit interstitials (finish, completeTask) are loaded only while their switches are on.
        if (ColorUnlockManager.getInstance().isInterstitialEnabled()) interstitialAd?.load(this)
        if (ColorUnlockManager.getInstance().isEnabled()) bannerAd?.load(this)

        if (!AdFlowConfig.isEnabled) {
            showInterstitialAd()
            bannerAd?.show(this@PaintingTaskActivity, null)
        }

        bannerLoader?.show(this@PaintingTaskActivity, null)
        ColorUnlockManager.getInstance().register(adListener)

        val taskId = intent.getStringExtra(extraId) ?: "Null"
        taskKey = intent.getStringExtra("") ?: "Null"
        // A second source of task resources beside the view model; onTaskResourceChanged takes
        // only the first task.
        TaskStateStore.getTaskLiveData(taskId).observe(this) { resource ->
            onTaskResourceChanged(resource)
        }
        val targetTaskId = taskId
        // Reports only for a task whose index is 1 (see currentIndex).
        if (currentIndex == 1) {
            Bundle().apply {
                putString("", taskId)
                putString("", taskKey)
                EventReporter.reportEventWithPlaceholder("", this)
            }
            Bundle().apply {
                putString("", taskId)
                EventReporter.reportEventWithPlaceholder("", this)
            }
        }

        // Load the task brief in the background and apply it on the main thread
        Single.create<PaintingTaskBrief> { emitter -> loadTaskBrief(targetTaskId, emitter) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<PaintingTaskBrief> {
            // The brief supplies the colour price count and the music. Music starts at once unless
            // the player turned it off, and a brief without an id skips playback.
            override fun onSuccess(t: PaintingTaskBrief) {
                callbackHolder.setTaskBrief(t)
                this@PaintingTaskActivity.colorCount = t.colorPriceList?.size ?: 0
                this@PaintingTaskActivity.currentTaskMusic = t.music

                initPlayMusicButton()

                val taskId = t.id
                if (!taskId.isNullOrBlank()) {
                    if (PreferenceHelper.getBoolean(this@PaintingTaskActivity, "PalGames_prefPlayPaintingMusic", true)) {
                        initMusicHelper()
                    } else {
                        playMusicButton?.showSuspendState()
                    }
                }
            }

            // The failure is only reported; the screen carries on without music.
            override fun onError(e: Throwable) {
                CrashReporter.reportException(RuntimeException("PaintingTaskActivity, task is null: $targetTaskId"))
            }

            override fun onSubscribe(d: Disposable) {
                this@PaintingTaskActivity.disposable = d
            }

        })

        // Mark the start-paint guide as shown
        if (!PreferenceHelper.getBoolean(this@PaintingTaskActivity, "PalGames_prefStartPaintGuideShown")) {
            PreferenceHelper.putBoolean(this@PaintingTaskActivity, "PalGames_prefStartPaintGuideShown", true)
            SaveGameDataManager.saveAppType(this@PaintingTaskActivity, "app_type_shared_preference")
        }
        PreferenceHelper.registerListener(this@PaintingTaskActivity, preferenceListener)

        // animationDelay serves as the props reward amount and the notify count (onRewardClicked,
        // handleCallback). It stays 0 when the new event tab is off and no card event is current.
        if (!BuildConfig.enableNewEventTab) {
            val currentCardEvent = CardEventInfo.getCurrent()
            if (currentCardEvent != null) {
                // The card event of this version carries no colour limit (max colours - 100 was
                // used); the new event tab's 500 stands in.
                animationDelay = 500
            }
        } else {
            animationDelay = 500
        }

        // With the ad flow off, a reward ad that is already loaded is shown right away, and so is
        // a loaded interstitial that may show.
        if (!AdFlowConfig.isEnabled && rewardAd?.isLoaded() == true) {
            showRewardAd()
        }

        if (!AdFlowConfig.isEnabled && interstitialAd?.isLoaded() == true && interstitialAd?.canShow(true) == true) {
            interstitialAd?.show(this@PaintingTaskActivity, null)
        }
    }

    /**
     * The facility is released here only when no save is running; otherwise the save callback in
     * saveTaskProgress releases it. Handler posts, three of the timers, the guide animator, the
     * preference listener, the brief subscription and the music are stopped, and several ad spaces
     * are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        fadeAnimation = null
        ColorUnlockManager.getInstance().removeListener(adListener)
        mainAdSpace.release()
        adSpace?.release()
        bannerAd?.release()
        secondaryAdSpace?.release()
        auxiliaryAdSpace?.release()
        if (!adShown) {
            drawingFacility3?.release()
        }
        drawingFacility3 = null
        taskView.recycle()
        taskTimer.cancel()
        guideAnimator?.cancel()
        idleTimer.cancel()
        playTimer?.let { timer ->
            intent.getStringExtra("extra_id")?.let { taskId ->
                timer.pause()
                // Reports the painting time in seconds.
                EventReporter.logPaintingTime("", taskId, timer.elapsedMillis() / 1000, isTaskCompleted)
                timer.reset()
            }
        }
        PreferenceHelper.unregisterListener(this, preferenceListener)
        disposable?.dispose()
        mp3Helper?.stop()
        doubleHintsTimer.cancel()
    }

    /**
     * Sets inForeground to false first, so running timers stop on their next tick. Then it pauses
     * play time, music and the ad timers.
     */
    override fun onPause() {
        super.onPause()
        inForeground = false
        playTimer?.pause()
        mp3Helper?.pause()
        adHelper.stopTimer()
        adSpace?.stopTimer()
        bannerAd?.stopTimer()
        secondaryAdSpace?.stopTimer()
        auxiliaryAdSpace?.stopTimer()
        doubleHintsTimer.cancel()
    }

    /**
     * Restores immersive mode, redraws a loaded task, and resumes music only if the player left it
     * on. While the picture is unfinished, it arms the auto hints timer again.
     */
    override fun onResume() {
        super.onResume()
        inForeground = true
        hideSystemUi()
        if (paintingTask != null) {
            taskView.requestRedraw()
        }
        playTimer?.resume()
        val helper = mp3Helper
        if (helper != null && PreferenceHelper.getBoolean(this, "PalGames_prefPlayPaintingMusic", true)) {
            helper.play()
        }
        adHelper.resume()
        mainAdSpace.resume()
        adSpace?.resume()
        bannerAd?.resume()
        secondaryAdSpace?.resume()
        auxiliaryAdSpace?.resume()
        if (!isDrawingCompleted()) {
            startAutoDoubleHintsTimer()
        }
    }

    /**
     * Refreshes the hint label and restarts the unlock wait if resumeTimerOnStart is set.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        updateHintCount()
        if (resumeTimerOnStart) {
            resumeTimer.start()
        }
    }

    /**
     * Progress is saved only when something was painted since the last save (drawingReady) and
     * completeTask has not taken over (isBucketHidden). drawingReady is then cleared, so a later
     * stop without painting does not save again. All main handler posts are dropped.
     */
    override fun onStop() {
        super.onStop()
        isStarted = false
        if (drawingReady && !isBucketHidden) {
            paintingTask?.let { task ->
                if (task.regionCount > 0) {
                    saveTaskProgress(false)
                }
                markEnterAdShown(task.getTaskId())
            }
        }
        drawingReady = false
        refreshPaintingState()
        mainHandler.removeCallbacks(autoHintRunnable)
        mainHandler.removeCallbacks(pendingRunnable)
        mainHandler.removeCallbacksAndMessages(null)
        resumeTimer.cancel()
        mp3Helper?.pause()
    }

    /**
     * Sets isColorChanged so further back presses are ignored. At 50% or more, bannerAd's exit ad
     * is shown when enabled; for example, 25 of 40 regions is 62%, so the ad is tried. If
     * something was painted since the last save, the task is saved and the screen finishes in the
     * save callback; otherwise it finishes at once.
     */
    fun completeTask() {
        val task = paintingTask
        if (task != null) {
            setupLifecycleHelper()
            isBucketHidden = true
            isColorChanged = true
            val callback = object : TaskCacheManager.ResultCallback {
                override fun onComplete(result: Boolean) {
                    adShown = false
                    updateLayoutState()
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
            // Shows the exit ad once at least half of the task is painted.
            if (
                ColorUnlockManager.getInstance().isEnabled() &&
                (task.regionCount * 100) / task.getSectionCount() >= 50
            ) {
                bannerAd?.let { ad ->
                    ad.show(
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
            if (drawingReady && task.regionCount > 0) {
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
            markEnterAdShown(task.getTaskId())
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Skipped when auto hints are off, the gift animation is running, the double hints panel is
     * visible or the bucket is full. Otherwise the timer restarts from the beginning.
     */
    fun startAutoDoubleHintsTimer() {
        val unlimitedHint = this.giftHidden
        Logger2.d(TAG, "startAutoDoubleHintsTimer unlimitedHint=" + unlimitedHint)
        if (!AppConfig.isAutoHintEnabled()) {
            return
        }
        if (animationHelper.isAnimating) {
            return
        }
        if (bottomLayout?.visibility == View.VISIBLE) {
            return
        }
        if (bucketInfo?.isFull() == true) {
            return
        }
        doubleHintsTimer.cancel()
        Logger2.d(TAG, "startAutoDoubleHintsTimer start")
        doubleHintsTimer.start()
    }

    /**
     * ORs the immersive sticky flag and fixed flag bits into the current flags, so bits set
     * elsewhere are kept. Called from onResume and, through updateLayoutState, after ads and
     * saves.
     */
    fun hideSystemUi() {
        val systemUiVisibility = window.decorView.systemUiVisibility
        val flags =
            systemUiVisibility or 1024 or 4 or 256 or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Dismisses the network error dialog, tolerating saved state, and removes the pending
     * auto-hint runnable.
     */
    fun refreshPaintingState() {
        networkErrorDialog?.dismissAllowingStateLoss()
        networkErrorDialog = null
        mainHandler.removeCallbacks(autoHintRunnable)
    }

    /** The screen's root: untagged children (all but the picture) fade out when the picture is done. */
    fun getBottomPanel(): ViewGroup? = allContainer

    fun setHintsVisible(visible: Boolean) {
        hintView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * TaskCallback copies this into autoStartEnabled when the picture is completed.
     */
    fun isAutoFillEnabled(): Boolean = autoPlay

    /** A reward ad was watched: the hints it pays are added to the count. */
    fun grantHints(count: Int) {
        hintRewardViewModel?.addHints(count)
    }

    /** Shows the screen's interstitial when it is loaded and its frequency allows it. */
    fun showInterstitialAd() {
        val ad = interstitialAd ?: return
        if (ad.isLoaded() && ad.canShow(true)) {
            ad.show(this, null)
        }
    }

    fun setLoading(loading: Boolean) {
        adLoadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun clearHintTimers() {
    }

    fun onTaskProgress(progress: Int) {
    }

    /** Shows the card award box; it closes by itself after 15 s (autoCloseListener). */
    fun showCardAward() {
        cardAwardContainer?.visibility = View.VISIBLE
        autoCloseListener.start()
    }

    /** Set while a hint reward ad failed to show; cleared when the reward is paid. */
    var paused = false

    /** Shows the paint guide; re-armed 5 s after each paint touch while the guide is not shown. */
    val exitRunnable: Runnable = Runnable { showPaintGuide2() }

    fun shouldShowPaintGuide(): Boolean = !isPaintGuideShowing()

    /** After the colour-unlock ad: palette taps are taken again. */
    fun startUnlockFlow() {
        colorAdapter?.setPaintingEnabled(true)
    }

    /** Binds the loading screen's views to this activity. */
    fun setupLifecycleHelper() {
        callbackHolder.onActivityCreated(this)
    }

    /** After a full-screen ad or a save: the immersive layout is set again. */
    fun updateLayoutState() {
        hideSystemUi()
    }

    /**
     * End of the reward icon flight started by animateRewardIcon. Hides the notify view, then,
     * depending on isWatchAdsToUnlock, either refreshes the hint label or adds card event progress
     * and updates the props counter.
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
                    info.addProgress()
                    val count: Int = if (!BuildConfig.USE_LOCAL_EVENT_PROPS) {
                        CardEventInfo.instance?.eventProps?.count ?: 0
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
    /**
     * Picks what BucketAdListener grants: MAX_PROGRESS fills the bucket to 100, and
     * DOUBLE_MAX_PROGRESS switches to the double bucket.
     */
    enum class BucketRewardType {
        MAX_PROGRESS,
        DOUBLE_MAX_PROGRESS
    }


    /**
     * Receives the result of each paint request sent with it (handleTouch, drawSectionGroupAsync).
     * A failure only ends the reveal animation.
     */
    class TaskCallback(private val activity: PaintingTaskActivity) : TaskDrawingFacility.SectionCallback {
        override fun onResult(success: Boolean, section: PaintSection?) {
            Logger2.log(TAG, "onResult: $success")
            if (success) {
                // A region was painted: progress is saved on the next stop or exit.
                activity.drawingReady = true
                EventReporter.reportTaskEvent(
                    activity.paintingTask?.getTaskId() ?: ""
                )
                // adReady switches between playing the reveal (startReveal) and jumping to its end
                // (finishReveal). The debug long press on the hint button sets it.
                if (!activity.adReady) {
                    activity.colorImageView.startReveal()
                } else {
                    activity.colorImageView.finishReveal()
                }
                // The section update and the full refresh run as the colour-done animation starts
                // and ends, or at once when no animation plays.
                activity.showColorDoneAnimation(
                    section,
                    SectionUpdateAction(section, activity),
                    FullRefreshAction(activity, this)
                )
                if (AppConfig.isDebug()) {
                    activity.paintingTask?.addAllSections()
                }
                // On completion, the hint icon is clicked to reset the zoom, the stored state is
                // cleared, and isTaskCompleted and isPendingRefresh are set. Index 0 tasks show
                // the close icon with the preview: type 1 loads it with Glide, skipping memory and
                // disk caches, and other types open a bitmap on the IO dispatcher. Index 1 tasks
                // run onPaintProgressChanged again after 500 ms.
                if (activity.paintingTask?.getExecuteStatus() == ExecuteStatus.Done) {
                    val taskId = activity.paintingTask?.getTaskId()
                    if (taskId != null) {
                        activity.autoStartEnabled = activity.isAutoFillEnabled()
                        activity.hintIconView?.performClick()
                        TaskStateStore.saveState(taskId, 0)
                        val task = activity.paintingTask
                        if (task != null) {
                            activity.isTaskCompleted = true
                            activity.isPendingRefresh = true
                            if (activity.currentIndex == 0) {
                                activity.closeButtonIcon?.setVisibility(View.VISIBLE)
                                if (task.getType() == 1) {
                                    val taskKey = PaintingTask.getPreviewPath(activity, taskId)
                                    activity.closeButtonIcon?.let {
                                        Glide.with(activity.applicationContext)
                                            .load(taskKey)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .addListener(
                                                TaskImageLoadListener(
                                                    activity,
                                                    task,
                                                    taskId
                                                )
                                            )
                                            .into(it)
                                    }
                                } else {
                                    activity.lifecycleScope.launch(
                                        Dispatchers.IO
                                    ) { openTaskWithBitmap(activity, task, taskId) }
                                }
                            } else {
                                activity.mainHandler.postDelayed({
                                    retryShowTask(activity, task, taskId)
                                }, 500)
                            }
                            activity.adShown = true
                            // applyTheme(taskId) stood here: defined nowhere, its job unknown. The save
                            // itself runs from onPaintProgressChanged (saveWhenDone at 100%).
                        }
                        if (PreferenceHelper.getBoolean(
                                activity,
                                "PalGames_prefFinishedVibration"
                            )
                        ) {
                            DisplayUtils.vibrateAsync(activity)
                        }
                    }
                }
            } else {
                activity.colorImageView.finishReveal()
            }
        }

        companion object {
            /**
             * Runs the progress check again; at 100%, its title check starts saveWhenDone.
             */
            fun retryShowTask(
                activity: PaintingTaskActivity,
                task: PaintingTask,
                taskId: String
            ) {
                activity.onPaintProgressChanged()
            }
        }
    }

    /**
     * Reports the outcome of prepareDrawingResourcesAsync for one facility. Any preparation error
     * shows its message as a toast, logs it and closes the screen.
     */
    class DrawingPrepareCallback(
        private val activity: PaintingTaskActivity,
        private val facility: TaskDrawingFacility
    ) : TaskDrawingFacility.PrepareCallback {
        override fun onError(exception: Throwable) {
            activity.getString(R.string.toast_message_prepare_drawing_resource_error, exception.message).let {
                ToastUtils.makeText(activity, it, Toast.LENGTH_SHORT).show()
            }
            EventReporter.logEvent("", Bundle().apply {
                putString("", "Fail to setup drawing resource: ${exception.message}")
            })
            activity.finish()
        }

        /**
         * The toast is posted with runOnUiThread, and only while the activity is still alive.
         */
        override fun onSvgParseFailed() {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.runOnUiThread {
                    showContourError(activity)
                }
            }
        }

        companion object {
            fun showContourError(activity: PaintingTaskActivity) {
                ToastUtils.makeText(activity, activity.getString(R.string.toast_message_prepare_contour_error), Toast.LENGTH_SHORT).show()
                EventReporter.logEvent("", Bundle().apply {
                    putString("", "Fail to prepare contour")
                })
            }
        }

        /**
         * While the AdSpaceHelper is pending, the facility is parked in activity.drawingFacility
         * and the helper is told to continue. Otherwise it is bound to the task view right away.
         */
        override fun onComplete() {
            if (activity.adCallback.isPending()) {
                activity.drawingFacility = facility
                activity.adCallback.onTaskFacilityLoadComplete()
            } else {
                activity.onDacilityComplete(facility)
            }
        }
    }

    class TaskRecordListType : TypeToken<List<TaskRecord>>()

    /**
     * Runs when the loading scene is done and swaps it for the task view. If the activity is
     * alive, it starts the 15 s hint wait, refreshes the palette for a finished picture and arms
     * the auto hints timer.
     */
    class OnLoadedBlock(private val activity: PaintingTaskActivity) : (() -> Unit) {
        override fun invoke() {
            activity.callbackHolder.loadingScene?.setVisibility(View.GONE)
            activity.taskView.setVisibility(View.VISIBLE)
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.scheduleHintTimer()
                if (activity.isDrawingCompleted()) {
                    activity.markFinishedOnce()
                    activity.refreshPaletteList()
                }
                activity.startAutoDoubleHintsTimer()
            }
        }
    }

    // Replays the progress animation after a pause, at most three times, then hides the overlay.
    class GuideAnimatorListener(private val count: Ref.IntRef, private val activity: PaintingTaskActivity) : Animator.AnimatorListener {
        companion object {
            fun startPulse(activity: PaintingTaskActivity) {
                activity.guideAnimator?.start()
            }
        }

        override fun onAnimationStart(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            // Counts ends. Ends 1 to 3 restart the pulse after 1 s and the fourth hides the cover
            // view, so the pulse plays four times in total.
            count.element++
            if (count.element <= 3) {
                activity.coverView?.postDelayed({ startPulse(activity) }, 1000)
            } else {
                activity.coverView?.setVisibility(View.GONE)
            }
        }

        /**
         * A cancelled pulse hides the cover view at once.
         */
        override fun onAnimationCancel(animation: Animator) {
            activity.coverView?.setVisibility(View.GONE)
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    /**
     * Listener of the hint RewardAdLoadingDialogFragment opened from onHintClicked. isReady is
     * fixed to false and the view callbacks do nothing; only the ad-state, enabled-state and
     * loading callbacks act.
     */
    class RewardAdCallback(private val activity: PaintingTaskActivity) : BannerControl {
        override fun onRefresh() {
        }

        override fun isReady(): Boolean {
            return false
        }

        override fun onActivated() = Unit

        override fun onDeactivated() = Unit

        /**
         * Checks the hint's reward ad whatever the value of isDirect.
         */
        override fun handleBackPress(isDirect: Boolean): Boolean = activity.isRewardAdLoaded()

        override fun onDestroyView() = Unit

        override fun setVisible(visible: Boolean) = Unit

        /**
         * The direct case only refreshes the hint label. Otherwise the hint reward ad is loaded
         * and shown.
         */
        override fun setEnabledState(isDirect: Boolean) {
            if (isDirect) {
                activity.updateHintCount()
            } else {
                activity.showRewardAd()
            }
        }

        override fun setLoading(isDirect: Boolean) {
            // The direct path sets the stored count to the periodical amount. Otherwise that
            // amount is passed to grantHints.
            if (isDirect) {
                activity.hintRewardViewModel?.saveHintCount(HintRewardManager.periodicalHintCount)
            } else {
                activity.grantHints(HintRewardManager.periodicalHintCount)
            }
        }
    }

    /**
     * Reports where the task came from: the task info's list key when there is one, the task id
     * joined with the event source, and the theme name.
     */
    class TaskInfoReporter(
        private val taskId: String,
        private val activity: PaintingTaskActivity,
    ) : (TaskInfo?) -> Unit {
        override fun invoke(p1: TaskInfo?) {
            reportTaskInfo(p1)
        }

        private fun reportTaskInfo(
            info: TaskInfo?,
        ) {
            val key = info?.taskListKey
            val bundle = Bundle()
            if (key != null) {
                bundle.putString("", key)
            }
            bundle.putString("", "${taskId}_${EventReporter.getEventSource()}")
            bundle.putString("", activity.intent.getStringExtra(EXTRA_THEME_NAME) ?: "")
            EventReporter.logEvent("", bundle)
        }
    }

    /**
     * Bucket reward ad callback for one reward type.
     */
    class BucketAdListener(private val activity: PaintingTaskActivity, private val type: PaintingTaskActivity.BucketRewardType) : MADAdController.AdCallback() {
        /**
         * Closing the ad restores immersive mode.
         */
        override fun onAdClosed() {
            super.onAdClosed()
            activity.updateLayoutState()
        }

        override fun onAdError(p0: Int, p1: String?) {
            super.onAdError(p0, p1)
            // The reward, which AdSpace passes as onAdError(amount, type), pauses first.
            // MAX_PROGRESS then fills the bucket and hides the loading view, DOUBLE_MAX_PROGRESS
            // shows the double bucket, and other types do nothing more.
            activity.paused = true
            when (type) {
                BucketRewardType.MAX_PROGRESS -> {
                    activity.addBucketProgress(100f)
                    activity.adLoadingView?.setVisibility(View.GONE)
                }
                BucketRewardType.DOUBLE_MAX_PROGRESS -> activity.showDoubleBucket()
                else -> Unit
            }
        }
    }

    /**
     * Hint reward ad callback. isDirect marks a props reward, which adds no hints in onAdError.
     */
    class HintAdListener(
        private val activity: PaintingTaskActivity,
        private val isDirect: Boolean,
        private val hintCount: Int
    ) : MADAdController.AdCallback() {
        override fun onAdError(p0: Int, p1: String?) {
            super.onAdError(p0, p1)
            activity.paused = true
            // The reward, which AdSpace passes as onAdError(amount, type): a non-direct request
            // adds hintCount hints through the view model.
            if (!isDirect) {
                activity.hintRewardViewModel?.addHints(hintCount)
            }
            if (AppConfig.isFeatureEnabled() && activity.isDoubleHintsPending) {
                activity.isDoubleHintsPending = false
            }
        }

        /**
         * After the ad closes, immersive mode returns. When isAdShown is set, the hints are
         * granted and paused is cleared. The 15 s hint wait then restarts and palette taps are
         * enabled again.
         */
        override fun onAdClosed() {
            super.onAdClosed()
            activity.updateLayoutState()
            if (activity.isAdShown) {
                activity.adRequestedFlag = true
                activity.paused = false
                activity.grantHints(hintCount)
            }
            activity.scheduleHintTimer()
            activity.startUnlockFlow()
        }
    }
    /**
     * Intent keys appear twice, under camelCase and upper-case names with equal values, so either
     * name reads the same extra.
     */
    companion object {
        const val extraModuleKey: String = "extra_module_key"
        const val extraId: String = "extra_id"
        const val extraCanShowUnlockDialog: String = "extra_is_can_show_unlock_dialog"
        const val EXTRA_THEME_NAME = "extra_theme_name"
        const val extraThemeKey: String = "extra_theme_key"
        const val extraThemePreview: String = "extra_theme_preivew"
        const val extraThemeBrief: String = "extra_theme_brief"

        const val SHORT_DELAY_MS = 5000L
        const val MEDIUM_DELAY_MS = 7000L

        const val extraJourneyStage: String = "extra_journey_stage"
        const val AUTO_REVEAL_DELAY_MS = 15000L

        const val HINT_DELAY_MS = 15000L
        const val LONG_TIMEOUT_MILLIS = 30 * 1000L

        const val REAL_FROM = "real_from"

        const val EXTRA_SUBJECT_KEY: String = "extra_subject_key"

        /**
         * Minimum time after the activity object is built before finish() may show an exit
         * interstitial.
         */
        const val DELAY_MILLIS = 5_000L

        @JvmField
        val TAG: String = "PaintingTaskPage"
        /**
         * A highlight pattern change is applied to the facility again on the io scheduler, and
         * TaskObserver receives the result on the main thread. The double hints switch runs the
         * progress check again. The fill animation switch recomputes animEffectThumbnail, here
         * checked against isLowEnd instead of the isLowMemory check used in onCreate.
         */
        private fun onPreferenceChangedListener(
            activity: PaintingTaskActivity, preferences: SharedPreferences, key: String?
        ) {
            when (key) {
                "PalGames_prefHighlightAreaPattern" -> Completable.create {
                    activity.drawingFacility3?.applyHighlightPattern(activity)
                    it.onComplete()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TaskObserver(activity))

                "PalGames_prefShowDoubleHints" -> activity.onPaintProgressChanged()
                "PalGames_fill_animation" -> {
                    activity.animEffectThumbnail = PreferenceHelper.getBoolean(
                        activity,
                        "PalGames_fill_animation",
                        BuildConfig.paintAnimEffect
                    ) && !GameApplication.isLowEnd
                }
            }
        }

        private fun onProgressChangedListener(activity: PaintingTaskActivity, progress: Int) {
            val p = if (activity.adCallback.isPending() && progress > 80) {
                80
            } else {
                progress
            }

            if (progress < 100) {
                activity.callbackHolder.updateProgress(p)
            }
            activity.scheduleHintTimer()
        }

        /**
         * Receives the hint count LiveData value. The label refreshes unless a hint reward ad has
         * already set adRequestedFlag.
         */
        private fun onGroupChanged(activity: PaintingTaskActivity, count: Int) {
            activity.hintCount = count

            if (!activity.adRequestedFlag) {
                activity.updateHintCount()
            }
        }

        /**
         * A null value is ignored. True means unlimited hints, which hides the count label on the
         * next refresh.
         */
        private fun onUnlimitedHintsChangedListener(activity: PaintingTaskActivity, b: Boolean?) {
            Logger2.d(
                TAG,
                "hintRewardViewModel grantUnlimitedHints=$b"
            )
            if (b != null) {
                activity.giftHidden = b
                if (!activity.adRequestedFlag) {
                    activity.updateHintCount()
                }
            }
        }

        /**
         * Looks in TaskCacheManager first, then in TaskStateStore. If neither has the brief, the
         * Single ends with an error, which onCreate only reports.
         */
        private fun loadTaskBrief(taskId: String, it: SingleEmitter<PaintingTaskBrief>) {
            val task = TaskCacheManager.findTaskBrief(taskId) ?: TaskStateStore.loadBrief(taskId)
            if (task != null) {
                it.onSuccess(task)
            } else {
                it.onError(Throwable("task is null"))
            }
        }

        /**
         * true shows the notify count from animationDelay and flies it to hintView. false uses
         * index as the count, and shows it only when bucket hints are on.
         */
        private fun handleCallback(flag: Boolean, activity: PaintingTaskActivity, index: Int) {
            if (flag) {
                activity.showRewardAndShowHint(activity.animationDelay)
            } else {
                activity.showRewardNotify(index)
            }
        }


        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val EXTRA_ID = "extra_id"
        const val EXTRA_IS_CAN_SHOW_UNLOCK_DIALOG = "extra_is_can_show_unlock_dialog"
        const val EXTRA_THEME_KEY = "extra_theme_key"
        const val EXTRA_THEME_PREVIEW = "extra_theme_preivew"
        const val DEFAULT_DELAY_MILLIS = 15000L
        const val EXTRA_REAL_FROM = "real_from"
        // Logs the call before forwarding it to Context.startActivity.
        @JvmStatic
        fun safedk_Context_startActivity(context: Context, intent: Intent?, options: Bundle?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent, options)
        }

        fun cacheBrief(brief: PaintingTaskBrief) {
            GameApplication.getInstance().cacheBrief(brief)
        }

        /**
         * Caches the brief in GameApplication, then puts each argument under its key. A null
         * subjectKey or realFrom is stored as null, and trackTaskSource reads a null real_from as
         * empty.
         */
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
            cacheBrief(taskBrief)
            val intent = Intent(context, PaintingTaskActivity::class.java)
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
