package com.game.paint.data

import json.JsonKey

/**
 * Only fields with a JsonKey map to JSON keys; progress, iconResId and status are mutable state
 * without keys.
 */
data class ItemTaskInfo(

    // 任务ID
    @field:JsonKey("taskId")
    val taskId: Int = 0,
    // 任务描述
    @field:JsonKey("description")
    val description: String = "",
    // 任务跳转页面
    @field:JsonKey("targetPage")
    val targetPage: String = "",
    @field:JsonKey("targetKey")
    val targetKey: String = "",
    // 完成所需进度
    @field:JsonKey("finishCount")
    val finishCount: Int = 0,
    // 任务奖励
    @field:JsonKey("rewards")
    val rewards: Reward? = null,

    var progress : Int = 0,

    var iconResId: Int = 0,

    // 任务状态
    var status: Int = 0,

    ) {

    fun requirePlaceholder(placeholder: String) {

    }

}
