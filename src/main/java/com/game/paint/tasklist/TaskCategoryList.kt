/*
 * The top-level payload: an optional badge guide under "badge_guide" and the task categories under
 * "cate_List", with the list defaulting to empty.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import com.google.gson.annotations.SerializedName

@JsonObject
data class TaskCategoryList(

    @SerializedName("badge_guide")
    @JsonField(name = ["badge_guide"])
    var badgeGuide: BadgeImageData? = null,

    @SerializedName("cate_List")
    @JsonField(name = ["cate_List"])
    var taskList: List<TaskCategory> = emptyList()
)
