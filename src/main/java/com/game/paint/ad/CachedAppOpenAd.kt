/*
 * Pairs an app open ad with its load time in epoch milliseconds.
 */
package com.game.paint.ad

import com.google.android.gms.ads.appopen.AppOpenAd

class CachedAppOpenAd(val ad: AppOpenAd, val loadTime: Long)
