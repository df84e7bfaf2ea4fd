package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class RecTaskBriefList(
    @p9.c_2("color_list")
    @JsonField(name = ["rec_list"])
    var fullList: List<PaintingTaskBrief> = listOf(),
    @p9.c_2("ori_layout")
    @JsonField(name = ["ori_layout"])
    var taskType: Int = 0,
    @p9.c_2("flow_url")
    @JsonField(name = ["flow_url"])
    var transferUrl: String? = null,
    @p9.c_2("flow_img")
    @JsonField(name = ["flow_img"])
    var transferImg: String? = null,
    @p9.c_2("flow_index")
    @JsonField(name = ["flow_index"])
    var transferIndex: Int = 0,
) {
    /**
     * Copied from fullList only at construction, so later assignments to fullList, including the
     * mapper's, leave it unchanged. It is declared in the body, so equals, hashCode and copy
     * ignore it.
     */
    var visibleList: List<PaintingTaskBrief> = fullList
}
