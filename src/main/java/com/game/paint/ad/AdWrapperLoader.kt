/*
 * Loads a list of ad units through a listener and reports one outcome per round: the first loaded
 * ad in list order, or a failure once every unit has failed. Each unit with a non-empty id gets an
 * AdLoadTask, which asks the listener's requestAd to fetch it and records the result in its
 * status. Every result calls back into checkLoadedAds, which scans the tasks in order and stops at
 * the first one still loading, so a later success waits for earlier units to resolve. loadAds
 * starts a round either all at once or one unit at a time, and destroyAll tears everything down.
 */
package com.game.paint.ad

import android.text.TextUtils
import com.applovin.mediation.ads.MaxAdView
import com.game.paint.GameApplication
import com.game.paint.utils.LogUtils
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.lib.ad.controllers.MADAdController
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import java.util.ArrayList

class AdWrapperLoader(private val adWrapperList: List<AdUnitInfo>) {

    companion object {
        /**
         * Status 0 is also the default of AdLoadTask.status, so a task that was never requested
         * counts as loading and holds back every task after it.
         */
        const val STATUS_LOADING = 0
        const val STATUS_LOADED = 1
        const val STATUS_FAILED = 2
    }

    private val tasks = ArrayList<AdLoadTask>()
    /**
     * Set once a success or failure has been reported, so later task results in the same round are
     * ignored; loadAds resets it.
     */
    private var isCallbackSent: Boolean = false
    var listener: AdLoadListener? = null

    init {
        tasks.clear()
        adWrapperList.forEach {
            // Units with an empty id get no task, so they are never requested and do not count
            // when deciding failure.
            if (TextUtils.isEmpty(it.adId)) {
                LogUtils.logVerbose("tag_ad", "$it id is Empty not will load")
            } else {
                tasks.add(AdLoadTask(it, this))
            }
        }
    }

    // Reports the first loaded ad in list order, or a failure once every task has failed
    @Synchronized
    fun checkLoadedAds() {
        LogUtils.logDebug("tag_ad", "checkLoadedAd alreadyCallback=$isCallbackSent")
        if (isCallbackSent) {
            return
        }
        for (task in tasks) {
            LogUtils.logDebug("tag_ad", "banner checkLoadedAd $task")
            // Example: statuses [FAILED, LOADING, LOADED] return at the second task without
            // reporting; once that task fails, the rescan reports the third task's ad.
            when (task.status) {
                STATUS_LOADING -> {
                    LogUtils.logDebug("tag_ad", "banner STATUS_LOADING ${task.wrapper}")
                    return
                }

                STATUS_LOADED -> {
                    LogUtils.logDebug("tag_ad", "banner STATUS_LOADED onSuccess ${task.wrapper}")
                    listener?.apply {
                        onSuccess(task.ad, task.wrapper)
                    }
                    isCallbackSent = true
                    return
                }

                STATUS_FAILED -> {
                    LogUtils.logDebug("tag_ad", "banner STATUS_FAILED ${task.wrapper}")
                }
            }
        }
        // Reached only when every task has failed, or when there are no tasks at all.
        LogUtils.logDebug("tag_ad", "onFail")
        isCallbackSent = true
        listener?.onFail("no ad loaded")
    }

    fun notifyListenerDone() {
        listener?.onDone()
    }

    fun loadAds() {
        // Reset so a new round can report again after an earlier round's callback.
        isCallbackSent = false
        // When deviceVuid is true, units are tried one at a time through loadFrom; otherwise all
        // are requested together and the earliest-listed loaded unit wins.
        if (GameApplication.deviceVuid) {
            loadFrom(0)
        } else {
            tasks.forEach {
                it.loadAd()
            }
        }
    }

    // Loads the tasks one after another, moving to the next one only when the current one fails
    fun loadFrom(index: Int) {
        // An index past the end yields null and ends the chain; the failing task's own handler
        // then rescans and reports the overall failure.
        val task = tasks.getOrNull(index)
        task?.loadAd(object : MADAdController.LoadCallback() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                loadFrom(index + 1)
            }
        })
    }

    fun destroyAll() {
        // Cleared first so results still arriving for destroyed tasks reach no listener; with
        // tasks emptied, later loadAds calls request nothing.
        listener = null
        for (task in tasks) {
            (task.ad as? NativeAdView)?.destroy()
            (task.ad as? MaxAdView)?.destroy()
            (task.ad as? AdView)?.destroy()
            (task.ad as? POBBannerView)?.destroy()
            (task.ad as? AdManagerAdView)?.destroy()
            task.ad = null
        }
        tasks.clear()
    }

    fun setAdListener(l: AdLoadListener?) {
        listener = l
    }

    /**
     * Holds one unit's load state and loaded ad, which the loader reads when it scans.
     */
    class AdLoadTask(val wrapper: AdUnitInfo?, var loader: AdWrapperLoader) {

        var ad: Any? = null
        var status: Int = 0

        init {
            LogUtils.logDebug("banner", " LoadAdTask $this")
        }

        /**
         * Records the outcome on this task before asking the loader to rescan, so the scan sees
         * the new status.
         */
        private val adCallback = object : MADAdController.LoadCallback() {
            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                LogUtils.logDebug("banner", "LoadAdTask adCallback AdFailed $wrapper $error")
                status = STATUS_FAILED
                loader.checkLoadedAds()
            }

            override fun onAdLoaded(ad: Any?) {
                super.onAdLoaded(ad)
                LogUtils.logDebug("banner", "LoadAdTask adCallback AdLoaded $wrapper")
                status = STATUS_LOADED
                this@AdLoadTask.ad = ad
                loader.checkLoadedAds()
            }
        }

        fun loadAd(userCallback: MADAdController.LoadCallback? = null) {
            // With no listener nothing is requested and status stays unchanged, which in
            // sequential mode also ends the chain.
            loader.listener?.apply {
                status = STATUS_LOADING

                requestAd(wrapper, object : MADAdController.LoadCallback() {
                    override fun onAdFailed(error: String?) {
                        super.onAdFailed(error)
                        // The caller's callback runs first, so in sequential mode the next unit is
                        // requested before this task is marked failed and the loader rescans.
                        userCallback?.onAdFailed(error)
                        adCallback.onAdFailed(error)
                    }

                    override fun onAdLoaded(ad: Any?) {
                        super.onAdLoaded(ad)
                        adCallback.onAdLoaded(ad)
                    }
                })
            }
        }
    }

    interface AdLoadListener {
        fun onSuccess(ad: Any?, adUnit: AdUnitInfo?)
        fun requestAd(adUnit: AdUnitInfo?, callback: MADAdController.AdLoadCallback?)
        fun onFail(message: String?)
        fun onDone()
    }
}
