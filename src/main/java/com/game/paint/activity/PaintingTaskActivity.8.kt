package com.game.paint.activity

import android.animation.ObjectAnimator
import android.app.SharedElementCallback
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.game.paint.AppConfig
import com.game.paint.BuildConfig
import com.game.paint.ad.AdSpaceCallback
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.manager.ActivityCacheManager
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.view.RewardNotifyView
import com.game.paint.view.TaskPaintController
import com.game.paint.viewmodel.AdPlacementTag
import com.game.paint.viewmodel.HintRewardViewModel
import com.game.paint.viewmodel.PaintingTaskViewModel
import com.game.paint.viewmodel.PaintingTaskViewModelFactory
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import io.reactivex.disposables.OooO0O0_2
import feature.PaletteRewardFeature
import progress.ColoringProgress
import reward.RewardedAdLoader
import unlock.ColorUnlockManager
import adspace.AdShowHelper
import adspace.AdSpace

open class PaintingTaskActivity : BaseActivity(), AdSpaceCallback {
    private lateinit var taskKey: String
    private var countdownSeconds: Int = 0

    private var bucketHintEnabled: Boolean = false

    private var elapsedTime: Long = 0
    private var isCompleted: Boolean = false
    private var disposable: OooO0O0_2? = null

    private lateinit var mainHandler: Handler
    private lateinit var autoHintRunnable: Runnable
    private lateinit var animationHelper: RewardedAdLoader
    private lateinit var adHelper: AdSpace

    private lateinit var dailyDate: String
    internal var hintRewardViewModel: HintRewardViewModel? = null
    private var bucketType: Int = 0

    private var taskViewModel: PaintingTaskViewModel? = null
    private var rewardAd: AdSpace? = null
    private lateinit var adListener: ColorUnlockManager.UnlockCallback

    private var backButtonView: AppCompatImageView? = null
    private var hintIconView: AppCompatImageView? = null
    private var backIconView: AppCompatImageView? = null
    internal var rewardNotifyView: RewardNotifyView? = null

    private var recyclerView: RecyclerView? = null
    private var colorAdapter: TaskPaintController? = null
    private lateinit var bucketProgressValueTV: AppCompatTextView
    private lateinit var bucketProgressView: ProgressBar
    private var bottomLayout: ConstraintLayout? = null
    private var bucketAnimation2: LottieAnimationView? = null
    private var completedCount: Int = 0

    private var doubleHintsDismissed: Boolean = false

    private var bucketInfo: PaintBuckInfo? = null
    private var paintingTask: PaintingTask? = null
    private var drawingFacility3: TaskDrawingFacility? = null

    private var drawingReady = false
    private var isAdShown2 = false
    private var pendingAction: (() -> Unit)? = null

    // Set while the task is being saved; actions passed to runThrottledAction wait until it ends.
    private var adShown = false

    fun showRewardNotify(count: Int) {
        // The transform and alpha are reset because an earlier notify animation may have left the
        // view moved, scaled or faded.
        if (!bucketHintEnabled) return
        rewardNotifyView?.visibility = View.VISIBLE
        rewardNotifyView?.alpha = 1f
        rewardNotifyView?.translationX = 0f
        rewardNotifyView?.translationY = 0f
        rewardNotifyView?.scaleX = 1f
        rewardNotifyView?.scaleY = 1f
        rewardNotifyView?.setNotifyCount(count)
        rewardNotifyView?.playNotify(createHintRunnable(true))
    }

    fun applyBucketInfo() {
        // Bucket info is pushed to the view model only in builds with enableBucket set.
        if (BuildConfig.enableBucket) {
            bucketInfo?.let {
                taskViewModel?.updateBucketInfo(it)
            }
        }
    }

    enum class BucketRewardType {
        MAX_PROGRESS,
        DOUBLE_MAX_PROGRESS
    }

    fun showBucketRewardAd(rewardType: BucketRewardType) {
        // Load failures are passed to the superclass only, and no ad is shown. The reward type
        // travels with the show listener.
        adHelper.load(this, object : MADAdController.LoadListener() {
            override fun onLoadFailed(error: String?) {
                super.onLoadFailed(error)
            }

            override fun onLoaded(ad: Any?) {
                super.onLoaded(ad)
                val adSpace: AdSpace = getBannerAd(this@PaintingTaskActivity)
                AdShowHelper.show(
                    adSpace,
                    this@PaintingTaskActivity,
                    BucketRewardShowListener(this@PaintingTaskActivity, rewardType)
                )
            }
        })
    }

    /**
     * With z set, the action runs only after the task is completed and at least 30000 ms since the
     * last accepted run; elapsedTime moves only when a run is accepted. While a save is in flight
     * the action is parked, and a later call replaces any earlier parked one, so only the newest
     * survives.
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

    fun finishTaskWithReport(z: Boolean) {
        cancelCountdown2()
        resetProgress()
        if (z) {
            backIconView?.visibility = View.GONE
        }

        animationHelper.attach(this)

        if (AppConfig.isDoubleHintsEnabled()) {
            showDoubleHintsIcon()
        }

        // The drawing state store is bound and refreshed, and the hint timer started, only after
        // the animation finishes, not when it starts.
        animationHelper.setOnFinishListener(object : RewardedAdLoader.OnFinishListener {
            override fun onFinish() {
                getDrawingStateStore(this@PaintingTaskActivity).bind(this@PaintingTaskActivity)
                getDrawingStateStore(this@PaintingTaskActivity).refresh()
                getHintTimer(this@PaintingTaskActivity).start()
            }
        })

        animationHelper.start()

        // For example, a value of 42 is reported as "42%".
        val holeColoredCount = ColoringProgress.getInstance().getColoredPercent()
        val bundle = Bundle()
        bundle.putString("", "$holeColoredCount%")
        if (AppConfig.isDoubleHintsEnabled()) {
            // The "type" value is sent only when double hints are enabled: "3hints" once the
            // double-hints offer was dismissed, otherwise "2hints".
            if (doubleHintsDismissed) {
                bundle.putString("type", "3hints")
            } else {
                bundle.putString("type", "2hints")
            }
        }
        EventReporter.logEvent("", bundle)
    }

    fun postDeferredUpdate(i: Int, z: Boolean) {
        // Posting defers the hint callback until the current main-thread message has finished.
        mainHandler.post { handleHintCallback(z, this, i) }
    }


    fun scheduleHintTimer() {
        refreshPaintingState()
        // The auto-hint runnable fires 15000 ms after the painting state is refreshed.
        mainHandler.postDelayed(autoHintRunnable, 15000L)
    }

    fun refreshHintPosition() {
        bucketInfo?.let {
            // A full bucket swaps in the full-bucket image and bar drawable before the same call
            // starts decrementing.
            if (it.progress >= 100f) {
                bucketAnimation2?.OooO()
                bucketAnimation2?.setImageResource(R.drawable.img_bucket)
                bucketProgressView.progressDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.progress_horizontal_bucket,
                    theme
                )
            }

            // Progress 0 ends filling and hands over to the auto double-hints timer. No further
            // decrement happens.
            if (it.progress == 0f) {
                it.isFilling = false
                startAutoDoubleHintsTimer()
            } else {
                // Progress drops by 1 per call, but the bar and label change only on multiples of
                // 3. For example, 100 goes to 99 and shows 99%, 98 and 97 are skipped, and 96 is
                // shown next.
                it.progress = it.progress - 1f
                if (it.progress.toInt() % 3 == 0) {
                    bucketProgressView.progress = it.progress.toInt()
                    bucketProgressValueTV.text = "${it.progress.toInt()}%"
                }
            }
        }
    }

    fun trackTaskSource(bundle: String) {
        val extra = intent.getStringExtra("real_from").orEmpty()
        var from = ""
        if (extra.isNotBlank()) {
            from = extra
        } else {
            from = taskKey
        }
        // A non-blank dailyDate overrides every other source. Otherwise the "real_from" extra wins
        // if non-blank, falling back to taskKey.
        if (dailyDate.isNullOrBlank().not()) {
            from = "module_detail"
        }
        from.let { source ->
            saveFinishedRecord(PreferenceHelper.getRecordKey(), bundle, source)
        }
    }

    fun saveTaskProgress(z: Boolean) {
        val task = paintingTask ?: return
        val facility = drawingFacility3

        if (facility != null) {
            // Raised before saving so that runThrottledAction parks actions until onResult clears
            // it. If either paintingTask or drawingFacility3 is null, no save starts and the flag
            // stays as it was.
            adShown = true
            taskViewModel?.saveTask(
                task,
                facility,
                false,
                object : PaintingTaskManager.ResultCallback {
                    override fun onResult(success: Boolean) {
                        adShown = false
                        // The slot is cleared before the action runs. An action that calls
                        // runThrottledAction again therefore sees adShown false and runs directly,
                        // and is not wiped afterwards.
                        val action = getPendingAction()
                        setPendingAction(null)
                        action?.invoke()
                        // The save can finish after the activity is gone; the facility is released
                        // only in that case.
                        if (isDestroyed) {
                            facility.release()
                        }
                    }
                },
                z
            )
        }
        // This runs whenever paintingTask is present, even if no save was started.
        applyBucketInfo()
    }

    fun saveWhenDone(task: PaintingTask, source: String) {
        trackTaskSource(task.getTaskId())
        taskViewModel?.saveTask(
            task,
            drawingFacility3,
            false,
            object : PaintingTaskManager.ResultCallback {
                // This callback clears adShown but does not run pendingAction.
                override fun onResult(success: Boolean) {
                    adShown = false
                    updateLayoutState(this@PaintingTaskActivity)
                    getTaskView(this@PaintingTaskActivity).showFinished()

                    ActivityCacheManager.saveTaskCache(
                        task,
                        SaveWhenDoneListener(this@PaintingTaskActivity, source)
                    )

                    val viewGroup = getBottomPanel(this@PaintingTaskActivity)
                    if (viewGroup != null) {
                        val iterator = viewGroup.children.iterator()
                        for (element in iterator) {
                            // Only untagged children fade out over 800 ms; tagged children keep
                            // their alpha.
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
        // Bucket info is applied right after the save is requested, without waiting for its
        // result.
        applyBucketInfo()
    }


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
                // The timer starts once the shared-element enter transition has ended.
                getCallbackHolder(this@PaintingTaskActivity).startTimer()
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

    fun resetDrawingState() {
        paintingTask?.let { task ->
            val currentGroup = task.getCurrentGroup()
            val sectionCount = task.getSectionCountOf(currentGroup)
            val doneCount = task.getDoneSectionCount(currentGroup)
            colorAdapter?.selectGroup(currentGroup)
            colorAdapter?.updateGroupProgress(sectionCount, doneCount, true)
            val groupItems = task.getGroupItems()
            if (groupItems.isNotEmpty()) {
                // If no group matches, targetItem is null and indexOf returns -1, so no scroll
                // happens.
                val targetItem = groupItems.firstOrNull { it.groupId == currentGroup }
                val index = groupItems.indexOf(targetItem)
                if (index != -1) {
                    recyclerView?.smoothScrollToPosition(index)
                    return
                }
            }
        }
    }

    fun refreshPaletteList() {
        this.paintingTask?.let { task ->
            val groupItems = task.getGroupItems()
            colorAdapter?.submitGroups(groupItems)
            // With fewer than 3 palette groups, a reward ad is shown when one is available and
            // none is loaded yet.
            if (PaletteRewardFeature.isEnabled() && groupItems.size < 3) {
                val adSpace = rewardAd
                if (adSpace != null && adSpace.isAvailable(false) && !isAdLoaded()) {
                    showRewardAd()
                }
            }
        }
    }

    fun initViewModels() {
        // A missing extra becomes the literal "Null", so only an explicitly empty id reaches
        // finish().
        val taskId = intent.getStringExtra("extra_id") ?: "Null"
        if (TextUtils.isEmpty(taskId)) {
            finish()
            return
        }

        val factory = PaintingTaskViewModelFactory(application, taskId)
        taskViewModel = ViewModelProvider(this, factory).get(PaintingTaskViewModel::class.java).apply {
            getPaintingTaskLiveData()?.observe(this@PaintingTaskActivity) { state ->
                onTaskStateChanged(this@PaintingTaskActivity, state)
            }
        }

        hintRewardViewModel = ViewModelProviders.of(
            this, AdPlacementTag(application)
        ).get(HintRewardViewModel::class.java).apply {
            getHintRewardCountLive()?.observe(this@PaintingTaskActivity) { count ->
                onStepChanged(this@PaintingTaskActivity, count)
            }

            getHintRewardUnlimitedLive()?.observe(this@PaintingTaskActivity) { unlimited ->
                onUnlimitedHintsChanged(this@PaintingTaskActivity, unlimited)
            }
        }
    }

    companion object Companion2 {
        const val extraCanShowUnlockDialog = "extra_is_can_show_unlock_dialog"
        const val extraThemeBrief = "extra_theme_brief"
        const val SHORT_DELAY_MS = 5000L
        const val MEDIUM_DELAY_MS = 7000L
        const val LONG_TIMEOUT_MILLIS: Long = 30000
    }
}
