package com.game.paint

/**
 * Told by AppLifecycleDelegate when the first BaseActivity starts and when the last one stops.
 */
interface AppLifecycleCallback {
    fun onForeground()

    fun onBackground()
}
