/*
 * Holds name, avatar and info strings under the same JSON keys for Gson, through SerializedName,
 * and for LoganSquare, through JsonField.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class Designer(
    @SerializedName("name")
    @JsonField(name = ["name"])
    var name: String = "",
    @SerializedName("avatar")
    @JsonField(name = ["avatar"])
    var avatar: String = "",
    @SerializedName("info")
    @JsonField(name = ["info"])
    var info: String = ""
) {
}
