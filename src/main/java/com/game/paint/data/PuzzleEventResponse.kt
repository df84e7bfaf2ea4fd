/*
 * Holds the optional puzzle event found under the JSON key "event"; it is null when that key is
 * absent.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class PuzzleEventResponse(
    @JsonField(name = ["event"])
    var puzzleEventInfo : PuzzleEventInfo? = null
)
