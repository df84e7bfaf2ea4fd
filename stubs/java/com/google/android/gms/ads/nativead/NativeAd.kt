// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?
) {
    var destroyed = false
        private set

    fun destroy() {
        destroyed = true
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }

    class Image(val drawable: Drawable?, val uri: Uri?, val scale: Double = 1.0)
}
