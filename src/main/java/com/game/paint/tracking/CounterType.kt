package com.game.paint.tracking

/**
 * A counted action. EventCounter reports "<keyName>_<count>" when the count reaches a milestone;
 * the milestones step as the task-finish counts of ReportHelper.ReportContent do.
 */
enum class CounterType(val milestones: List<Int>) {
    IMAGE_FINISH(listOf(1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 15, 20, 25, 30, 40, 50, 70, 80)),
    INTER_AD_SHOW(listOf(1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 15, 20, 25, 30, 40, 50, 70, 80)),
    REWARD_VIDEO_AD_SHOW(listOf(1, 2, 3, 4, 5, 6, 7, 8, 10, 12, 15, 20, 25, 30, 40, 50, 70, 80));

    val keyName: String
        get() = name.lowercase()
}
