/*
 * Holds one badge's fields, read from and written to JSON under the keys named in its annotations.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * Every constructor parameter has a default, so Badge() builds an empty instance that the mapper
 * fills field by field; the numeric fields start at 0, not null, and id starts as an empty string.
 */
@JsonObject
data class Badge(
    @JsonField(name = ["id"])
    var id: String = "",
    @JsonField(name = ["name"])
    var name: String? = null,
    @JsonField(name = ["desc"])
    var description: String? = null,
    @JsonField(name = ["img"])
    var img: String? = null,
    @JsonField(name = ["img2"])
    var img2: String? = null,
    @JsonField(name = ["opened_at"])
    var openedAt: Long? = 0,
    @JsonField(name = ["hit_reward"])
    var hintRewardCount: Int? = 0,
    @JsonField(name = ["ad_reward"])
    var adRewardCount: Int? = 0,
    @JsonField(name = ["res_list"])
    var resList: List<PaintingTaskBrief> = emptyList(),
    @JsonField(name = ["res_key_list"])
    var taskIdList: List<String> = emptyList(),
) {
    override fun toString(): String {
        return "Badge(id=$id, name=$name, description=$description, img=$img, img2=$img2, openedAt=$openedAt, hintRewardCount=$hintRewardCount, adRewardCount=$adRewardCount, resList=$resList, taskIdList=$taskIdList)"
    }
}
