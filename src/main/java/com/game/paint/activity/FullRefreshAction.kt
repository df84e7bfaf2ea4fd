/*
 * Selects the nearest unfinished group, rebuilds the palette, drawing state and hint position, and
 * redraws the canvas. It may then act on the current section through the current facility, for
 * auto-fill, the paint bucket, or both.
 */
package com.game.paint.activity

import com.game.paint.BuildConfig
import com.game.paint.data.ExecuteStatus
import app.core.FeatureFlags

class FullRefreshAction(private val activity: PaintingTaskActivity, private val taskCallback: PaintingTaskActivity.TaskCallback) : () -> Unit {
    override operator fun invoke() {
        // A null task counts as having no unfinished group, so the hints are left as they are.
        val notCompletedGroup = activity.paintingTask?.selectNearestGroupAndNotify(true) ?: false
        if (notCompletedGroup) {
            activity.setHintsVisible(true)
        }
        activity.refreshPaletteList()
        activity.resetDrawingState()
        activity.taskView.stopActivatedSectionAnim()
        activity.taskView.invalidate()
        activity.refreshHintPosition()
        activity.taskView.requestRedraw()
        // Auto-fill acts only when the activity setting and the feature flag are both on.
        if (activity.isAutoFillEnabled() && FeatureFlags.isEnabled()) {
            activity.paintingTask?.getCurrentSection()?.let {
                activity.currentFacility?.handleTouch(it,
                        taskCallback, activity.isAutoFillEnabled())
            }
        }
        val info = activity.bucketInfo
        val paintBucketEnable = info?.isEnabled ?: false
        // The bucket needs the build flag, enabled bucket info and a task whose status is not
        // Done. Null bucket info counts as disabled.
        if (BuildConfig.ENABLE_BUCKET && paintBucketEnable && activity.paintingTask?.getExecuteStatus() != ExecuteStatus.Done) {
            activity.paintingTask?.getCurrentSection()?.let {
                activity.bucketInfo?.setInUse(true)
                activity.focusTaskArea(it)
                activity.currentFacility?.handleTouch(it,
                    taskCallback)
            }
        }
    }
}
