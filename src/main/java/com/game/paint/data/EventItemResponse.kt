/*
 * Wraps one EventItem under the JSON key event. It stays null when that key is absent.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventItemResponse (
    @JsonField(name = ["event"])
    var eventItem: EventItem? = null
)
