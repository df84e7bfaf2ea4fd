package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The paint bucket of one task: its fill progress in percent, kept as a LoganSquare list in the
 * preferences (PalGames_prefPaintBucketList). maxProgress and inUse live only in memory.
 */
@JsonObject
data class PaintBuckInfo(
    @JsonField(name = ["task_id"])
    var taskId: String = "",
    @JsonField(name = ["progress"])
    var progress: Float = 0f,
    @JsonField(name = ["enabled"])
    var isEnabled: Boolean = true
) {
    private var maxProgress = 100f
    private var inUse = false
    var isFilling = false

    fun setMaxProgress(max: Float) {
        maxProgress = max
    }

    fun setInUse(use: Boolean) {
        inUse = use
    }

    fun isFull(): Boolean = progress >= maxProgress

    // The bucket can fill a section while it is enabled and holds paint.
    fun isAvailable(): Boolean = isEnabled && progress > 0f
}
