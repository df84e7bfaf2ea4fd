/*
 * Holds an owner's id, name and avatar strings, each empty by default and bound to JSON keys of
 * the same name for LoganSquare and Gson.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.google.gson.annotations.SerializedName

@JsonObject
data class Owner(
    @SerializedName("id")
    @JsonField(name = ["id"])
    var id: String = "",

    @SerializedName("name")
    @JsonField(name = ["name"])
    var name: String = "",

    @SerializedName("avatar")
    @JsonField(name = ["avatar"])
    var avatar: String = ""
) {
}
