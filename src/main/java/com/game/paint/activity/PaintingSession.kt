package com.game.paint.activity

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * Holds the back button while a bucket fill runs: begin() takes the back presses, cancel() gives
 * them back to the screen.
 */
class PaintingSession : OnBackPressedCallback(false) {
    fun attach(activity: ComponentActivity) {
        remove()
        activity.onBackPressedDispatcher.addCallback(activity, this)
    }

    fun begin() {
        isEnabled = true
    }

    fun cancel() {
        isEnabled = false
        remove()
    }

    override fun handleOnBackPressed() {
        // swallowed until the fill ends
    }
}
