package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * Keys missing from the payload keep the empty-string defaults when the mapper parses it.
 */
@JsonObject
data class Designer(
    @p9.c_2("name")
    @JsonField(name = ["name"])
    var name: String = "",
    @p9.c_2("avatar")
    @JsonField(name = ["avatar"])
    var avatar: String = "",
    @p9.c_2("info")
    @JsonField(name = ["info"])
    var info: String = ""
) {
}
