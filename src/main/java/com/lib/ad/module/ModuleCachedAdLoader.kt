/*
 * Holds a waterfall of CachedAdTask entries parsed from one ad unit's JSON and loads them one at a
 * time until one loads. A load starts only when the given trigger's mask shares a bit with the
 * unit's cache_trigger, and isLoading blocks overlapping runs. Each task gets a LoadNextCallback
 * plus a timeout runnable on the Handler. A failure or timeout moves on to the next queued task, a
 * load stops the run, and only a failure of the last task reaches the caller's listener.
 * consumeCachedAd later returns the first ready ad in waterfall order and logs a consume event.
 */
package com.lib.ad.module

import android.os.Bundle
import android.os.Handler
import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import adname.ModuleAdName
import analytics.EventTracker
import appcore.AppHolder
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

class ModuleCachedAdLoader(val moduleAdName: ModuleAdName) {
    companion object FACTORY {
        val TAG: String = ModuleCachedAdLoader::class.java.simpleName

        const val KEY_CACHE_SWITCH = "cache_switch"

        const val KEY_CACHE_TRIGGER = "cache_trigger"

        const val KEY_CACHE_WATERFALL = "cache_waterfall"

        /**
         * Returns null only for an unknown name or malformed JSON. A missing or zero cache_switch
         * yields a loader with an empty waterfall and cacheTrigger 0, which never starts loading
         * and reports "0".
         */
        fun createFromJson(adLoaderObj : JSONObject) : ModuleCachedAdLoader? {
            try {
                val moduleAdName = ModuleAdName.fromName(adLoaderObj.getString("name")) ?: return null
                val loader = ModuleCachedAdLoader(moduleAdName)

                val cahceSwitch = if (adLoaderObj.has(KEY_CACHE_SWITCH)) adLoaderObj.getInt(KEY_CACHE_SWITCH) else 0
                if (cahceSwitch == 0) {
                    return loader
                }

                loader.cacheTrigger = if (adLoaderObj.has(KEY_CACHE_TRIGGER)) adLoaderObj.getInt(KEY_CACHE_TRIGGER) else 0

                if (adLoaderObj.has(KEY_CACHE_WATERFALL)) {
                    val itemsArray = adLoaderObj.getJSONArray(KEY_CACHE_WATERFALL)
                    val len = itemsArray.length()
                    // Entries that CachedAdTask.parse rejects are skipped, so waterfall indexes
                    // can differ from the JSON array indexes.
                    for (i in 0..(len - 1)) {
                        val itemObj = itemsArray.getJSONObject(i)
                        val item = CachedAdTask.parse(itemObj, moduleAdName)
                        if (item != null) {
                            loader.waterfall.add(item)
                        }
                    }
                }

                return loader
            } catch (e: JSONException) {
                return null
            }
        }
    }

    private val waterfall: MutableList<CachedAdTask> = mutableListOf()
    private var isLoading = false
    private var cacheTrigger: Int = 0       // Kept is int value of flags of ModuleAdCacheTrigger.xxx mask.

    fun checkToLoadCacheAd(adCacheTrigger: ModuleAdCacheTrigger, adCallback: AdEventListener) {
        Logger2.verbose(TAG, "ModuleCachedAdLoader.checkToLoadCacheAd: ${moduleAdName.name}, isLoading: $isLoading, adCacheTrigger: $adCacheTrigger")
        if (isLoading) {
            return
        }

        // For example, cacheTrigger 6 (binary 110) with a trigger mask of 2 gives 2, so loading
        // starts; a mask of 1 gives 0, and nothing happens.
        if ((adCacheTrigger.getMask() and cacheTrigger) > 0) {
            startLoading(adCallback)
        }
    }

    // Bit i is set when waterfall task i holds a ready, unexpired ad.
    fun getLoadStatusBits() : String {
        var result = 0
        var i = 0;

        waterfall.forEach { task ->
            if (task.isReady() && !task.isExpired()) {
                result += (1 shl i)
            }
            i++
        }

        return (Integer.toBinaryString(result))
    }

    /**
     * Scans in waterfall order, so earlier entries are preferred. The logged ad_cache_info is
     * computed after takeAd has run.
     */
    fun consumeCachedAd(): Any? {
        for (i in 0..(waterfall.size - 1)) {
            val adTask = waterfall.getOrNull(i)
            adTask?.let { task ->
                if (task.isReady() && !task.isExpired()) {
                    val result = task.takeAd()

                    val bundle = Bundle()
                    bundle.putString("ad_id", task.getAdId())

                    // Transfer the AdRequestType to parameter.
                    val requestType = "serial"
                    bundle.putString("ad_request_type", requestType)

                    val cacheInfo = ModuleAdCache.getCacheInfo(moduleAdName)
                    bundle.putString("ad_cache_info", cacheInfo)

                    val adType = moduleAdName.adName
                    EventTracker.logEvent(AppHolder.get(), "ad", adType, "consume_ad", bundle)

                    return result
                }
            }
        }

        return null
    }

    private fun loadNextTask(adCallback: AdEventListener) {
        // poll removes the head, so each task is tried at most once per run.
        val currentTask = pendingTasks.poll()
        Logger2.verbose(TAG, "loadNextTask: $currentTask")
        if (currentTask != null) {
            // This is the timeout path: if the task neither loads nor fails in time, this runnable
            // starts the next task. When the queue is empty, it only clears isLoading and does not
            // call adCallback.
            val loadNextRunnable = Runnable {
                Logger2.verbose(TAG, "loadNextRunnable.run: ${moduleAdName.name}")
                loadNextTask(adCallback)
            }

            val timeout = currentTask.getTimeout()

            val loadCallback = LoadNextCallback(currentTask, this, loadNextRunnable, adCallback)
            // Set before loadAd, so a callback that reports synchronously already matches
            // activeCallback.
            activeCallback = loadCallback
            currentTask.loadAd(loadCallback)

            handler.postDelayed(loadNextRunnable, timeout)
        } else {
            isLoading = false
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the loader, and timeout
     * runnables run there. Construction throws on a thread without a Looper.
     */
    private val handler = Handler()

    private val pendingTasks = LinkedList<CachedAdTask>()

    // Callback of the task currently loading; reports from earlier tasks are ignored.
    private var activeCallback: AdEventListener? = null

    /**
     * Refills the queue from the full waterfall, so every run starts again at the first task.
     */
    private fun startLoading(adCallback: AdEventListener) {
        isLoading = true
        pendingTasks.clear()
        pendingTasks.addAll(waterfall)
        loadNextTask(adCallback)
    }

    private class LoadNextCallback(private val task: CachedAdTask, private val loader: ModuleCachedAdLoader, private val runnable: Runnable, private val callback: AdEventListener) : AdEventListener {
        override fun onAdFailed(error: String?) {
            Logger2.verbose(TAG, "onAdFailed: $task, error: $error")
            // A task whose timeout already fired is no longer active, so its late failure cannot
            // advance the queue a second time.
            if (loader.activeCallback !== this) {
                return
            }
            // Cancels this task's timeout so the next task is not started twice.
            loader.handler.removeCallbacks(runnable)
            if (loader.pendingTasks.isEmpty()) {
                loader.isLoading = false
                callback.onAdFailed(error)
            } else {
                loader.loadNextTask(callback)
            }
        }

        override fun onAdReady() {
            callback.onAdReady()
        }

        override fun onAdClicked() {
            callback.onAdClicked()
        }

        override fun onAdClosed() {
            callback.onAdClosed()
        }

        override fun onAdImpression() {
            callback.onAdImpression()
        }

        override fun onAdLeftApplication() {
            callback.onAdLeftApplication()
        }

        /**
         * Ends the run: the timer is cancelled and the remaining tasks are dropped, so lower
         * entries are not loaded once one succeeds.
         */
        override fun onAdLoaded() {
            Logger2.verbose(TAG, "onAdLoaded: $task")
            loader.handler.removeCallbacks(runnable)
            loader.pendingTasks.clear()
            loader.isLoading = false
            callback.onAdLoaded()
        }

        override fun onAdOpened() {
            callback.onAdOpened()
        }

    }
}
