// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads

import android.content.Context

class AdView(context: Context) : BaseAdView(context)
