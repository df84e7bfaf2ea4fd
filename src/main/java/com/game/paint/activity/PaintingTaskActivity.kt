package com.game.paint.activity

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.game.paint.AppConfig
import com.game.paint.activity.fragment.RewardAdLoadingDialogFragment
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.data.TaskRecord
import com.game.paint.database.entity.TaskInfo
import com.game.paint.manager.HintRewardManager
import com.game.paint.manager.TaskStateStore
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.ActivityStateChecker
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.DrawingHelper
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.ToastUtils
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.o000OOo0_2
import options.TaskOptions
import tracker.EventTrackOptions
import o00Oo0O.o00Oo0_2

class PaintingTaskActivity : AppCompatActivity() {

    class TaskCallback(private val activity: PaintingTaskActivity) : TaskDrawingFacility.SectionCallback {
        override fun onResult(success: Boolean, section: PaintSection?) {
            Logger2.log(TAG, "onResult: $success")
            if (success) {
                EventTrackOptions.recordSectionFilled(
                    activity.getPaintingTask()?.getTaskId() ?: ""
                )
                // While the ad is not ready the reveal animation plays; otherwise it is jumped to
                // its end state.
                if (!activity.isAdReady()) {
                    activity.ivSectionReveal.startReveal()
                } else {
                    activity.ivSectionReveal.finishReveal()
                }
                activity.loadTaskCallbacks(
                    section,
                    onResultLoaded(section, activity),
                    onResultRetry(activity, this)
                )
                if (TaskOptions.shouldFillAllSections()) {
                    activity.getPaintingTask()?.addAllSections()
                }
                // Runs only when this filled section left the whole task in the Done state.
                if (activity.getPaintingTask()?.getExecuteStatus() == ExecuteStatus.Done) {
                    val taskId = activity.getPaintingTask()?.getTaskId()
                    if (taskId != null) {
                        // The pending-reward flag has to be set before the hint icon's click runs,
                        // so that click sees the auto-play setting.
                        activity.setRewardPending(activity.isAutoPlayEnabled())
                        activity.getHintIconView()?.performClick()
                        // Stores 0 for this task id once it is done.
                        TaskStateStore.saveState(taskId, 0)
                        val task = activity.getPaintingTask()
                        if (task != null) {
                            activity.setRestoreState(true)
                            activity.setPendingRefresh(true)
                            // The close icon and the finished image are shown only at index 0. Any
                            // other index reopens the task after 500 ms.
                            if (activity.getCurrentIndexOf() == 0) {
                                activity.getCloseButtonIcon()?.setVisibility(View.VISIBLE)
                                if (task.getType() == 1) {
                                    val taskKey = PaintingTask.getImagePath(activity, taskId)
                                    activity.getCloseButtonIcon()?.let {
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
                                    // The unlock block runs in lifecycleScope, so it is cancelled
                                    // if the activity is destroyed.
                                    activity.lifecycleScope.launch(
                                        o000OOo0_2.OooO0OO(),
                                        block = unlockBlock(task, activity, taskId)
                                    )
                                }
                            } else {
                                activity.getMainHandler().postDelayed({
                                    retryShowTask(activity, task, taskId)
                                }, 500)
                            }
                            activity.setAdShown(true)
                            activity.applyTheme(task.getTaskId())
                        }
                        // Vibrates only when the finished-vibration preference is on.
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
                // A failed section still ends the reveal animation.
                activity.ivSectionReveal.finishReveal()
            }
        }

        companion object {
            fun retryShowTask(
                activity: PaintingTaskActivity,
                task: PaintingTask,
                taskId: String
            ) {
                activity.openTask(task, taskId)
            }
        }
    }

    class DrawingPrepareCallback(
        private val activity: PaintingTaskActivity,
        private val facility: TaskDrawingFacility
    ) : TaskDrawingFacility.PrepareCallback {
        /**
         * Resource setup failure is fatal: the user sees a toast, the event is logged and the
         * activity closes.
         */
        override fun onError2(exception: Throwable) {
            activity.getString(R.string.toast_message_prepare_drawing_resource_error, exception.message).let {
                ToastUtils.makeText(activity, it, Toast.LENGTH_SHORT).show()
            }
            EventReporter.logEvent("", Bundle().apply {
                putString("", "Fail to setup drawing resource: ${exception.message}")
            })
            activity.finish()
        }

        override fun onFallback() {
            // Skipped once the activity is no longer alive. runOnUiThread lets this callback come
            // from any thread.
            if (ActivityStateChecker.isAlive(activity)) {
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

        override fun onComplete() {
            // While the ad space helper is busy, the facility is only stored; otherwise it is
            // applied at once.
            if (activity.getAdSpaceHelper().isBusy()) {
                activity.setDrawingFacility(facility)
            } else {
                activity.applyDrawingFacility(facility)
            }
        }
    }

    class TaskRecordListType : o00Oo0_2<List<TaskRecord>>()

    class OnLoadedBlock(private val activity: PaintingTaskActivity) : (() -> Unit) {
        override fun invoke() {
            activity.getCallbackHolder().getLoadingView()?.setVisibility(View.GONE)
            activity.taskView.setVisibility(View.VISIBLE)
            // The loading view and task view are switched even on a finishing activity. Only the
            // steps below are skipped then.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.onBackPressed2()
                // Only a locked painting is marked finished and refreshed.
                if (activity.isPaintingLocked()) {
                    activity.markFinishedOnce()
                    activity.onPaintRefresh()
                }
                activity.setTaskProgressController(DrawingHelper())
                activity.getPaletteHelper()?.start()
            }
        }
    }

    // Replays the progress animation after a pause, at most three times, then hides the overlay.
    class GuideAnimatorListener(private val count: Ref.IntRef, private val activity: PaintingTaskActivity) : Animator.AnimatorListener {
        companion object {
            fun startPulse(activity: PaintingTaskActivity) {
                activity.getProgressAnimator()?.start()
            }
        }

        override fun onAnimationStart(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            // The count lives in the shared IntRef, so it carries across runs. A replay happens
            // while the incremented value is at most 3. From 0, ends one to three replay and the
            // fourth hides the overlay.
            count.element++
            if (count.element <= 3) {
                // Waits 1000 ms before the next pulse.
                activity.getLoadingOverlay()?.postDelayed({ startPulse(activity) }, 1000)
            } else {
                activity.getLoadingOverlay()?.setVisibility(View.GONE)
            }
        }

        /**
         * A cancelled animation hides the overlay at once, with no replay.
         */
        override fun onAnimationCancel(animation: Animator) {
            activity.getLoadingOverlay()?.setVisibility(View.GONE)
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    class RewardAdCallback(private val activity: PaintingTaskActivity) : RewardAdLoadingDialogFragment.Callback {
        override fun onRetry() {
        }

        /**
         * Retry is never offered, so the empty onRetry is never needed.
         */
        override fun canRetry(): Boolean {
            return false
        }

        override fun onDialogShown() = Unit

        override fun onDialogDismissed() = Unit

        /**
         * Checks the banner ad whatever the value of isDirect.
         */
        override fun isAdLoaded(isDirect: Boolean): Boolean = activity.getBannerAd().isLoaded()

        override fun onLoadingFailed() = Unit

        override fun onAdDismissed(isDirect: Boolean) {
            // A direct flow expires the hint. Otherwise the reward dialog is shown.
            if (isDirect) {
                activity.onHintExpired()
            } else {
                activity.showRewardDialog()
            }
        }

        override fun onHintRewardResult(isDirect: Boolean) {
            // The direct path sets the count to the periodical amount. Otherwise that amount is
            // passed to grantHints.
            if (isDirect) {
                activity.setHintCount(HintRewardManager.getPeriodicalHintCount())
            } else {
                activity.grantHints(HintRewardManager.getPeriodicalHintCount())
            }
        }
    }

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
            val key = info?.getTaskListKey()
            val bundle = Bundle()
            // The list key is added only when task info is present.
            if (key != null) {
                bundle.putString("", key)
            }
            // For example, task id "42" with source "home" gives "42_home".
            bundle.putString("", "${taskId}_${EventReporter.getEventSource()}")
            bundle.putString("", activity.getCurrentThemeName())
            EventReporter.logEvent("", bundle)
        }
    }

    class BucketAdListener(private val activity: PaintingTaskActivity, private val type: PaintingTaskActivity.BucketRewardType) : MADAdController.AdCallback() {
        override fun onAdClosed() {
            super.onAdClosed()
            activity.updateLayoutState()
        }

        override fun onAdError(p0: Int, p1: String?) {
            super.onAdError(p0, p1)
            // Any ad error pauses first. MAX_PROGRESS then resets zoom to 100 and hides the
            // animation, DOUBLE_MAX_PROGRESS refreshes the list, and other types do nothing more.
            activity.setPaused(true)
            when (type) {
                BucketRewardType.MAX_PROGRESS -> {
                    activity.setZoomLevel(100f)
                    activity.getAnimationView()?.setVisibility(View.GONE)
                }
                BucketRewardType.DOUBLE_MAX_PROGRESS -> activity.refreshTaskList()
                else -> Unit
            }
        }
    }

    class HintAdListener(
        private val activity: PaintingTaskActivity,
        private val isDirect: Boolean,
        private val hintCount: Int
    ) : MADAdController.AdCallback() {
        override fun onAdError(p0: Int, p1: String?) {
            super.onAdError(p0, p1)
            activity.setPaused(true)
            // When the ad fails, a non-direct request still adds hintCount hints through the view
            // model.
            if (!isDirect) {
                activity.getHintRewardViewModel()?.addHints(hintCount)
            }
            // Pending navigation is cleared only when the feature is enabled and double hints are
            // pending.
            if (AppConfig.isFeatureEnabled() && activity.isDoubleHintsPending()) {
                activity.setPendingNavigation(false)
            }
        }

        override fun onAdClosed() {
            super.onAdClosed()
            activity.updateLayoutState()
            // Progress is updated and pause lifted only while the reward is showing. Back handling
            // and the unlock flow run in either case.
            if (activity.isRewardShowing()) {
                activity.setAdRequested(true)
                activity.setPaused(false)
                activity.updateProgress(hintCount, isDirect)
            }
            activity.onBackPressed2()
            activity.startUnlockFlow()
        }
    }
}
