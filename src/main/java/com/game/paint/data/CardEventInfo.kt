package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The card event ("event" of the card-event response): the same keys as the other event items,
 * times in epoch seconds. Finishing a picture while the event runs gathers one prop; the props and
 * the selected colour are kept in memory only.
 */
@JsonObject
data class CardEventInfo(
    @JsonField(name = ["id"])
    var eventId: String? = null,
    @JsonField(name = ["type"])
    var type: Int? = null,
    @JsonField(name = ["name"])
    var name: String? = null,
    @JsonField(name = ["desc"])
    var desc: String? = null,
    @JsonField(name = ["banner"])
    var thumbnail: String? = null,
    @JsonField(name = ["start_at"])
    var startTime: Long? = null,
    @JsonField(name = ["end_at"])
    var endTime: Long? = null
) {
    class EventProps(var count: Int = 0)

    var eventProps: EventProps? = null
    var selectedColorIndex = -1

    // Running when now lies between the start and end times; a missing time leaves that side open.
    fun isActive(): Boolean {
        val now = System.currentTimeMillis() / 1000
        return (startTime ?: 0L) <= now && now <= (endTime ?: Long.MAX_VALUE)
    }

    val isAvailable: Boolean
        get() = isActive()

    fun addProgress() {
        val props = eventProps ?: EventProps().also { eventProps = it }
        props.count += 1
    }

    companion object {
        // The event now shown; null when none runs.
        @Volatile
        var instance: CardEventInfo? = null

        fun getCurrent(): CardEventInfo? = instance
    }
}
