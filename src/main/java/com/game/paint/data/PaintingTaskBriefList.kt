package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names, and LoganSquare and Gson carry the same key so both read
 * one payload. shownList takes colorList's value at construction, so later assignments to colorList
 * leave it unchanged.
 */
@JsonObject
data class PaintingTaskBriefList(
        @JsonField(name= ["color_list"])
        @SerializedName("color_list")
        var colorList: List<PaintingTaskBrief> = listOf(),
        @JsonField(name = ["ori_layout"])
        @SerializedName("ori_layout")
        var taskTypeValue: Int = 0,  // task type
        @JsonField(name = ["flow_url"])
        @SerializedName("flow_url")
        var transferLink: String? = null,  // Url
        @JsonField(name = ["recent_list"])
        @SerializedName("recent_list")
        var recentList: List<RecentTaskBrief>? = null,
        @JsonField(name = ["flow_img"])
        @SerializedName("flow_img")
        var transferImage: String? = null,
        @JsonField(name = ["flow_index"])
        @SerializedName("flow_index")
        var transferIndexValue: Int = 0
) {
    // shown list, initialized with the full list
    var shownList: List<PaintingTaskBrief> = colorList
}
