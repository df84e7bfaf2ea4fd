package event

import com.game.paint.data.PaintingTaskBrief

/**
 * Posted when a picture's progress or state changes, so lists can refresh its card.
 */
class PaintingTaskChangeEvent(val taskId: String?, val brief: PaintingTaskBrief?) {
    val taskBrief: PaintingTaskBrief?
        get() = brief
}
