/*
 * Loads, caches and shows app open ads keyed by ad unit id, attaching each ad to the activity most
 * recently started or resumed. The manager registers itself for activity lifecycle callbacks when
 * created, which keeps that activity reference current. loadAd stores each loaded ad with its load
 * time, isAdAvailable treats entries older than four hours as unusable, and showAd displays a
 * usable ad or starts a load instead. Once a shown ad is dismissed or fails to show, its entry is
 * dropped and a fresh load begins.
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

class AppOpenAdManager(private val application: GameApplication) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    /**
     * Replaced on every loadAd call; it holds the latest callback handed to AppOpenAd.load.
     */
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var showingAd = false

    /**
     * Entries are removed only after a show ends or fails; a stale entry stays until a new load
     * for that id replaces it.
     */
    private val loadedAds = mutableMapOf<String, CachedAppOpenAd>()

    fun loadAd(adId: String, callback: MADAdController.LoadCallback? = null) {
        // A fresh cached ad makes this a no-op, and the callback is not invoked in that case.
        if (isAdAvailable(adId)) return

        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                loadedAds[adId] = CachedAppOpenAd(ad, Date().time)
                callback?.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                callback?.onAdFailed(loadAdError.message)
            }
        }
        AppOpenAd.load(application, adId, createAdRequest(), loadCallback!!)
    }

    fun createAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    // A cached ad is only usable for 4 hours after it was loaded
    fun isAdAvailable(adId: String): Boolean {
        return loadedAds[adId]?.let {
            isWithinHours(it.loadTime, 4)
        } == true
    }

    fun showAd(adId: String, callback: MADAdController.LoadCallback? = null): Boolean {
        // showingAd blocks a second show while one is on screen; it is set when the ad appears and
        // cleared on dismissal.
        if (!showingAd && isAdAvailable(adId)) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Removed before reloading, because loadAd returns early while a fresh ad
                        // for this id is still cached.
                        loadedAds.remove(adId)
                        showingAd = false
                        loadAd(adId)
                        callback?.onAdDismissed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        loadedAds.remove(adId)
                        loadAd(adId)
                        callback?.onAdFailed(adError.message)
                    }

                    override fun onAdShowedFullScreenContent() {
                        showingAd = true
                        callback?.onAdShowed()
                    }
                }
            loadedAds[adId]!!.ad.fullScreenContentCallback = fullScreenContentCallback
            // Without a tracked activity the method returns false, leaving the ad cached with its
            // callback set and starting no load.
            currentActivity?.let {
                loadedAds[adId]!!.ad.show(it)
            } ?: return false
            return true
        } else {
            // Reached when the ad is stale or missing, or while another ad is showing; loadAd then
            // does nothing if a fresh ad is cached.
            loadAd(adId)
        }
        return false
    }

    fun isWithinHours(loadTime: Long, numHours: Long): Boolean {
        // Example: an ad loaded 3.5 hours ago gives 12,600,000 ms, under 4 × 3,600,000 =
        // 14,400,000, so it is still within four hours.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * Both started and resumed overwrite the reference, so the last activity to reach either state
     * hosts the next ad.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying the tracked activity clears the reference, so showAd returns false until
        // another activity starts or resumes.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

}
