package com.game.paint.widget

import android.os.SystemClock
import android.view.View
import com.game.paint.utils.onClick

/**
 * Click listeners that drop repeated taps: a tap within CLICK_INTERVAL of the last handled one is
 * ignored. With global set, the interval is shared by every view set up that way.
 */
object ClickUtils {
    private const val CLICK_INTERVAL = 500L
    private var lastGlobalClickTime = 0L

    @JvmStatic
    fun setClickListener(view: View, action: (View) -> Unit, global: Boolean) {
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = if (global) lastGlobalClickTime else lastClickTime
            if (now - last < CLICK_INTERVAL) return@setOnClickListener
            if (global) lastGlobalClickTime = now else lastClickTime = now
            action(it)
        }
    }

    @JvmStatic
    fun setClickListenerNoDebounce(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}

/** Runs block on a click, then ignores clicks on this view for a short time. */
fun View.throttleClick(block: (View) -> Unit) = onClick(500L, block)

/** Same as throttleClick with the default delay of View.onClick. */
fun View.clickDelay(block: (View) -> Unit) = onClick(click = block)
