/*
 * Records a task id and the time it was last opened, under the keys "id" and "opened_at" for both
 * Gson and LoganSquare.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class RecentTaskBrief(
    @SerializedName("id")
    @JsonField(name = ["id"])
    var id: String = "",
    @SerializedName("opened_at")
    @JsonField(name = ["opened_at"])
    var lastOpenTime: Long = 0L
)
