// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
