package com.game.paint.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.BuildConfig
import com.game.paint.DebugFlags
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.LongPressGuideDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.PaintingBannerAdView
import com.game.paint.data.CardEventInfo
import com.game.paint.data.PaintingTask
import com.game.paint.tracking.CrashReporter
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.SetImageByUrlUtils
import com.game.paint.view.PaintingColorImageView
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskDoneLottieAnimationView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.HintRewardViewModel
import com.game.paint.widget.PaintProgressView
import com.paint.by.number.coloring.book.R
import config.ConfigManager
import taskhelper.TaskTimerHelper

/**
 * 功能：绘画模式
 */
open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    companion object {
        /**
         * 15000 ms, i.e. 15 seconds.
         */
        const val DEFAULT_DELAY_MILLIS = 15000L
        const val EXTRA_REAL_FROM = "real_from"
    }

    private var backButtonView: AppCompatImageView? = null
    private var titleTextView: AppCompatTextView? = null
    private var double_coin: AppCompatImageView? = null
    private var progressView: PaintProgressView? = null
    private var cardGiftView: AppCompatImageView? = null
    private lateinit var taskView: PaintingTaskView
    private lateinit var hintGuideStub: ViewStub
    private var playAnimationStub: ViewStub? = null
    private var bannerAdView: PaintingBannerAdView? = null
    private var rewardNotifyView: RewardNotifyView? = null
    private lateinit var imageView: AppCompatImageView
    private lateinit var colorImageView: PaintingColorImageView
    private lateinit var playMusicStub: ViewStub
    private var hintRewardViewModel: HintRewardViewModel? = null
    private var diamondItemCountText: AppCompatTextView? = null
    private var showCardEvent = false
    private var paintGuideView: View? = null
    private var cardEventItemCountContainer: ConstraintLayout? = null
    private var diamondItemCountStub: ViewStub? = null
    private var progressBar: ProgressBar? = null
    private var isDoubleHintsGranted = false
    private var paintingTask: PaintingTask? = null
    private var hintUsedCount = 0
    private var isDreamTruece = false
    private var hintIconView: AppCompatImageView? = null
    private var groupIdList: RecyclerView? = null
    private var colorAdapter: TaskPaintController? = null
    private var layoutManager: LinearLayoutManager? = null
    private var taskDoneAnimation: TaskDoneLottieAnimationView? = null
    private var progressViewDouble: PaintProgressView? = null
    private var doubleHintsLayout: ConstraintLayout? = null
    private var hintGuideView: View? = null
    private var bucket_reward_tv: AppCompatTextView? = null
    private var allContainer: ConstraintLayout? = null
    private var lottieAnimationView: LottieAnimationView? = null
    private lateinit var hintView: AppCompatImageView
    private var backbug: ConstraintLayout? = null
    private var saveButton: AppCompatImageView? = null
    private val callbackHolder = TaskTimerHelper(this)
    private var cardEventThumbnail: String = ""
    private var rewardCount = 0
    private var dailyDate: String = ""

    fun initViews() {
        val extraId = intent.getStringExtra("extra_id")
        val dailyDateExtra = intent.getStringExtra("daily_date")
        // Daily entries are detected by a non-empty date. A missing id is logged as the text
        // "null" by toString().
        if (dailyDateExtra != null && dailyDateExtra.isNotEmpty()) {
            dailyDate = dailyDateExtra
            EventReporter.logEvent("Daily_PaintingTask_onCreate", Bundle().apply {
                putString("cardName", extraId.toString())
            })
        }
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_painting_task)
        allContainer = findViewById(R.id.all)
        // The on-sale animation is always hidden on this screen.
        findViewById<LottieAnimationView>(R.id.lv_on_sale).visibility = View.GONE

        backButtonView = findViewById<AppCompatImageView>(R.id.iv_navigation)?.apply {
            setOnClickListener(::onBackClicked)
        }
        saveButton = findViewById(R.id.iv_save)
        titleTextView = findViewById(R.id.tv_progress)
        progressView = findViewById(R.id.progressbar)
        hintView = findViewById(R.id.hint_btn)
        taskView = findViewById(R.id.task_view)
        taskView.setTaskViewTouchListener(getTaskViewCallback())
        taskView.setTaskViewStateChangedListener(getTaskViewListener())
        imageView = findViewById(R.id.iv_touch_animation)
        colorImageView = findViewById(R.id.iv_section_reveal)
        hintIconView = findViewById<AppCompatImageView>(R.id.iv_reset_scale)?.apply {
            setOnClickListener(::onResetClicked)
        }
        groupIdList = findViewById<RecyclerView>(R.id.group_id_list)
        // Low-end devices never get the done animation. The layout manager then sees a null
        // visibility and always allows scrolling.
        if (!GameApplication.isLowEndDevice()) {
            taskDoneAnimation = findViewById<TaskDoneLottieAnimationView>(R.id.color_done_animation_view)
        }

        colorAdapter = TaskPaintController(this)
        groupIdList?.adapter = colorAdapter
        colorAdapter?.setOnColorSelectedListener(object : TaskPaintController.OnColorSelectedListener {
            override fun onColorSelected(paletteIndex: Int) {
                // Selection is ignored entirely while a reward ad can be shown. Picking the
                // already selected index does nothing.
                if (!this@PaintingTaskActivity.canShowRewardAd()) {
                    val task = paintingTask
                    // With no task, the index is not stored, but the redraw and completion check
                    // still run.
                    if (task == null || paletteIndex != task.selectedColorIndex) {
                        paintingTask?.selectedColorIndex = paletteIndex
                        taskView.invalidate()
                        this@PaintingTaskActivity.onTaskCompleted()
                        if (!this@PaintingTaskActivity.isRewardGranted()) {
                            // The long-press guide is offered only before a reward is granted, and
                            // only when the fragment reports it should show.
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

            override fun onColorLongPressed(paletteIndex: Int) {
                // Long press paints a whole group only when this preference is on.
                if (PreferenceHelper.getBoolean(
                        this@PaintingTaskActivity,
                        "PalGames_prefPaintGroup"
                    )
                ) {
                    currentFacility?.paintGroup(
                        paletteIndex, callback
                    )
                }
            }
        })
        // The palette list cannot be scrolled while the done animation is visible.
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
        // Timer state kept on the application is restored into the helper created with this
        // activity.
        val savedState = GameApplication.getSavedState()
        callbackHolder.restoreState(savedState)
        hintView.setOnClickListener(::onHintClicked)
        hintView.setOnLongClickListener(::onAutoDrawLongClick)
        playMusicStub = findViewById(R.id.stub_paint_guide)
        hintGuideStub = findViewById(R.id.stub_hint_guide)
        diamondItemCountStub = findViewById(R.id.stub_card_event_count)
        // Card-event views exist only after the stub is inflated. Otherwise the container and
        // count text stay null and the safe calls below do nothing.
        if (showCardEvent) {
            diamondItemCountStub?.inflate()
            cardEventItemCountContainer = findViewById(R.id.cl_card_event_item_count_container)
            diamondItemCountText = cardEventItemCountContainer?.findViewById(R.id.tv_item_count)
            // There are two display modes. Without event props, the current card event's thumbnail
            // and prop count are used. With them, bundled drawables and the stored props count are
            // used.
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
                // No event props means a count of 0.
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
                // A stored count of -1 means unlimited and is shown as text instead of a number.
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

        // The banner observes the activity lifecycle, so it follows its start, pause and destroy.
        bannerAdView = findViewById<PaintingBannerAdView>(R.id.ad_view)?.also {
            lifecycle.addObserver(it)
        }
        rewardNotifyView = findViewById(R.id.reward_notify)
        playAnimationStub = findViewById(R.id.stub_play_music)

    }

    /**
     * 更新进度条
     */
    private fun updateProgress() {
        // Nothing is updated until a painting task is set.
        paintingTask?.let {
            val filledRegions = it.paintedCount
            progressView?.setPaintProgress(filledRegions)
            var progress = 0
            try {
                val totalRegions = it.totalCount
                // Integer percentage that rounds down, e.g. 37 of 250 regions gives 3700 / 250 =
                // 14. A zero total throws ArithmeticException, which is reported, and progress
                // stays 0.
                progress = filledRegions * 100 / totalRegions
            } catch (e: Exception) {
                CrashReporter.report(
                    RuntimeException("setupProgress id=${it.id}", e)
                )
            }

            val doubleHintsThreshold = ConfigManager.getInstance().doubleHintsThreshold()
            val cardAwardThreshold = ConfigManager.getInstance().cardAwardThreshold()
            // A partly painted picture never shows 0%. For example, 1 of 250 regions gives 100 /
            // 250 = 0, which is shown as 1. This also turns the zero-total case into 1 once
            // anything is painted.
            if (progress == 0 && filledRegions != 0) {
                progress = 1
            }
            titleTextView?.text = getString(R.string.n_percentage, progress)
            // Queued on the progress view's message queue, so the bottom panel is fetched after
            // this update returns rather than during it.
            progressView?.contentView?.post {
                getBottomPanel()
            }

            if (BuildConfig.doubleHints && PreferenceHelper.getBoolean(
                    this@PaintingTaskActivity,
                    "PalGames_prefShowDoubleHints", true
                )
            ) {
                // Threshold checks run only while the gift icon is visible, so hiding it stops
                // both the dialog and the bucket fill.
                if (double_coin?.visibility == View.VISIBLE) {
                    if (progress.toLong() >= doubleHintsThreshold) {
                        // In debug mode the double hints are granted at once and the card award
                        // view is shown. The double-hints dialog below is still shown in every
                        // mode.
                        if (DebugFlags.isDebugMode()) {
                            isDoubleHintsGranted = true
                            startDoubleHints()
                            doubleHintsLayout?.visibility = View.GONE
                            showCardAwardView()
                        }
                        showDoubleHintsDialog()
                    } else if (progress.toLong() >= doubleHintsThreshold - 20) {// 小于进度条阈值20%
                        startBucketFill()
                    }
                }
                // The card award is shown once progress reaches its own threshold, and only while
                // the card gift icon is visible.
                if (cardGiftView?.visibility == View.VISIBLE && progress >= cardAwardThreshold) {
                    showCardAward()
                }
                // This runs after the checks above, so in this pass the gift icon still took part
                // before being hidden.
                if (isDreamTruece) {
                    double_coin?.visibility = View.GONE
                }
            }

            if (BuildConfig.enableBucket) {
                // Above 30%, the bucket animation, if present, is handled and then hidden.
                if (progress > 30) {
                    lottieAnimationView?.let {
                        it.OooO()
                        it.visibility = View.GONE
                    }
                }
            }

        }
    }

}
