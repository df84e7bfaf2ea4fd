/*
 * Defines the contract each ad task meets: it is keyed by adId, passes trackItem to its load
 * listeners, answers loaded and loading queries, and can release its ad.
 */
package app.ads.tasks

import app.ad.toast.AdEventListener

abstract class BaseAdTask(val adId: String, val trackItem: String) {
    companion object {
        val TAG: String = BaseAdTask::class.java.simpleName
    }

    abstract fun getAd(): Any?

    abstract fun loadAd(adCallback: AdEventListener)

    abstract fun destroy2()

    abstract fun isLoaded(): Boolean

    abstract fun isLoading(): Boolean
}
