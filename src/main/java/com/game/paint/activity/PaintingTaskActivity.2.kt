package com.game.paint.activity

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.os.Handler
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
import com.game.paint.activity.fragment.NetworkErrorDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.ad.PaintingBannerAdView
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.media.PaintingMp3Helper
import com.game.paint.utils.DrawingHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.PaintingColorImageView
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.PlayMusicButtonView
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskDoneLottieAnimationView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.HintRewardViewModel
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.game.paint.widget.PaintProgressView
import io.reactivex.disposables.OooO0O0_2
import kotlin.o00OO0OO_2
import kotlin.oo0o0Oo_2
import paintingtask.PaintingSession
import paintingtask.RewardedAdLoader
import paintingtask.TaskDrawingState
import paintingtask.TaskEventBus
import paintingtask.TaskTimerHelper
import unlock.ColorUnlockManager
import adspace.AdSpace
import functions.ZeroArgFunction

/**
 * The class is open, but all of its state is private. Subclasses can only reach this state through
 * non-private members, not through these fields.
 */
open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    private var hintIconView: AppCompatImageView? = null
    private var titleTextView: AppCompatTextView? = null
    private var backIconView: AppCompatImageView? = null
    private var bottomToolbar: PaintProgressView? = null
    private var backButtonView: AppCompatImageView? = null
    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so these must be set before first use. The nullable
     * fields start as null instead and need null checks.
     */
    private lateinit var taskView: PaintingTaskView
    private var mp3Helper: PaintingMp3Helper? = null
    private lateinit var paintGuideStub: ViewStub
    private var bannerStub: ViewStub? = null
    private var bannerAdView: PaintingBannerAdView? = null
    private var rewardNotifyView: RewardNotifyView? = null
    private var playMusicButton: PlayMusicButtonView? = null
    private var isResumed = false
    private var isAdShown = false
    private lateinit var coinIconView: AppCompatImageView
    private lateinit var colorImageView: PaintingColorImageView
    private lateinit var hintGuideStub: ViewStub
    private var bottomDivider: View? = null
    private var hintRewardViewModel: HintRewardViewModel? = null
    private var cardEventCountText: AppCompatTextView? = null
    private var isUnlockDialogShown = false
    private var valueAnimator: ValueAnimator? = null
    private var drawingHelper: DrawingHelper? = null
    private var giftHidden = false
    private var isAnimating = false
    private var createdAtMillis = 0L
    private var coverView: View? = null
    private var clickedFlag = false
    private var isNetworkError = false
    private var cardEventContainer: ConstraintLayout? = null
    private var cardEventCountStub: ViewStub? = null
    private var isCompleted = false
    private var disposable: OooO0O0_2? = null
    private var bannerLoader: AdSpace? = null
    private var clickEventEnabled = false
    private var currentTaskId: String? = null
    private var bucketHintEnabled = false
    private var networkErrorDialog: NetworkErrorDialogFragment? = null
    private var rewardAd: AdSpace? = null
    private var interstitialAd: AdSpace? = null
    private var taskViewModel: PaintingTaskViewModel? = null
    private var nativeAd: AdSpace? = null
    private var drawingFacility: TaskDrawingFacility? = null
    private var progressBar: ProgressBar? = null
    private var doubleHintsDismissed = false
    private var isBucketHidden = false
    private var bucketInfo: PaintBuckInfo? = null
    /**
     * Primitive types cannot be lateinit, so the Int, Long and Boolean fields start at 0, 0L or
     * false until assigned.
     */
    private var colorCount: Int = 0
    private var currentDrawingFacility: TaskDrawingFacility? = null
    private var paintingTask: PaintingTask? = null
    private var currentIndex: Int = 0
    private var autoPlay: Boolean = false
    private var isColorChanged = false
    private var adRequested = false
    private var animEffectThumbnail = false
    private var autoRevealDelay = 0
    private var drawingReady = false
    private var adReady = false
    private var clickEventTriggered = false
    private var pendingAction: ZeroArgFunction<o00OO0OO_2>? = null
    private var isFirstResume = false
    private var fadeAnimation: Animation? = null
    private var isGuideShown = false
    private var isHintShowing = false
    private var closeButtonIcon: AppCompatImageView? = null
    private var recyclerView: RecyclerView? = null
    private var paintController: TaskPaintController? = null
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var bucketProgressText: AppCompatTextView
    private lateinit var bucketProgress: ProgressBar
    private var taskDoneAnimation: TaskDoneLottieAnimationView? = null
    private var progressView: PaintProgressView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var overlayView: View? = null
    private var rewardCountText: AppCompatTextView? = null
    private var allContainer: ConstraintLayout? = null
    private var bucketAnimation: LottieAnimationView? = null
    private var bucketAnimation2: LottieAnimationView? = null
    private var bottomTitleText: AppCompatTextView? = null
    private lateinit var closeIcon: AppCompatImageView
    private var cardAwardContainer: ConstraintLayout? = null
    private var hintButton: AppCompatImageView? = null
    private var countdownSeconds = 0
    private lateinit var pageName: String
    private lateinit var rewardedAdLoader: RewardedAdLoader
    private var BOND_FROM = ""
    private lateinit var handler: Handler
    private var lastClickAtMillis = 0L
    private var isBannerLoaded = false
    private lateinit var taskDrawingState: TaskDrawingState
    private lateinit var taskEventBus: TaskEventBus
    private lateinit var paintingSession: PaintingSession
    private lateinit var taskTimerHelper: TaskTimerHelper
    private lateinit var cardImageUrl: String
    private lateinit var autoDoubleHintsTimer: oo0o0Oo_2
    private lateinit var hintRunnable: Runnable
    private lateinit var adCallback: AdSpaceHelper
    private lateinit var adHelper: AdSpace
    /**
     * Each is a distinct anonymous object with no members, created once per activity instance.
     */
    private val lottieListener = object {}
    private val autoCloseListener = object {}
    private var animationDelay: Int = 0
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var autoHintRunnable: Runnable
    private lateinit var hintTimer: oo0o0Oo_2
    private lateinit var lazyDependency: oo0o0Oo_2
    private val callback = object {}
    private lateinit var colorUnlockListener: ColorUnlockManager.Listener
    private lateinit var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener
    private val callbackHolder = object {}
    private val stateObserver = object {}
    private var bucketType = 0
    private lateinit var dailyDate: String

    companion object {
        /**
         * These const vals are inlined into every caller at compile time, so changing a value
         * needs the callers rebuilt too, or they keep the old text.
         */
        const val extraModuleKey: String = "extra_module_key"
        const val extraId: String = "extra_id"
        const val extraCanShowUnlockDialog: String = "extra_is_can_show_unlock_dialog"
        const val EXTRA_THEME_NAME = "extra_theme_name"
        const val extraThemeKey: String = "extra_theme_key"
        /**
         * The key text itself is what gets stored and matched, so it must stay exactly as written;
         * only the Kotlin name can be renamed freely.
         */
        const val extraThemePreview: String = "extra_theme_preivew"
        const val extraThemeBrief: String = "extra_theme_brief"

        /**
         * 5 000 ms = 5 s; MEDIUM_DELAY_MS below is 7 000 ms = 7 s.
         */
        const val SHORT_DELAY_MS = 5000L
        const val MEDIUM_DELAY_MS = 7000L

        const val extraJourneyStage: String = "extra_journey_stage"
        /**
         * 15 000 ms = 15 s; HINT_DELAY_MS holds the same value, but each can be tuned alone.
         */
        const val AUTO_REVEAL_DELAY_MS = 15000L

        const val HINT_DELAY_MS = 15000L
        /**
         * 30 * 1000L = 30 000 ms, i.e. 30 s; the L suffix makes the product a Long, so it matches
         * the other millisecond values.
         */
        const val LONG_TIMEOUT_MILLIS = 30 * 1000L

        const val REAL_FROM = "real_from"

        const val EXTRA_SUBJECT_KEY: String = "extra_subject_key"

        /**
         * 5_000L is 5 000 ms, the same value as SHORT_DELAY_MS; they are separate constants, so
         * changing one leaves the other as it is.
         */
        const val DELAY_MILLIS = 5_000L

        @JvmField
        val TAG: String = "PaintingTaskPage"
    }
}
