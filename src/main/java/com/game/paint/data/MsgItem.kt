/*
 * Holds a message text and a pubId, both empty by default.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class MsgItem(
    var msgContent: String = "",
    var pubId: String = ""
) {
}
