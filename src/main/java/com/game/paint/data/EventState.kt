/*
 * The three phases of an event: before start, running, ended.
 */
package com.game.paint.data

enum class EventState {
    NOT_START,
    IN_PROGRESS,
    END
}
