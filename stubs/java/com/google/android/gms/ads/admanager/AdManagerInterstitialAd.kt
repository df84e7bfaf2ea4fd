// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerInterstitialAd(adUnitId: String) : InterstitialAd(adUnitId)
