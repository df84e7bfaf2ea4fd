/*
 * Holds the card and theme event lists and filters them by type. Card events come only from the
 * card list, and puzzle and badge events only from the theme list. Entries with any other type, or
 * found in the other list, are left out of every lookup.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventItemList(
    @JsonField(name = ["card_event_list"])
    var cardEventItemList: List<EventItem> = listOf(),
    @JsonField(name = ["theme_event_list"])
    var themeEventItemList: List<EventItem> = listOf()
) {
    fun findEventById(id: String?): EventItem? {
        if (id == null)
            return null
        // Card events are searched first, so an id found in both lists returns the card event.
        return getCardEvents().firstOrNull { it.id == id }
            ?: getPuzzleAndBadgeEvents().firstOrNull { it.id == id }
    }

    fun getAllEvents(): List<EventItem> {
        return getCardEvents() + getPuzzleAndBadgeEvents()
    }

    fun getCardEvents(): List<EventItem> {
        return cardEventItemList.filter { it.type == EventType.CARD.value }
    }

    fun getPuzzleAndBadgeEvents(): List<EventItem> {
        return themeEventItemList.filter {
            it.type == EventType.PUZZLE.value
                    || it.type == EventType.BADGE.value
        }
    }
}
