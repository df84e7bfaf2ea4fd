package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * lastOpenTime maps to "opened_at" and stays 0 when that key is absent.
 */
@JsonObject
data class RecentTaskBrief(
    @p9.c_2("id")
    @JsonField(name = ["id"])
    var id: String = "",
    @p9.c_2("opened_at")
    @JsonField(name = ["opened_at"])
    var lastOpenTime: Long = 0L
)
