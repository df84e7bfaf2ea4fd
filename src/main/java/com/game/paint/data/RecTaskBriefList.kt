/*
 * Holds a recommended task list plus layout and flow fields. For the list, Gson reads the key
 * "color_list" while LoganSquare uses "rec_list"; the other keys are the same for both libraries.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class RecTaskBriefList(
    @SerializedName("color_list")
    @JsonField(name = ["rec_list"])
    var fullList: List<PaintingTaskBrief> = listOf(),
    @SerializedName("ori_layout")
    @JsonField(name = ["ori_layout"])
    var taskType: Int = 0,
    @SerializedName("flow_url")
    @JsonField(name = ["flow_url"])
    var transferUrl: String? = null,
    @SerializedName("flow_img")
    @JsonField(name = ["flow_img"])
    var transferImg: String? = null,
    @SerializedName("flow_index")
    @JsonField(name = ["flow_index"])
    var transferIndex: Int = 0,
) {
    /**
     * Set once from the constructor's fullList. Because it is a body property, it is left out of
     * the data class's equals, hashCode, copy and toString.
     */
    var visibleList: List<PaintingTaskBrief> = fullList
}
