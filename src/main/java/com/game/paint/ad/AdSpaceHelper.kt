package com.game.paint.ad

import android.app.Activity

/**
 * The entry ad of a task screen, run by [UnlockAdController] and reported to an [AdSpaceCallback].
 * While the ad is still to come, [isPending] is true: the screen holds back its progress and keeps
 * the ready picture until [AdSpaceCallback.onTaskCompleted]. The ad is shown once the screen
 * reports its picture ready ([onTaskFacilityLoadComplete]).
 */
class AdSpaceHelper(private val callback: AdSpaceCallback) : AdStateListener {

    private val controller = UnlockAdController(this)
    private var pending = false

    fun show(activity: Activity, from: String) {
        controller.load(activity, from)
        pending = controller.needToShow
    }

    fun isPending(): Boolean = pending

    fun onTaskFacilityLoadComplete() {
        controller.onTaskFacilityLoadComplete()
    }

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
