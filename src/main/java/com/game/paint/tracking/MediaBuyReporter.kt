/*
 * Turns ad revenue callbacks from AdMob and AppLovin MAX into reports for several analytics sinks.
 * The two lazily created listeners send each paid event to reportAdMobRevenue or
 * reportMaxAdRevenue. Those methods convert the amount and pass it to RevenueTracker, and to
 * AdRevenueSdk when BuildConfig.enableSingular is set. They also feed it into persisted
 * accumulators: accumulateTroas holds USD amounts until they pass 0.01 and then emits one
 * Total_Ads_Revenue_001 event, and accumulateMaxRevenue sums MAX revenue up to 72 hours after
 * install and reports once against ReportHelper.defaultValue. pendingRevenue is state shared by
 * every call, with no synchronization.
 */
package com.game.paint.tracking

import adrevenue.AdRevenueData
import adrevenue.AdRevenueSdk
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import revenue.RevenueTracker

object MediaBuyReporter {
    private val TAG = "MediaBuyReporter"

    /**
     * Holds the in-memory USD sum waiting for the 0.01 threshold; the first USD call replaces the
     * sentinel with the value saved under PalGames_TaichiTroasCache, so partial sums survive
     * restarts.
     */
    private var pendingRevenue: Float = -0.0001f // 负值表示尚未从缓存读取

    /**
     * One shared instance, created on first access, for AdMob ad objects to register.
     */
    val paidEventListener: OnPaidEventListener by lazy {
        OnPaidEventListener { reportAdMobRevenue(it) }
    }

    val maxAdRevenueListener: MaxAdRevenueListener by lazy {
        MaxAdRevenueListener { reportMaxAdRevenue(it) }
    }

    @JvmStatic
    fun reportEvent(string: String) {
        EventReporter.reportEventWithPlaceholder(string)
    }

    private fun accumulateTroas(revenue: Float, currency: String) {
        // The cache holds USD only, so amounts in other currencies are reported on their own.
        if (currency != "USD") {
            reportTroas(revenue.toDouble(), currency)
            return
        }
        if (pendingRevenue < 0) {
            pendingRevenue = PreferenceHelper.getFloat(AppContextProvider.getContext(), "PalGames_TaichiTroasCache", 0.0f)
        }

        // Example: cached 0.004 plus 0.005 gives 0.009, which is stored; a later 0.003 gives
        // 0.012, which exceeds 0.01, clears memory and preference, and is reported as one event.
        val accumulated = pendingRevenue + revenue
        if (accumulated.toDouble() > 0.01) { // 满 0.01 采样
            pendingRevenue = 0f // 清空
            PreferenceHelper.putFloat(AppContextProvider.getContext(), "PalGames_TaichiTroasCache", 0f) // 清空

            reportTroas(accumulated.toDouble(), currency)
        } else {
            // 不满 0.01，仅增加缓存
            pendingRevenue = accumulated
            PreferenceHelper.putFloat(AppContextProvider.getContext(), "PalGames_TaichiTroasCache", accumulated)
        }
    }

    private fun reportTroas(value: Double, currency: String) {
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", currency)
        EventReporter.reportEventWithPlaceholder("Total_Ads_Revenue_001", bundle)
    }

    private fun reportAdMobRevenue(adValue: AdValue) {
        // valueMicros is in millionths of the currency unit, so 25000 micros become 0.025.
        RevenueTracker
            .reportAdRevenue(adValue.valueMicros.toDouble() / 1000000, adValue.currencyCode)
        if (BuildConfig.enableSingular) {
            AdRevenueSdk
                .reportAdRevenue(AdRevenueData("AdMob", adValue.currencyCode, adValue.valueMicros / 1000000.toDouble()))
        }
        Logger2.log(TAG, "reportAdRevenue ${adValue.valueMicros.toDouble() / 1000000} ${adValue.currencyCode}")
        accumulateTroas((adValue.valueMicros / 1000000.0).toFloat(), adValue.currencyCode)
    }

    private fun reportMaxAdRevenue(ad: MaxAd) {
        Logger2.log(TAG, "reportMaxAdRevenue $ad revenue ${ad.revenue}")
        RevenueTracker
            .reportMaxRevenue(ad.revenue, "USD", ad.networkName, ad.adUnitId, ad.placement)

        // MAX revenue is treated as USD in every sink here, since no currency is read from the ad.
        accumulateMaxRevenue(ad.revenue.toFloat())
        if (BuildConfig.enableSingular) {
            val format = ad.format
            val maxEvent = AdRevenueData("AppLovin", "USD", ad.revenue)
            maxEvent.withAdUnitId(ad.adUnitId).withNetworkName(ad.networkName).withAdFormat(format.label)
            AdRevenueSdk
                .reportAdRevenue(maxEvent)
        }
        accumulateTroas(ad.revenue.toFloat(), "USD")

        Firebase.analytics.logEvent("ad_impression") {
            param("ad_platform", "appLovin")
            param("ad_unit_name", ad.adUnitId)
            param("ad_format", ad.format.displayName)
            param("ad_source", ad.networkName)
            param("value", ad.revenue)
            param("currency", "USD")
        }
    }

    fun accumulateMaxRevenue(revenue: Float) {
        if (ReportHelper.ReportContent.AdRevenueExceedIn3Days.getToken().isBlank()) {
            return
        }
        // A missing flag reads as true, so this returns early unless a false value has been stored
        // for it.
        if (PreferenceHelper.getBoolean(
                "PalGames_prefReportedAccumulateMaxRevenue",
                true
            )
        ) {
            return
        }
        var accumulate =
            PreferenceHelper.getFloat("PalGames_prefAccumulateMaxRevenue", 0.0f)

        accumulate += revenue;
        // From hour 72 on, the sum is checked against the threshold and the flag is set whether or
        // not it was reached, so the next call returns early at the flag check; before that the
        // running sum is persisted. Example: stored 0.35 plus 0.1 at hour 80 gives 0.45, which
        // meets 0.4 and is reported.
        if (GameApplication.hoursSinceInstall() >= 72) {
            if (accumulate >= ReportHelper.defaultValue) {
                val bundle = Bundle().also {
                    it.putString("revenue", accumulate.toString())
                }
                // The fixed threshold goes as the revenue value, and the real total travels only
                // as a string in the bundle.
                ReportHelper.reportRevenue(
                    ReportHelper.ReportContent.AdRevenueExceedIn3Days,
                    ReportHelper.defaultValue,
                    "USD",
                    bundle
                )
            }
            PreferenceHelper.putBoolean("PalGames_prefReportedAccumulateMaxRevenue", true)
        } else {
            PreferenceHelper.putFloat("PalGames_prefAccumulateMaxRevenue", accumulate)
        }
    }

    fun init() {
    }
}
