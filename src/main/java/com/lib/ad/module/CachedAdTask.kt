/*
 * Wraps one ad unit so that a loaded ad is kept only for a limited time and then thrown away. The
 * when block builds a BaseAdTask for the demand source, and loadAd and takeAd go through it. A
 * successful load stamps lastLoadTime and, for a positive cache interval, starts a
 * CacheExpiryTimer whose onFinish calls destroyExpiredAd and then clearTimer. isExpired, takeAd
 * and loadAd check the same timestamp, so an expired ad is destroyed even if the timer has not
 * fired. Every request, skip, result and destruction is reported through Tracker.
 */
package com.lib.ad.module

import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import app.ads.tasks.AdmobAdTask
import app.ads.tasks.AdxBannerAdTask
import app.ads.tasks.AdxInterstitialAdTask
import app.ads.tasks.BaseAdTask
import app.ads.tasks.BidderAdTask
import adtasks.ModuleAdName
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import appcore.AppContext
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import tracking.Tracker

/**
 * Serially loaded ad task whose loaded ad is destroyed once its cache interval has passed
 */
class CachedAdTask(val adSource: ModuleAdSource, val adId: String, val moduleAdName: ModuleAdName) {

    companion object {
        val TAG: String = CachedAdTask::class.java.simpleName

        const val KEY_SERIAL_TYPE = "serial"
        const val KEY_DEMAND_SOURCE = "demand_source"
        const val KEY_UNIT_ID = "unitID"
        const val KEY_TIMEOUT = "timeout"
        const val KEY_CACHE_INTERVAL = "cache_interval"

        /**
         * Returns null when demand_source or unitID is missing, the unit ID is empty, or timeout or
         * cache_interval is not a number. Both of those keys are optional. An unknown source falls
         * back to ADMOB.
         */
        fun parse(taskObj: JSONObject, moduleAdName: ModuleAdName): CachedAdTask? {
            try {
                val demandSource = ModuleAdSource.fromKey(taskObj.getString(KEY_DEMAND_SOURCE))
                val unitID = taskObj.getString(KEY_UNIT_ID)
                if (!TextUtils.isEmpty(unitID)) {
                    // timeout and cacheInterval stay 0 when their keys are absent, and a cache
                    // interval of 0 turns expiry off entirely.
                    val task = CachedAdTask(demandSource, unitID, moduleAdName)
                    if (taskObj.has(KEY_TIMEOUT)) {
                        val timeout = taskObj.getLong(KEY_TIMEOUT)
                        task.timeout = timeout
                    }
                    if (taskObj.has(KEY_CACHE_INTERVAL)) {
                        val cacheInterval = taskObj.getLong(KEY_CACHE_INTERVAL)
                        task.cacheInterval = cacheInterval
                    }
                    return task
                }
            } catch (ignore: JSONException) {
            }
            return null
        }
    }

    var timeout = 0L
    /**
     * Set when a load succeeds and reset to 0 by clearTimer. With a positive interval, an ad that
     * is still loaded while this is 0 reads as expired, so an ad left in adTask after takeAd or
     * after the timer fires is destroyed on the next loadAd rather than served.
     */
    private var lastLoadTime = 0L
    /**
     * Converts the seconds in cacheInterval to milliseconds, so cacheInterval 30 gives 30000;
     * isExpired and the expiry timer both use this value.
     */
    private val cacheIntervalMillis: Long
        get() = TimeUnit.SECONDS.toMillis(cacheInterval.toLong())
    /**
     * Holds the timer started by the last successful load so clearTimer can cancel it; null while
     * no expiry is pending.
     */
    private var expiryTimer: CountDownTimer? = null

    // Cache interval in seconds
    var cacheInterval: Long = 0L

    /**
     * One underlying task per instance, fixed at construction. ADX uses the banner variant with
     * the ad size, and ADMOB also passes adIndex.
     */
    private val adTask: BaseAdTask = when (adSource) {
        ModuleAdSource.ADX ->
            AdxBannerAdTask(adId, moduleAdName.trackItem, moduleAdName.adSize)
        ModuleAdSource.ADX_INS ->
            AdxInterstitialAdTask(adId, moduleAdName.trackItem)
        ModuleAdSource.BIDDER ->
            BidderAdTask(adId, moduleAdName.trackItem)
        ModuleAdSource.ADMOB ->
            AdmobAdTask(adId, moduleAdName.trackItem, moduleAdName.adIndex)
    }

    val isReady: Boolean
        get() = adTask.isLoaded()
    val isLoading: Boolean
        get() = adTask.isLoading()
    /**
     * Example: with cacheInterval 30, an ad loaded at time 1000 ms is still fresh at 31000 and
     * expired at 31001. An ad that is not loaded, or an interval of 0, never counts as expired.
     */
    val isExpired: Boolean
        get() = isReady && cacheIntervalMillis > 0 && System.currentTimeMillis() - lastLoadTime > cacheIntervalMillis

    /**
     * Also resets lastLoadTime, so whatever stays in adTask afterwards is treated as stale by
     * isExpired.
     */
    fun clearTimer() {
        expiryTimer?.cancel()
        expiryTimer = null
        lastLoadTime = 0L
    }

    /**
     * Hands out the ad only if it is loaded and fresh; an expired one is destroyed and null is
     * returned. The timer is cleared in every case, including when nothing was loaded.
     */
    fun takeAd(): Any? {
        var ad: Any? = null
        if (adTask.isLoaded()) {
            if (!isExpired) {
                ad = adTask.getAd()
            } else {
                destroyExpiredAd()
            }
        }
        clearTimer()
        return ad
    }

    /**
     * Called by the expiry timer, by takeAd and by loadAd. It destroys the underlying ad and logs
     * a destroy_timeout_ad event but does not clear the timer itself; each caller does that.
     */
    fun destroyExpiredAd() {
        adTask.destroy2()
        val bundle = Bundle()
        bundle.putString("ad_id", adTask.adId)
        Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "destroy_timeout_ad", bundle)
    }

    fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "ModuleCachedAdTaskCompat.loadAd, moduleAdName: " + moduleAdName
                .location + ", adSource: " + adSource.sourceKey)

        // A load already in flight is logged as skipped and adCallback is never called for this
        // request.
        if (isLoading) {
            val bundle = Bundle()
            bundle.putString("ad_id", adId)
            bundle.putString("ad_request_type", KEY_SERIAL_TYPE)
            bundle.putString("ad_location", moduleAdName.location)
            Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "skip_by_loading", bundle)
            return
        }

        // A fresh cached ad is reported straight away with no request and no tracking. An expired
        // one is destroyed and the code falls through to a new load.
        if (isReady) {
            if (!isExpired) {
                adCallback.onAdLoaded()
                return
            } else {
                destroyExpiredAd()
                clearTimer()
            }
        }

        adTask.loadAd(object : AdEventListener {
            override fun onAdReady() {
                adCallback.onAdReady()
            }

            override fun onAdOpened() {
                adCallback.onAdOpened()
            }

            override fun onAdClosed() {
                adCallback.onAdClosed()
            }

            override fun onAdLeftApplication() {
                adCallback.onAdLeftApplication()
            }

            override fun onAdFailed(error: String?) {
                adCallback.onAdFailed(error)

                val bundle = Bundle()
                bundle.putString("ad_id", adId)
                bundle.putString("ad_request_result", "fail")
                bundle.putString("ad_request_type", KEY_SERIAL_TYPE)
                bundle.putString("ad_location", moduleAdName.location)
                Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "", bundle)
            }

            override fun onAdClicked() {
                adCallback.onAdClicked()
            }

            override fun onAdLoaded() {
                // The timestamp is recorded before the timer starts and before the caller is told,
                // so a takeAd issued from onAdLoaded already sees a fresh ad.
                lastLoadTime = System.currentTimeMillis()
                if (cacheIntervalMillis > 0) {
                    expiryTimer = CacheExpiryTimer(this@CachedAdTask, cacheIntervalMillis, cacheIntervalMillis).start()
                }
                adCallback.onAdLoaded()

                val bundle = Bundle()
                bundle.putString("ad_id", adId)
                bundle.putString("ad_request_result", "success")
                bundle.putString("ad_request_type", KEY_SERIAL_TYPE)
                bundle.putString("ad_location", moduleAdName.location)
                Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "", bundle)
            }

            override fun onAdImpression() {
                adCallback.onAdImpression()
            }
        })

        // The load event is logged after the request has been started.
        val bundle = Bundle()
        bundle.putString("ad_id", adId)
        bundle.putString("ad_request_type", KEY_SERIAL_TYPE)
        bundle.putString("ad_location", moduleAdName.location)
        Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "load", bundle)
    }

    override fun toString(): String {
        return "ModuleAdName: " + moduleAdName.location + ", AdSource: " + adSource
    }
}
