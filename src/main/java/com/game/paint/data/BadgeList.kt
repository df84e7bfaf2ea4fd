/*
 * Model for the "badge_list" payload; an absent key leaves the list empty.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class BadgeList(
  @JsonField(name = ["badge_list"])
  var badgeList: List<Badge> = emptyList()
)
