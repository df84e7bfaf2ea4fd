package com.game.paint.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import p9.c_2

/**
 * taskList defaults to an empty list and is never null, so callers can iterate it directly.
 */
@JsonObject
data class TaskCategoryList(

    @c_2("badge_guide")
    @JsonField(name = ["badge_guide"])
    var badgeGuide: BadgeImageData? = null,

    @c_2("cate_List")
    @JsonField(name = ["cate_List"])
    var taskList: List<TaskCategory> = emptyList()
)
