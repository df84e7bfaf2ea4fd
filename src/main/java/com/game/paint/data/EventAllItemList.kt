/*
 * Holds the events read from the event_list key, and is empty by default when the key is absent.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventAllItemList(
    @JsonField(name = ["event_list"])
    var eventItemList: List<EventItem> = emptyList()
)
