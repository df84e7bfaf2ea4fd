/*
 * When invoked, sets the task view's enabled state to the flag given at construction.
 */
package com.game.paint.activity

class SetInteractionEnabledAction(
    private val activity: PaintingTaskActivity,
    private val saveWhenPainting: Boolean
) : () -> Unit {

    override fun invoke() {
        activity.taskView.isEnabled = saveWhenPainting
    }
}
