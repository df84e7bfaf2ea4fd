/*
 * Wraps a single event object; it stays null when the "event" key is absent.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class CardEventResponse(
  @JsonField(name = ["event"])
  var cardEventInfo: CardEventInfo? = null
)
