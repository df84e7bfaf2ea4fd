/*
 * Marks the given task's watermark as removed through the task helper.
 */
package com.game.paint.activity.fragment

import com.game.paint.manager.PaintingTaskHelper

internal suspend fun markRemoved(id: String) {
    PaintingTaskHelper.markWatermarkRemoved(id)
}
