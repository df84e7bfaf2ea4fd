/*
 * Renders the watermark, rewinds pageIndex to the first region, then starts the task's painting
 * preview.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity

fun startPreviewOnViewCreated(fragment: TaskDetailDialogFragment, parentActivity: FragmentActivity) {
    fragment.watermarkRenderer?.render(parentActivity)
    fragment.pageIndex = 0
    fragment.showPaintingVideo(fragment.task)
}
