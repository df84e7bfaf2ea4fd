package com.game.paint.activity

import adflow.AdFlowConfig
import adspace.AdSpace
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import briefs.TaskBriefHandler
import com.airbnb.lottie.LottieAnimationView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.fragment.ExitDetailConfirmDialogFragment
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.ad.AdSpaceHelper
import com.game.paint.data.CardEventInfo
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.TaskRecord
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.TaskStateStore
import com.game.paint.media.PaintingMp3Helper
import com.game.paint.tracking.CrashReporter
import com.game.paint.tracking.EventReporter
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.DrawingHelper
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.PaintingTaskView
import com.game.paint.view.PlayMusicButtonView
import com.game.paint.view.TaskDoneLottieAnimationView
import com.game.paint.viewmodel.HintRewardViewModel
import com.game.paint.widget.PaintProgressView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.MsgRepository
import rx.SingleTask
import rx.SingleTaskObserver
import taskflow.PaintingSession
import taskflow.TaskEventBus
import uithread.UiThreadSchedulers
import unlock.ColorUnlockManager
import workers.WorkerSchedulers

open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {

    private var backButtonView: AppCompatImageView? = null
    private var titleTextView: AppCompatTextView? = null
    private var progressView: PaintProgressView? = null
    private var hintIconView: AppCompatImageView? = null
    private lateinit var taskView: PaintingTaskView
    private var mp3Helper: PaintingMp3Helper? = null
    private var bannerStub: ViewStub? = null
    private var playMusicButton: PlayMusicButtonView? = null
    private var isBucketHidden = false
    private var overlayView: View? = null
    private var hintRewardViewModel: HintRewardViewModel? = null
    private var isMainHintEnabled = false
    private var drawingHelper: DrawingHelper? = null
    private var timestampMillis = 0L
    private var isCompleted = false
    private var interstitialAd: AdSpace? = null
    private var currentTaskId: String? = null
    private var bannerAd: AdSpace? = null
    private var bannerLoader: AdSpace? = null
    private var rewardAd: AdSpace? = null
    private var animationDelay = 0
    private var paintingTask: PaintingTask? = null
    private var drawingSubmitted = false
    private var isColorChanged = false
    private var animEffectThumbnail = false
    private var recyclerView: RecyclerView? = null
    private var taskDoneAnimation: TaskDoneLottieAnimationView? = null
    private var lottieView: LottieAnimationView? = null
    private var taskKey: String
    private var createdAtMillis = 0L
    private val backPressedCallback: PaintingSession
    private val analyticsTracker: TaskEventBus
    private val taskTimerHelper: TaskTimerHelper
    private val adListener: ColorUnlockManager.Listener
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener

    /** Inflates the music button when the task has music and music playing is available. */
    fun initPlayMusicButton() {
        // A ViewStub can be inflated only once, so a second call here would throw. If the inflated
        // view is not a PlayMusicButtonView, the button stays null and the next two calls do
        // nothing.
        if (!currentTaskId.isNullOrBlank() && PaintingMp3Helper.shouldPlayMusic()) {
            playMusicButton = bannerStub?.inflate() as? PlayMusicButtonView
            playMusicButton?.show()
            playMusicButton?.setButtonOnClickListener { view -> onMusicToggleClicked(view) }
        }
    }

    /** Adds a record for taskId to the list stored under musicKey, unless one is already there. */
    fun saveFinishedRecord(musicKey: String, taskId: String, status: String) {
        try {
            val gson = Gson()
            // If the stored value parses to null, an empty list is used instead. Malformed JSON
            // throws, the catch below swallows it, and nothing is written.
            val list: MutableList<TaskRecord> =
                gson.fromJson(PreferenceHelper.getString(musicKey), object : TypeToken<List<TaskRecord?>?>() {}.type)
                    ?: ArrayList<TaskRecord>()
            val foundTask = list.firstOrNull { task -> task.taskId == taskId }
            // The first record for a taskId wins. Later calls with a different status for the same
            // id are not stored.
            if (foundTask == null) {
                list.add(TaskRecord(taskId, status))
                val json = gson.toJson(list)
                PreferenceHelper.putString(musicKey, json)
            }
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
    }

    /** Start playing painting task animation */
    fun playTaskDoneAnimation() {
        if (!isMainHintEnabled) {
            return
        }

        val currentCardEvent = CardEventInfo.getCurrent()
        // Nothing happens while a current card event is available.
        if (currentCardEvent != null && currentCardEvent.isAvailable) {
            return
        }

        // The countdown is cancelled before drawing and the animation start, so both cannot run at
        // once.
        cancelCountdown()

        startPaintDrawing()

        hintIconView?.visibility = View.GONE

        // Start playing animation
        analyticsTracker.startTracking(this@PaintingTaskActivity, animationDelay)
        analyticsTracker.setFinishListener(object : TaskEventBus.FinishListener {
            override fun onFinish() {
                // The hint panel reappears and the unlock timer starts only after the animation
                // finishes.
                hintPanel?.visibility = View.VISIBLE

                colorUnlockTimer.start()
            }
        })
        analyticsTracker.start()

        CardEventInfo.getCurrent()?.let {
            val latestEvent = it.latestEvent
            if (latestEvent != null) {
                EventReporter.reportEventWithPlaceholder("", Bundle().apply {
                    putString("", latestEvent)
                })
            }
        }
    }

    /** Loads the drawing facility into the task view and reports once its image has loaded. */
    fun onDacilityComplete(drawingFacility: TaskDrawingFacility) {
        taskView.loadFacility(drawingFacility, object : SubsamplingScaleImageView.OnImageLoadedListener {
            override fun onLoaded() {
                super.onLoaded()

                // The image can finish loading after the activity started finishing, so progress
                // and reports are skipped then.
                if (isFinishing || isDestroyed) return

                callbackHolder.setProgress(100)
                // This scope is not tied to the activity's lifecycle, so recordTaskLoaded keeps
                // running after the activity is destroyed.
                CoroutineScope(Job()).launch {
                    recordTaskLoaded()
                }

                EventReporter.reportTaskOnly(drawingFacility.paintingTask.getTaskId())

                ReportHelper.reportContent(ReportHelper.ReportContent.TokenTaskDetailPageLoaded)

                // Stops further emissions from reloading the facility once one image has loaded.
                taskViewModel?.paintingTaskLiveData?.removeObservers(this@PaintingTaskActivity)
            }
        })
    }

    /** Mark the task id that has shown enter interstitial ad */
    fun markEnterAdShown(uniqueId: String) {
        // Ad-free users are never recorded, so the set only grows for users who still see ads.
        if (!ColorUnlockManager.getInstance().isAdFree) { // Only save status if user cannot get ad free
            val shownTaskIds = PreferenceHelper.getStringSet(this@PaintingTaskActivity, "PalGames_prefTaskIdSetShownEnterAd")
            // Writing and saveAppType happen only the first time a given id is seen.
            if (!shownTaskIds.contains(uniqueId)) {
                shownTaskIds.add(uniqueId)
                PreferenceHelper.putStringSet(this@PaintingTaskActivity, "PalGames_prefTaskIdSetShownEnterAd", shownTaskIds)
                SaveGameDataManager.saveAppType(this@PaintingTaskActivity, "app_type_shared_preference")
            }
        }
    }

    fun cancelCountdown() {
        backPressedCallback.cancel()
    }

    /** Creates the music helper for the current task, starts playback and reports it. */
    fun initMusicHelper() {
        mp3Helper = PaintingMp3Helper.create(
            this,
            currentTaskId,
            object : PaintingMp3Helper.PlaybackListener {
                override fun onStarted() {
                    playMusicButton?.showIdleState()
                }

                override fun onLoading() {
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

    override fun onBackPressed() {
        // While isColorChanged is set, back is ignored completely and afterBackPressed is not
        // called either.
        if (isColorChanged) {
            return
        }

        val paintingTask = this.paintingTask
        if (paintingTask == null || paintingTask.getSectionCount() == 0) {
            finish()
            overridePendingTransition(0, 0)
        } else {
            val pageDuration = System.currentTimeMillis() - createdAtMillis
            // Only back presses within 30 seconds of onCreate are reported.
            if (pageDuration <= 30000L) {
                Bundle().apply {
                    putString("", paintingTask.getTaskId())
                    EventReporter.reportEventWithPlaceholder("", this)
                }
            }
            // Integer percentage of regions to sections, e.g. 7 of 12 gives 58. The sectionCount
            // of 0 check above prevents division by zero.
            val progress = paintingTask.getRegionCount() * 100 / paintingTask.getSectionCount()

            // At 50% or more, a confirm dialog may be shown instead of leaving at once. Below 50%,
            // or when the dialog cannot be shown, the detail page is left directly.
            if (progress >= 50
                && ExitDetailConfirmDialogFragment.canShow(this@PaintingTaskActivity)
            ) {
                showExitDetailConfirm(paintingTask, progress)
            } else {
                leaveDetail()
            }
        }

        // Runs after every branch, including when the confirm dialog was shown instead of leaving.
        afterBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSharedElementCallback()

        animEffectThumbnail = (!GameApplication.isLowMemory
            && PreferenceHelper.getBoolean(this@PaintingTaskActivity, "PalGames_prefAnimEffectThumbnail", BuildConfig.paintAnimEffect))

        // Card tasks under the new event tab disable the main hint, which makes
        // playTaskDoneAnimation return early.
        if (BuildConfig.enableNewEventTab && intent.getBooleanExtra("is_card_task", false)) {
            isMainHintEnabled = false
        }

        isCompleted = MsgRepository.getInstance(applicationContext).hasCompleteQuest()
        initViews()
        initViewModels()


        updateHintCount()
        showTaskAd()

        // With the ad flow enabled, the interstitial and banner are not shown here, while
        // bannerLoader below is always shown.
        if (!AdFlowConfig.isEnabled) {
            showInterstitialAd()
            bannerAd?.show(this@PaintingTaskActivity, null)
        }

        bannerLoader?.show(this@PaintingTaskActivity, null)
        ColorUnlockManager.getInstance().register(adListener)

        // A missing extra becomes the literal string "Null", which is then used as the task id for
        // observing and reporting.
        val taskId = intent.getStringExtra(extraId) ?: "Null"
        taskKey = intent.getStringExtra("") ?: "Null"
        TaskStateStore.getTaskLiveData(taskId).observe(this) { resource ->
            onTaskResource(taskId, resource)
        }
        val targetTaskId = taskId
        if (getCurrentIndex() == 1) {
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
        SingleTask.create<PaintingTaskBrief> { emitter -> loadTaskBrief(targetTaskId, emitter) }
        .subscribeOn(WorkerSchedulers.io())
        .observeOn(UiThreadSchedulers.mainThread())
        .subscribe(object : SingleTaskObserver<PaintingTaskBrief> {
            override fun onSuccess(t: PaintingTaskBrief) {
                TaskBriefHandler.handle(this@PaintingTaskActivity, t)
                this@PaintingTaskActivity.colorCount = t.getColorCount()
                this@PaintingTaskActivity.currentTaskId = t.getTaskId()

                onTimeoutReached()

                val taskId = t.getTaskId()
                // Music only starts when the brief has a non-blank id. If the preference was never
                // set, it counts as enabled.
                if (!taskId.isNullOrBlank()) {
                    if (PreferenceHelper.getBoolean(this@PaintingTaskActivity, "PalGames_prefPlayPaintingMusic", true)) {
                        startCountdown()
                    } else {
                        playMusicButton?.showSuspendState()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // The activity stays open when the brief fails to load; only the crash report
                // records it.
                CrashReporter.report(RuntimeException("PaintingTaskActivity, task is null: $targetTaskId"))
            }

            override fun onSubscribe(d: Disposable) {
            }

        })

        // Mark the start-paint guide as shown
        if (!PreferenceHelper.getBoolean(this@PaintingTaskActivity, "PalGames_prefStartPaintGuideShown")) {
            PreferenceHelper.putBoolean(this@PaintingTaskActivity, "PalGames_prefStartPaintGuideShown", true)
            SaveGameDataManager.saveAppType(this@PaintingTaskActivity, "app_type_shared_preference")
        }
        PreferenceHelper.registerListener(this@PaintingTaskActivity, preferenceListener)

        if (!BuildConfig.enableNewEventTab) {
            val currentCardEvent = CardEventInfo.getCurrent()
            if (currentCardEvent != null) {
                // For example, 600 max colors gives a 500 delay. Fewer than 100 max colors gives a
                // negative delay.
                animationDelay = currentCardEvent.getMaxColors() - 100
            }
        } else {
            animationDelay = 500
        }

        // The reward ad is shown only if it is already loaded. Nothing is requested here.
        if (!AdFlowConfig.isEnabled && rewardAd?.isLoaded(false) == true) {
            showRewardAd()
        }

        interstitialAd = AdSpaceHelper.getInterstitial()
        if (interstitialAd?.isLoaded(false) == true) {
            interstitialAd?.show(this@PaintingTaskActivity, null)
        }
    }

    companion object {
        const val extraId = "extra_id"
        const val extraCanShowUnlockDialog = "extra_is_can_show_unlock_dialog"
        const val extraThemeKey = "extra_theme_key"
        const val extraJourneyStage = "extra_journey_stage"
        const val REAL_FROM = "real_from"
        const val EXTRA_SUBJECT_KEY = "extra_subject_key"

        const val DELAY_MILLIS = 5000L
    }
}
