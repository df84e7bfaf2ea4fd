// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * The ad network answers on the main thread, as the SDK does: a load answers loaded, unless its ad
 * unit id is in [failingAdUnitIds] (then "no fill", error code 3).
 */
object MobileAds {
    const val ERROR_CODE_NO_FILL = 3
    const val TEST_HEADLINE = "Test Ad : Google Ads"
    const val TEST_BODY = "Test ad body"
    const val TEST_CALL_TO_ACTION = "Install"

    @JvmField
    val failingAdUnitIds: MutableSet<String> = mutableSetOf()

    /** Value in micros that each paid event of a shown ad carries. */
    @JvmField
    var paidValueMicros: Long = 1_000L

    internal val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        handler.post {
            listener?.onInitializationComplete(InitializationStatus(mapOf("com.google.android.gms.ads.MobileAds" to "READY")))
        }
    }

    internal fun answer(adUnitId: String, loaded: () -> Unit, failed: (LoadAdError) -> Unit) {
        handler.post {
            if (adUnitId in failingAdUnitIds) {
                failed(LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"))
            } else {
                loaded()
            }
        }
    }
}
