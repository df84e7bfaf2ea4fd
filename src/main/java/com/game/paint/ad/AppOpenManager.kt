/*
 * Loads, caches and shows AdMob app-open ads, keyed by ad unit id. In init the manager registers
 * for activity callbacks and as a process lifecycle observer; the callbacks track the latest
 * started or resumed activity, which showAdIfAvailable needs in order to display. loadAd stores
 * each loaded ad with its wall-clock load time, and isAdAvailable treats entries four hours old or
 * older as unusable. showAdIfAvailable shows a fresh cached ad or else starts a load; after
 * dismissal it drops the entry and reloads. isShowingAd keeps a second show from starting while
 * one is on screen.
 */
package com.game.paint.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.game.paint.GameApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lib.ad.controllers.MADAdController

import java.util.Date
import java.util.LinkedHashMap

class AppOpenManager(private val application: GameApplication) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private var currentActivity: Activity? = null

    /**
     * Only the most recent load callback is held here; each loadAd call that issues a request
     * replaces it.
     */
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null

    private var isShowingAd = false

    // Loaded ads keyed by ad unit id
    private val loadedAds: MutableMap<String, CachedAppOpenAd> = LinkedHashMap()

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun wasLoadTimeLessThanNHoursAgo(loadTime: Long, numHours: Long): Boolean {
        // One hour is 3,600,000 ms, so with numHours 4 the limit is 14,400,000 ms. An ad loaded
        // 14,399,999 ms ago passes, while one loaded exactly 14,400,000 ms ago fails.
        return Date().time - loadTime < numHours * 3600000L
    }

    fun loadAd(adId: String, callback: MADAdController.AdCallback? = null) {
        // Only a fresh cached ad prevents a request; a load still in flight does not, so
        // back-to-back calls each issue one, and the last to finish owns the map slot.
        if (isAdAvailable(adId)) {
            return
        }
        val adLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                // Any stale entry for the same id is overwritten here, which is the only way an
                // expired ad leaves the map apart from show callbacks.
                loadedAds[adId] = CachedAppOpenAd(ad, Date().time)
                callback?.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // A failed load leaves the map untouched, and no retry is scheduled here.
                callback?.onAdError(loadAdError.message)
            }
        }
        loadCallback = adLoadCallback
        AppOpenAd.load(application, adId, getAdRequest(), adLoadCallback)
    }

    // A cached ad is only usable for 4 hours after loading
    fun isAdAvailable(adId: String): Boolean {
        val loadedAd = loadedAds[adId]
        if (loadedAd != null) {
            return wasLoadTimeLessThanNHoursAgo(loadedAd.loadTime, 4L)
        }
        return false
    }

    fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    fun showAdIfAvailable(adId: String, callback: MADAdController.AdCallback? = null): Boolean {
        if (!isShowingAd && isAdAvailable(adId)) {
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Removing the entry first makes isAdAvailable false, so the loadAd call below
                    // actually requests a new ad instead of returning early.
                    loadedAds.remove(adId)
                    isShowingAd = false
                    // The reload passes no callback, so the caller's callback hears nothing about
                    // this load's outcome.
                    loadAd(adId)
                    callback?.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // On a failed show, the entry is dropped without a reload, and the next
                    // showAdIfAvailable call falls through to loadAd.
                    loadedAds.remove(adId)
                    callback?.onAdError(adError.message)
                }

                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                    callback?.onAdShown()
                }
            }
            // isAdAvailable returned true just above, so an entry exists for adId at this point.
            val ad = loadedAds[adId]!!.ad
            // The content callback is attached before show() so the shown, dismissed and failed
            // events reach this listener.
            ad.fullScreenContentCallback = fullScreenContentCallback
            val activity = currentActivity
            if (activity != null) {
                ad.show(activity)
                return true
            }
            // With no tracked activity nothing is shown, and the still-fresh ad stays cached for a
            // later call.
            return false
        }
        // This is reached when an ad is already showing or no fresh ad exists. While showing with
        // a fresh cache, loadAd simply returns.
        loadAd(adId)
        return false
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the current one.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Both resumed and started overwrite the reference, so it follows whichever activity most
        // recently came to the foreground.
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
