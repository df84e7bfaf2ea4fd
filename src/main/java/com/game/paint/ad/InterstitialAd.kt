package com.game.paint.ad

import android.content.Context
import com.applovin.mediation.ads.MaxInterstitialAd
import com.game.paint.GameApplication

// Interstitials always reload with the application context.
fun MaxInterstitialAd.loadContext(): Context {
    // The receiver is unused, so every instance gets the same context.
    return GameApplication.appContext()
}
