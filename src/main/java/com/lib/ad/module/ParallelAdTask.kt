/*
 * Wraps one ad unit for DisplayAdLoader's parallel rounds, with no expiry of its own. The when
 * block picks the BaseAdTask for the demand source. loadAd either reports an ad that is already
 * loaded or starts a request and passes its events on, logging success, failure and load events
 * tagged as parallel. getAd and release let the loader read the chosen ad or destroy one it does
 * not need.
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
import android.text.TextUtils
import appcore.AppContext
import org.json.JSONException
import org.json.JSONObject
import tracking.Tracker

/**
 * Ad task for [DisplayAdLoader] parallel load
 */
class ParallelAdTask(val adSource: ModuleAdSource, val adId: String, val moduleAdName: ModuleAdName) {

    companion object {
        val TAG: String = ParallelAdTask::class.java.simpleName

        const val KEY_PARALLEL_TYPE = "parallel"
        const val KEY_DEMAND_SOURCE = "demand_source"
        const val KEY_UNIT_ID = "unitID"

        /**
         * Returns null when demand_source or unitID is missing or the unit ID is empty; an unknown
         * source falls back to ADMOB.
         */
        fun parse(taskObj: JSONObject, moduleAdName: ModuleAdName): ParallelAdTask? {
            // Stays null unless both keys read as strings and the unit ID is non-empty; JSON
            // errors are swallowed.
            var task: ParallelAdTask? = null
            try {
                val demandSource = ModuleAdSource.fromKey(taskObj.getString(KEY_DEMAND_SOURCE))
                val unitID = taskObj.getString(KEY_UNIT_ID)
                if (!TextUtils.isEmpty(unitID)) {
                    task = ParallelAdTask(demandSource, unitID, moduleAdName)
                }
            } catch (ignore: JSONException) {
            }
            return task
        }
    }

    val isReady: Boolean
        get() = adTask.isLoaded()
    val isLoading: Boolean
        get() = adTask.isLoading()

    /**
     * Built once at construction and reused across rounds. ADX uses the banner variant with the ad
     * size, and ADMOB also passes adIndex.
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

    fun loadAd(adCallback: AdEventListener) {
        Logger2.verbose(TAG, "loadAd, moduleAdName: " + moduleAdName.location + ", adSource: " + adSource.sourceKey)

        // A request already in flight is not restarted, and this listener gets no callback from
        // this call.
        if (isLoading) {
            return
        }

        // An ad still loaded from an earlier round is reported synchronously and without tracking,
        // before loadAd returns. DisplayAdLoader posts its timeout first so that this path can
        // cancel it.
        if (isReady) {
            adCallback.onAdLoaded()
            return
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

            // Failure is logged before the caller hears of it, so the event is recorded even if
            // the caller releases the task in response.
            override fun onAdFailed(error: String?) {
                val bundle = Bundle()
                bundle.putString("ad_id", adId)
                bundle.putString("ad_request_result", "fail")
                bundle.putString("ad_request_type", KEY_PARALLEL_TYPE)
                bundle.putString("ad_location", moduleAdName.location)
                Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "", bundle)

                adCallback.onAdFailed(error)
            }

            override fun onAdClicked() {
                adCallback.onAdClicked()
            }

            // Success is logged before the callback, for the same reason as on failure.
            override fun onAdLoaded() {
                val bundle = Bundle()
                bundle.putString("ad_id", adId)
                bundle.putString("ad_request_result", "success")
                bundle.putString("ad_request_type", KEY_PARALLEL_TYPE)
                bundle.putString("ad_location", moduleAdName.location)
                Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "", bundle)

                adCallback.onAdLoaded()
            }

            override fun onAdImpression() {
                adCallback.onAdImpression()
            }
        })

        // The load event is logged only when a new request was actually started, not when skipped
        // or served from an ad already loaded.
        val bundle = Bundle()
        bundle.putString("ad_id", adId)
        bundle.putString("ad_request_type", KEY_PARALLEL_TYPE)
        bundle.putString("ad_location", moduleAdName.location)
        Tracker.logEvent(AppContext.getContext(), "ad", moduleAdName.trackItem, "load", bundle)
    }

    override fun toString(): String {
        return "ModuleAdName: " + moduleAdName.location + ", AdSource: " + adSource
    }

    /**
     * Destroys the underlying ad, and the next loadAd then starts a new request.
     */
    fun release() {
        adTask.destroy2()
    }

    /**
     * Reads the ad without clearing or releasing it; DisplayAdLoader drops its reference
     * afterwards.
     */
    fun getAd(): Any? {
        return adTask.getAd()
    }

}
