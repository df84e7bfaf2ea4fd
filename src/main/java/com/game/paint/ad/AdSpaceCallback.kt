package com.game.paint.ad

/**
 * What a screen hears from [AdSpaceHelper]: the entry ad is over (shown, skipped or failed), so
 * the task can be shown, and each step of the ad's loading progress.
 */
interface AdSpaceCallback {
    fun onTaskCompleted()

    fun onProgressIncremented()
}
