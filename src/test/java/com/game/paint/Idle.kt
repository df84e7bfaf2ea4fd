package com.game.paint

import android.app.Activity
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Idles the main looper while the app's background work runs, until [done] holds or [timeoutMillis]
 * pass; with [stepMillis] each idle also moves the looper's clock on (timers, debounced clicks).
 */
fun idleUntil(timeoutMillis: Long = 10_000, stepMillis: Long = 0, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!done() && System.currentTimeMillis() < deadline) {
        if (stepMillis > 0) ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    return done()
}

/** Idles as [idleUntil] does until [activity] has started another activity, and takes that intent. */
fun nextStarted(activity: Activity, stepMillis: Long = 0): Intent? =
    shadowOf(activity).run { idleUntil(stepMillis = stepMillis) { peekNextStartedActivity() != null }; nextStartedActivity }
