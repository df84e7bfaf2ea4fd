package com.game.paint.activity

import com.game.paint.BuildConfig
import com.game.paint.data.ExecuteStatus
import features.FeatureFlags

class FullRefreshAction(private val activity: PaintingTaskActivity, private val taskCallback: TaskCallback) : () -> Unit {
    override operator fun invoke() {
        // This is true only when a not-completed group was selected. A missing task counts as
        // false, so hints stay hidden.
        val notCompletedGroup = PaintingTaskActivity.getPaintingTask(activity)?.selectNearestGroupAndNotify(true) ?: false
        if (notCompletedGroup) {
            PaintingTaskActivity.setHintsVisible(activity, true)
        }
        PaintingTaskActivity.onPaintComplete(activity)
        PaintingTaskActivity.onTaskCompleted(activity)
        PaintingTaskActivity.setSkipAnimation(activity, true)
        PaintingTaskActivity.getTaskView(activity).invalidate()
        PaintingTaskActivity.onRewardClaimed(activity)
        PaintingTaskActivity.getTaskView(activity).updateView()
        // Auto-fill rendering needs both the activity setting and the feature flag, and a current
        // section.
        if (PaintingTaskActivity.isAutoFillEnabled(activity) && FeatureFlags.isEnabled()) {
            PaintingTaskActivity.getPaintingTask(activity)?.getCurrentSection()?.let {
                PaintingTaskActivity.getCurrentFacility(activity)?.renderSection(it,
                        taskCallback, PaintingTaskActivity.isAutoFillEnabled(activity))
            }
        }
        val info = PaintingTaskActivity.getPaintBucketInfo(activity)
        val paintBucketEnable = info?.isBucketEnabled() ?: false
        // The bucket step needs the build flag, enabled bucket info (missing info counts as
        // disabled) and a task not Done. A missing task passes the status check but yields no
        // section, so nothing runs.
        if (BuildConfig.ENABLE_BUCKET && paintBucketEnable && PaintingTaskActivity.getPaintingTask(activity)?.getExecuteStatus() != ExecuteStatus.Done) {
            PaintingTaskActivity.getPaintingTask(activity)?.getCurrentSection()?.let {
                PaintingTaskActivity.runPaintStep(activity)
                PaintingTaskActivity.loadTask(activity, it)
                PaintingTaskActivity.getCurrentFacility(activity)?.renderSection(it,
                    taskCallback)
            }
        }
    }
}
