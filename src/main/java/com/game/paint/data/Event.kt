/*
 * Names events by a string key, with equality and hash based on that key alone. The companion
 * holds six fixed active events, six deprecated ones and a mutable registry for extra events.
 * getAllEvents combines the enabled active events with whatever has been added to the registry.
 */
package com.game.paint.data

data class Event(
    val key: String,
) {

    fun isEnabled(): Boolean = true

    /**
     * Only key is compared, so two Event objects with the same key are equal and replace each
     * other in sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event) return false

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "Event(key=$key)"
    }

    companion object EventCompanion {

        val firstActiveEvent = Event("IXOvagRhXs_02")
        val secondActiveEvent = Event("8_Z1EuFpqt")
        val thirdActiveEvent = Event("VjhB2Pnyb7")
        val fourthActiveEvent = Event("pHG5RmiUEb")
        val fifthActiveEvent = Event("UVgoKcF8Tm")
        val sixthActiveEvent = Event("2jqEBLpq5D")

        @Deprecated("Deprecated event")
        val firstDeprecatedEvent = Event("INvK-5x3vy")

        @Deprecated("Deprecated event")
        val secondDeprecatedEvent = Event("pLrFYFIDCM")

        @Deprecated("Deprecated event")
        val thirdDeprecatedEvent = Event("CqGwuWaC5Q")

        @Deprecated("Deprecated event")
        val fourthDeprecatedEvent = Event("Q0Q7rKHby4")

        @Deprecated("Deprecated event")
        val fifthDeprecatedEvent = Event("CcvgQDQZ6V")

        @Deprecated("Deprecated event")
        val sixthDeprecatedEvent = Event("I80NexNt1K")

        /**
         * Events added here show up in getAllEvents; being a set, it keeps one entry per key.
         */
        val registry: MutableSet<Event> = mutableSetOf()

        /**
         * isEnabled returns true for every event, so the filter currently keeps all six.
         */
        fun getActiveEvents(): List<Event> {
            return listOf(
                firstActiveEvent,
                secondActiveEvent,
                thirdActiveEvent,
                fourthActiveEvent,
                fifthActiveEvent,
                sixthActiveEvent
            ).filter { it.isEnabled() }
        }

        /**
         * A new list is built on each call, so changing it leaves the registry unchanged. An event
         * that is also in the active list appears twice.
         */
        fun getAllEvents(): List<Event> {
            return getActiveEvents().toMutableList().apply { addAll(registry) }
        }
    }
}
