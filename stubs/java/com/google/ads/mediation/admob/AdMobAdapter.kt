// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.ads.mediation.admob

/** The app only names this class as the key of its network extras bundle. */
class AdMobAdapter
