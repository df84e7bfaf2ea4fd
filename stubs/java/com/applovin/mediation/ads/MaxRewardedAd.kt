// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAdFormat
import java.lang.ref.WeakReference

/**
 * One instance per ad unit id, as in the SDK; a destroyed one is dropped, so the next getInstance
 * builds a new one. It remembers the activity it was last shown in.
 */
class MaxRewardedAd private constructor(adUnitId: String) : MaxFullscreenAd(adUnitId, MaxAdFormat.REWARDED) {
    private var activityRef: WeakReference<Activity>? = null

    val activity: Activity?
        get() = activityRef?.get()

    override fun showAd(activity: Activity) {
        activityRef = WeakReference(activity)
        super.showAd(activity)
    }

    override fun destroy() {
        instances.remove(adUnitId, this)
        super.destroy()
    }

    companion object {
        private val instances = HashMap<String, MaxRewardedAd>()

        @JvmStatic
        fun getInstance(adUnitId: String, context: Context): MaxRewardedAd =
            instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId) }
    }
}
