package com.game.paint.utils

import android.os.SystemClock

/**
 * Measures the time spent painting: it runs while the screen is in front ([resume]) and stops
 * while it is not ([pause]). [elapsedMillis] is the running total, [reset] starts over.
 */
class PlayTimer {
    private var elapsed = 0L
    private var startedAt = 0L
    private var running = false

    fun resume() {
        if (!running) {
            startedAt = SystemClock.elapsedRealtime()
            running = true
        }
    }

    fun pause() {
        if (running) {
            elapsed += SystemClock.elapsedRealtime() - startedAt
            running = false
        }
    }

    fun elapsedMillis(): Long {
        return if (running) elapsed + SystemClock.elapsedRealtime() - startedAt else elapsed
    }

    fun reset() {
        elapsed = 0L
        startedAt = SystemClock.elapsedRealtime()
    }
}
