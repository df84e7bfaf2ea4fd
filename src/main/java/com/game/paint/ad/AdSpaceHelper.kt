package com.game.paint.ad

import android.app.Activity

/**
 * The entry ad of a task screen, run by [UnlockAdController] and reported to an [AdSpaceCallback].
 * While the ad is still to come, [isPending] is true, so the screen holds back its own progress.
 */
class AdSpaceHelper(private val callback: AdSpaceCallback) : AdStateListener {

    private val controller = UnlockAdController(this)
    private var pending = false

    fun show(activity: Activity, from: String) {
        controller.load(activity, from)
        pending = controller.needToShow
    }

    fun isPending(): Boolean = pending

    override fun onLoadingStateChanged(loading: Boolean) {
        pending = false
        callback.onTaskCompleted()
    }

    override fun onProgressChanged(progress: Int, animate: Boolean) {
        callback.onProgressIncremented()
    }

    override fun onAdFailed(message: String) {
        pending = false
        callback.onTaskCompleted()
    }
}
