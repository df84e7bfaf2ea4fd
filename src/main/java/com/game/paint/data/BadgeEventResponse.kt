/*
 * Carries one optional BadgeEventInfo, stored under the JSON key event and null until set.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class BadgeEventResponse(
    @JsonField(name = ["event"])
    var badgeEventInfo: BadgeEventInfo? = null,
) {
    override fun toString(): String {
        return "BadgeEventResponse(badgeEventInfo=$badgeEventInfo)"
    }
}
