package com.game.paint.activity

import com.game.paint.data.PaintSection

class SectionUpdateAction(private val section: PaintSection?, private val activity: PaintingTaskActivity) : () -> Unit {
    override operator fun invoke() {
        // A null section only skips the add. Animation is still skipped and the view redrawn.
        section?.let {
            activity.paintingTask?.addSection(it)
        }
        // The region counts only now, so the label shows it from here.
        activity.updateProgress()
        activity.taskView.stopActivatedSectionAnim()
        activity.taskView.invalidate()
    }
}
