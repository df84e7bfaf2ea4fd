/*
 * Passes the task id to the activity's finishing step, unless the activity is already finishing or
 * destroyed.
 */
package com.game.paint.activity

class SaveTaskCompleteAction(
    private val activity: PaintingTaskActivity,
    private val taskId: String
) : () -> Unit {

    override fun invoke() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.launchFinishActivityAndFinish(taskId)
    }
}
