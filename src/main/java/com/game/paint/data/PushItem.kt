/*
 * Holds a MsgItem, a Long time_to_live and a list of registration_ids strings, each defaulting to
 * empty or zero.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class PushItem(
        var data: MsgItem = MsgItem(),
        @JsonField(name = ["time_to_live"]) var timeToLive: Long = 0,
        @JsonField(name = ["registration_ids"]) var registrationIds: List<String> = listOf()
)
