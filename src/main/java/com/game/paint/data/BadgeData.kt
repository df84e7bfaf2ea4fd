/*
 * Wraps a single optional Badge so a JSON object with a badge key can be mapped.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class BadgeData(
    @JsonField(name = ["badge"])
    var badge: Badge? = null,
) {
    override fun toString(): String {
        return "BadgeData(badge=$badge)"
    }
}
