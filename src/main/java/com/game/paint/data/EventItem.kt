/*
 * Holds one event's JSON-mapped data and works out its current state and its dates as text.
 * getState checks the shared companion flags first, and these win over the clock. Only after that
 * does it compare the current time in seconds with startAt and endAt. The companion fields are
 * shared by every instance, so changing them changes the state of every matching event at once.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.util.Calendar

@JsonObject
data class EventItem(
    @JsonField(name = ["id"])
    var id: String = "",
    @JsonField(name = ["type"])
    var type: Int = 0,
    @JsonField(name = ["name"])
    var name: String? = null,
    @JsonField(name = ["desc"])
    var description: String? = null,
    @JsonField(name = ["banner"])
    var banner: String? = null,
    @JsonField(name = ["start_at"])
    var startAt: Long? = null,
    @JsonField(name = ["end_at"])
    var endAt: Long? = null
) {
    companion object {
        // Locally tracked event progress
        var puzzleDone: Boolean = false
        var activeCardId: String = ""
        var activeThemeId: String = ""
    }

    fun formatDate(timestamp: Long?): String {
        if (timestamp == null)
            return ""
        val calendar = Calendar.getInstance()
        // Timestamps are in seconds, so they are scaled to milliseconds for Calendar.
        calendar.timeInMillis = timestamp * 1000
        val year = calendar.get(Calendar.YEAR)
        // Calendar months start at zero, so one is added. Parts are not zero-padded, so month 3
        // prints as 3, not 03.
        val month = calendar.get(Calendar.MONTH) + 1
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year/$month/$dayOfMonth"
    }

    fun formatEndDate(): String = formatDate(endAt)

    fun findGroup(): Event? {
        return Event.getAllEvents()
            .firstOrNull { it.key == id }
    }

    fun formatStartDate(): String = formatDate(startAt)

    fun getState(): EventState {
        if (type == EventType.CARD.value && activeCardId == id)
            return EventState.IN_PROGRESS

        if (type == EventType.PUZZLE.value && puzzleDone)
            return EventState.IN_PROGRESS

        val cal = Calendar.getInstance()
        val current = cal.timeInMillis / 1000
        val start = startAt ?: 0L
        // A missing startAt counts as 0, so such an event is never NOT_START. Only card events can
        // end by time. For example, with start 100, end 200 and current 250, a card is END while a
        // puzzle with the same values is IN_PROGRESS.
        val end = if (type == EventType.CARD.value)
            endAt ?: Long.MAX_VALUE else Long.MAX_VALUE
        return if (current < start)
            EventState.NOT_START
        else if (current in start .. end)
            EventState.IN_PROGRESS
        else
            EventState.END
    }
}
