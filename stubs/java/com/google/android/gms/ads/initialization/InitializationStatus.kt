// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads.initialization

/** Adapter name to its state; the stand-in network has the one built-in adapter. */
class InitializationStatus(val adapterStatusMap: Map<String, String>)
