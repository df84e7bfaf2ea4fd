/*
 * Top-level response wrapper holding the single event object read from the event key.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EasterEventResponse(
    @JsonField(name = ["event"])
    var easterEventInfo: EasterEventInfo? = null
)
