/*
 * Wraps the "daily_list" array; items returns the dailyItemList reference itself, not a copy.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class DailyItemList(
    @JsonField(name = ["daily_list"])
    var dailyItemList: List<DailyItem> = emptyList()
) {
    val items: List<DailyItem>
        get() = dailyItemList
}
