// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
