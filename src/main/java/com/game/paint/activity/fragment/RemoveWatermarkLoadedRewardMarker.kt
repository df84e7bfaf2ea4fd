/*
 * Marks the task's watermark as removed; the reward callback calls it on IO.
 */
package com.game.paint.activity.fragment

import com.game.paint.manager.PaintingTaskHelper

internal suspend fun markRemovedAfterLoad(id: String) {
    PaintingTaskHelper.markWatermarkRemoved(id)
}
