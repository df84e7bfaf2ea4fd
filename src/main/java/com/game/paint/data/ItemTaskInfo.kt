package com.game.paint.data

import com.google.gson.annotations.SerializedName

/**
 * Only fields with a SerializedName map to JSON keys; progress, iconResId and status are mutable state
 * without keys.
 */
data class ItemTaskInfo(

    // 任务ID
    @field:SerializedName("taskId")
    val taskId: Int = 0,
    // 任务描述
    @field:SerializedName("description")
    val description: String = "",
    // 任务跳转页面
    @field:SerializedName("targetPage")
    val targetPage: String = "",
    @field:SerializedName("targetKey")
    val targetKey: String = "",
    // 完成所需进度
    @field:SerializedName("finishCount")
    val finishCount: Int = 0,
    // 任务奖励
    @field:SerializedName("rewards")
    val rewards: Reward? = null,

    var progress : Int = 0,

    var iconResId: Int = 0,

    // 任务状态
    var status: Int = 0,

    ) {

    fun requirePlaceholder(placeholder: String) {

    }

}
