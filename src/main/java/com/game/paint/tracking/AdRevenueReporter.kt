/*
 * Turns paid-ad callbacks from AdMob and AppLovin MAX into revenue events. The two lazily built
 * listeners feed reportAdMobRevenue and reportMaxAdRevenue, which pass each impression's amount to
 * RevenueAnalytics and accumulateTroasRevenue. MAX impressions also go to accumulateMaxRevenue and
 * to a Firebase ad_impression event. accumulateTroasRevenue holds small USD sums in pendingRevenue
 * and mirrors them to prefs so they survive restarts. Once the sum passes 0.01, it sends a
 * Total_Ads_Revenue_001 event through EventTracker. accumulateMaxRevenue keeps a separate MAX-only
 * total in prefs during the first 72 hours after install, then decides once whether that total met
 * ReportHelper's threshold.
 */
package com.game.paint.tracking

import android.os.Bundle
import app.analytics.RevenueAnalytics
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.analytics.FirebaseAnalytics
import api.ExposedApi
import revenue.RevenueEvent

object AdRevenueReporter {
    private const val TAG = "MediaBuyReporter"

    // Negative until the cached value has been loaded from prefs
    private var pendingRevenue = -0.0001f

    // Common listeners
    private val paidEventListenerLazy: Lazy<OnPaidEventListener> =
        lazy { createPaidEventListener() }
    private val maxRevenueListenerLazy: Lazy<MaxAdRevenueListener> =
        lazy { createMaxRevenueListener() }

    // Public accessors
    val paidEventListener: OnPaidEventListener
        get() = paidEventListenerLazy.value

    /**
     * The getter returns the same lazily created instance on every call, so registering it with
     * several ad objects shares one reporting path.
     */
    val maxRevenueListener: MaxAdRevenueListener
        get() = maxRevenueListenerLazy.value

    /**
     * Built only when paidEventListener is first read, and the same object is reused afterwards.
     */
    private fun createPaidEventListener(): OnPaidEventListener = OnPaidEventListener { adValue ->
        // adMob 回调时
        reportAdMobRevenue(adValue)
    }

    private fun createMaxRevenueListener(): MaxAdRevenueListener = MaxAdRevenueListener { ad ->
        // MAX 回调时
        reportMaxAdRevenue(ad)
    }

    fun setup() {
    }

    @ExposedApi
    fun reportEventName(string: String) {
        EventTracker.companion.reportEventWithParams(string)
    }

    /**
     * AdMob gives revenue in micros, so each use divides by 1e6; for example 12500 micros becomes
     * 0.0125. The currency code is forwarded unchanged, so non-USD amounts skip the TROAS cache
     * and are reported directly.
     */
    private fun reportAdMobRevenue(adValue: AdValue) {
        RevenueAnalytics.trackAdRevenue(
            adValue.valueMicros / 1e6,
            adValue.currencyCode
        )
        if (BuildConfig.S) RevenueEvent(
            "AdMob",
            adValue.currencyCode,
            adValue.valueMicros / 1e6
        )
        LogUtils.logWarning(
            TAG,
            "reportAdRevenue ${adValue.valueMicros / 1e6} ${adValue.currencyCode}"
        )
        accumulateTroasRevenue(
            (adValue.valueMicros / 1e6).toFloat(),
            adValue.currencyCode
        )
    }

    /**
     * Before hour 72, each delta is added to the stored total and saved. At hour 72 or later, the
     * stored total plus this delta is compared once with ReportHelper.getThreshold() and reported
     * in USD if it reaches it. The reported flag is then set either way, so later calls return at
     * the flag check. For example, 0.40 stored at hour 50 plus 0.10 at hour 73 gives 0.50, which
     * is reported only when the threshold is 0.50 or less.
     */
    fun accumulateMaxRevenue(delta: Float) {
        val rc = ReportHelper.ReportContent.AdRevenueExceedIn3Days.value
        // A blank AdRevenueExceedIn3Days value stops the whole accumulation, including the 72-hour
        // decision.
        if (rc.isBlank()) return

        val reported = MiscPrefs.getBoolean(
            "PalGames_prefReportedAccumulateMaxRevenue",
            true
        )
        if (reported) return

        var total = MiscPrefs.getFloat(
            "PalGames_prefAccumulateMaxRevenue",
            0f
        )
        total += delta

        val hoursSinceInstall = GameApplication.getHoursSinceInstall()

        // On this branch the new total is not written back; only the reported flag is saved.
        if (hoursSinceInstall >= 72) {
            // ≥72小时：判断是否达到阈值
            val threshold = ReportHelper.getThreshold()
            if (total >= threshold) {
                // 上报
                val bundle = Bundle().apply {
                    putString("revenue", total.toString())
                }
                ReportHelper.reportRevenue(
                    ReportHelper.ReportContent.AdRevenueExceedIn3Days,
                    threshold,
                    "USD",
                    bundle
                )

            }
            MiscPrefs.putBoolean(
                "PalGames_prefReportedAccumulateMaxRevenue",
                true
            )
        } else {
            // <72小时：继续累积
            MiscPrefs.putFloat(
                "PalGames_prefAccumulateMaxRevenue",
                total
            )
        }
    }

    /**
     * MAX revenue is passed with USD as its currency and without conversion. The same amount
     * reaches the MAX-only total, the TROAS cache and a Firebase ad_impression event built from
     * the ad's unit, format and network.
     */
    private fun reportMaxAdRevenue(ad: MaxAd) {
        val revenue = ad.revenue
        LogUtils.logWarning(TAG, "reportMaxAdRevenue $ad revenue $revenue")
        RevenueAnalytics.trackMaxAdRevenue(
            ad.revenue,
            "USD",
            ad.networkName,
            ad.adUnitId,
            ad.placement
        )
        accumulateMaxRevenue(ad.revenue.toFloat())
        if (BuildConfig.S) {
            RevenueEvent(
                "AppLovin", "USD", ad.revenue
            ).withAdUnit(ad.adUnitId).withNetwork(ad.networkName)
                .withFormat(ad.format.label)
        }
        accumulateTroasRevenue(
            ad.revenue.toFloat(),
            "USD"
        )
        val firebaseAnalytics =
            FirebaseAnalytics.getInstance(GameApplication.getInstance())

        val bundle = Bundle().apply {
            putString("ad_platform", "appLovin")
            putString("ad_unit_name", ad.adUnitId)
            putString("ad_format", ad.format.displayName)
            putString("ad_source", ad.networkName)
            putDouble("value", ad.revenue)
            putString("currency", "USD")
        }
        firebaseAnalytics.logEvent("ad_impression", bundle)
    }

    fun accumulateTroasRevenue(
        delta: Float,
        currencyCode: String
    ) {
        // The cache holds USD only, so amounts in other currencies are reported on their own.
        if (currencyCode != "USD") {
            reportTroasRevenue(delta.toDouble(), currencyCode)
            return
        }
        // pendingRevenue is negative only before the first USD call of the process, so prefs are
        // read just once. After that, the in-memory value is the source and prefs receive only
        // copies of it.
        if (pendingRevenue < 0f) {
            pendingRevenue = MiscPrefs.getFloat(
                AppContextProvider.get(),
                "PalGames_TaichiTroasCache",
                0f
            )
        }
        pendingRevenue += delta

        // Amounts at or below 0.01 are cached. For example, 0.004 plus 0.003 gives 0.007, which is
        // stored. A later 0.005 brings it to 0.012, which is reported and cleared. Only USD
        // amounts reach the cache, so the reported currency is always USD.
        if (pendingRevenue.toDouble() > 0.01) {

            val value = pendingRevenue.toDouble()

            // 清空缓存
            pendingRevenue = 0f
            // Both copies are zeroed before the event is sent, so the next call starts from 0
            // whether or not sending succeeds.
            MiscPrefs.putFloat(
                AppContextProvider.get(),
                "PalGames_TaichiTroasCache",
                0f
            )

            reportTroasRevenue(value, currencyCode)

        } else {
            MiscPrefs.putFloat(
                AppContextProvider.get(),
                "PalGames_TaichiTroasCache",
                pendingRevenue
            )
        }
    }

    /**
     * A fresh Bundle carries value and currency, and EventTracker adds its userType and Vuid keys
     * to it before passing it on.
     */
    private fun reportTroasRevenue(value: Double, currencyCode: String) {
        // 构建 payload（Bundle + String）
        val bundle = Bundle().apply {
            putDouble("value", value)
            putString("currency", currencyCode)
        }
        EventTracker.companion.reportEventWithParams(
            "Total_Ads_Revenue_001",
            bundle
        )
    }
}
