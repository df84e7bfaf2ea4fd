package com.game.paint.data

/**
 * value is the "type" number of an event in the event JSON.
 */
enum class EventType(val value: Int) {
    CARD(1),
    PUZZLE(2),
    BADGE(3)
}
