package com.game.paint.ad

import android.content.Context
import com.applovin.mediation.ads.MaxRewardedAd
import com.game.paint.GameApplication

// Prefers the ad's activity while it is alive, else the application context.
fun MaxRewardedAd.contextOf(): Context {
    val activity = this.activity
    // A finishing or destroyed activity is skipped so a dead activity is never returned.
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        return activity
    }
    return GameApplication.appContext()
}
