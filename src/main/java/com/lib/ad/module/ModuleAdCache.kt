/*
 * Keeps, per ad name, one loader that prefetches ads and one that loads ads for display. Both
 * loaders are built from a JSON config whose "adunits" array lists the units by "name". Callers
 * store configs with updateConfigs and then call setupByCurrentConfig; after that, the trigger
 * methods start loading and the get methods hand out ads. Every load reports to a forwarding
 * wrapper kept per name, which relays each event to the AdEventListeners registered for that name.
 * Wrappers and registered callbacks are keyed by name rather than by loader, so they outlive
 * config reloads that replace the loaders.
 */
package com.lib.ad.module

import android.text.TextUtils
import app.ad.toast.AdEventListener
import app.ad.toast.Logger2
import adname.ModuleAdName
import org.json.JSONException
import org.json.JSONObject

object ModuleAdCache {

    /**
     * Notified after each config that parses without a JSONException and differs from the one
     * already applied.
     */
    interface ModuleAdCacheListener {
        fun onConfigUpdated()
    }

    val TAG = ModuleAdCache::class.java.simpleName
    const val KEY_NAME = "name"
    const val KEY_ADUNITS = "adunits"

    /**
     * Raw config and fallback config. setupByCurrentConfig reads config, and defaultConfig is
     * tried once when config is empty or fails to parse.
     */
    var config: String = ""
    var defaultConfig: String = ""

    /**
     * The last config applied in full. Passing an identical string again is ignored, and this
     * value stays unchanged when parsing throws.
     */
    private var currentConfig = ""
    val listeners = mutableListOf<ModuleAdCacheListener>()

    /**
     * Entries are added or replaced per name during setup and never removed here, so a name
     * missing from a newer config keeps its earlier loader.
     */
    private val cachedAdLoaders: MutableMap<ModuleAdName, ModuleCachedAdLoader> = mutableMapOf()
    /**
     * Holds one forwarding wrapper per name, created once and reused across reloads, so new
     * loaders report into the same fan-out.
     */
    private val cachedCallbackWrappers = mutableMapOf<ModuleAdName, ModuleCachedAdCallback>()

    private val displayAdLoaders: MutableMap<ModuleAdName, DisplayAdLoader> = mutableMapOf()
    private val displayCallbackWrappers = mutableMapOf<ModuleAdName, ModuleDisplayAdCallback>()

    // Callbacks registered from outside, per ad name.
    private val cachedAdCallbacks = mutableMapOf<ModuleAdName, MutableList<AdEventListener>>()
    private val displayAdCallbacks = mutableMapOf<ModuleAdName, MutableList<AdEventListener>>()

    /**
     * Offers the trigger to every cached loader. Each loader decides by its own trigger mask
     * whether to start, and a loader already loading ignores the call.
     */
    fun cacheAllAds(adCacheTrigger: ModuleAdCacheTrigger) {
        Logger2.verbose(TAG, "checkToCacheAd, adCacheTrigger: $adCacheTrigger")
        cachedAdLoaders.forEach { (adName, adLoader) ->
            val wrapper = cachedCallbackWrappers.getOrPut(adName) { ModuleCachedAdCallback(adName) }
            adLoader.checkToLoadCacheAd(adCacheTrigger, wrapper)
        }
    }

    /**
     * Works like cacheAllAds for a single name; a name with no cached loader makes this a no-op.
     */
    fun checkToCacheAd(moduleAdName: ModuleAdName, adCacheTrigger: ModuleAdCacheTrigger) {
        Logger2.verbose(TAG, "checkToCacheAd, moduleAdName: ${moduleAdName.name}, adCacheTrigger: $adCacheTrigger")
        val loader = cachedAdLoaders.get(moduleAdName)
        loader?.let {
            val wrapper = cachedCallbackWrappers.getOrPut(moduleAdName) { ModuleCachedAdCallback(moduleAdName) }
            loader.checkToLoadCacheAd(adCacheTrigger, wrapper)
        }
    }

    /**
     * No trigger is involved here, unlike the cached path. The wrapper relays the result to
     * callbacks added through addDisplayAdCallback.
     */
    fun checkToLoadAd(moduleAdName: ModuleAdName) {
        Logger2.verbose(TAG, "checkToLoadAd, moduleAdName: ${moduleAdName.name}")
        val loader = displayAdLoaders.get(moduleAdName)
        loader?.let {
            val wrapper = displayCallbackWrappers.getOrPut(moduleAdName) { ModuleDisplayAdCallback(moduleAdName) }
            loader.loadAd(wrapper)
        }
    }

    /**
     * Returns the loader's readiness bitmask as a binary string, e.g. "101" when tasks 0 and 2 are
     * ready. An unknown name gives "0", the same text as a loader with nothing ready.
     */
    fun getCacheInfo(moduleAdName: ModuleAdName) : String {
        cachedAdLoaders.get(moduleAdName).let { adLoader ->
            if (adLoader != null) {
                return adLoader.getLoadStatusBits()
            }
        }
        return "0"
    }

    /**
     * Takes the first ready, unexpired ad from the cached loader's waterfall, or returns null when
     * the name is unknown or nothing is ready.
     */
    fun getCachedAd(moduleAdName: ModuleAdName) : Any? {
        cachedAdLoaders.get(moduleAdName).let { adLoader ->
            if (adLoader != null) {
                return adLoader.consumeCachedAd()
            }
        }
        return null
    }

    fun getDisplayAd(moduleAdName: ModuleAdName) : Any? {
        val adLoader = displayAdLoaders.get(moduleAdName)
        return adLoader?.consumeAd()
    }

    /**
     * Uses a plain list without locking, so adding the same listener twice makes it notified
     * twice.
     */
    fun addListener(listener: ModuleAdCacheListener) {
        listeners.add(listener)
    }

    /**
     * Creates the per-name list on first use. Duplicates are kept, so a callback added twice
     * receives every event twice. The lock taken here is the same one the wrappers hold while
     * dispatching.
     */
    fun addCachedAdCallback(adName: ModuleAdName, adCallback: AdEventListener) {
        synchronized(cachedAdCallbacks) {
            if (!cachedAdCallbacks.containsKey(adName)) {
                cachedAdCallbacks.put(adName, mutableListOf<AdEventListener>())
            }
            val callbacks = cachedAdCallbacks.get(adName)
            callbacks?.add(adCallback)
        }
    }

    fun addDisplayAdCallback(adName: ModuleAdName, adCallback: AdEventListener) {
        synchronized(displayAdCallbacks) {
            if (!displayAdCallbacks.containsKey(adName)) {
                displayAdCallbacks.put(adName, mutableListOf<AdEventListener>())
            }
            val callbacks = displayAdCallbacks.get(adName)
            callbacks?.add(adCallback)
        }
    }

    /**
     * Only stores the strings; nothing is rebuilt until setupByCurrentConfig or
     * setupByConfiguration runs.
     */
    fun updateConfigs(config: String, defaultConfig: String) {
        ModuleAdCache.config = config
        ModuleAdCache.defaultConfig = defaultConfig
    }

    fun setupByCurrentConfig() {
        setupByConfiguration(config, true)
    }

    /**
     * setDefaultByFail lets an empty or unparsable config fall back to defaultConfig once. The
     * recursive call passes false, so a bad default simply stops there.
     */
    fun setupByConfiguration(newConfig: String, setDefaultByFail: Boolean) {
        Logger2.verbose(TAG, "setupByConfiguration, newConfig: $newConfig, setDefaultByFail: $setDefaultByFail")
        if (TextUtils.isEmpty(newConfig)) {
            if (setDefaultByFail) {
                setupByConfiguration(defaultConfig, false)
            }
            return
        }
        // The comparison uses the whole string, so a config that differs only in whitespace is
        // parsed again.
        if (currentConfig == newConfig) {
            return  // When the cached new config is exactly the one being requested now, stop.
        }
        try {
            // A missing "adunits" key, or an entry that is not an object or lacks "name", throws
            // JSONException. That leaves currentConfig unchanged but keeps any loaders already
            // registered by earlier loop iterations.
            val adUnits = JSONObject(newConfig).getJSONArray(KEY_ADUNITS)

            val len = adUnits.length()
            for (i in 0 until len) {
                val adUnitObj = adUnits.getJSONObject(i)
                // An unrecognised name comes back null, and the whole entry is skipped.
                val moduleAdName = ModuleAdName.fromName(adUnitObj.getString(KEY_NAME))
                moduleAdName?.let {
                    // A unit may produce a cached loader, a display loader, both or neither, and
                    // each one is registered independently.
                    val cacheLoader = ModuleCachedAdLoader.FACTORY.createFromJson(adUnitObj)
                    cacheLoader?.let { loader ->
                        cachedAdLoaders[moduleAdName] = loader

                        if (!cachedCallbackWrappers.containsKey(moduleAdName)) {
                            cachedCallbackWrappers[moduleAdName] = ModuleCachedAdCallback(moduleAdName)
                        }
                    }

                    val displayLoader = DisplayAdLoader.createFromJson(adUnitObj)
                    displayLoader?.let { dLoader ->
                        displayAdLoaders[moduleAdName] = dLoader

                        if (!displayCallbackWrappers.containsKey(moduleAdName)) {
                            displayCallbackWrappers[moduleAdName] = ModuleDisplayAdCallback(moduleAdName)
                        }
                    }
                }
            }
            // Set only after the loop finishes, so listeners fire only for fully parsed configs.
            currentConfig = newConfig

            listeners.forEach { listener ->
                listener.onConfigUpdated()
            }
        } catch (e: JSONException) {
            // Listeners are not notified on failure. With setDefaultByFail, the default is applied
            // instead, which notifies them if it parses.
            if (setDefaultByFail) {
                setupByConfiguration(defaultConfig, false)
            }
        }
    }

    fun removeListener(listener: ModuleAdCacheListener) {
        listeners.remove(listener)
    }

    /**
     * MutableList.remove drops one occurrence, so a callback added twice needs two removals.
     */
    fun removeCachedAdCallback(adName: ModuleAdName, adCallback: AdEventListener) {
        synchronized(cachedAdCallbacks) {
            val callbacks = cachedAdCallbacks.get(adName)
            callbacks?.remove(adCallback)
        }
    }

    fun removeDisplayAdCallback(adName: ModuleAdName, adCallback: AdEventListener) {
        synchronized(displayAdCallbacks) {
            val callbacks = displayAdCallbacks.get(adName)
            callbacks?.remove(adCallback)
        }
    }

    // Forwards cached-ad events to all callbacks registered for this ad name.
    class ModuleCachedAdCallback(private val moduleAdName: ModuleAdName) : AdEventListener {
        /**
         * Dispatch runs inside the lock, so adding or removing callbacks from another thread waits
         * until every listener has been called.
         */
        override fun onAdFailed(error: String?) {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdFailed(error) }
            }
        }

        override fun onAdReady() {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdReady() }
            }
        }

        override fun onAdClicked() {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdClicked() }
            }
        }

        /**
         * Iterates a copy because a listener that removes itself in onAdClosed re-enters the same
         * lock on this thread and would otherwise change the list mid-iteration.
         */
        override fun onAdClosed() {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.toList()?.forEach { item -> item.onAdClosed() }
            }
        }

        override fun onAdImpression() {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdImpression() }
            }
        }

        override fun onAdLeftApplication() {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item ->
                    item.onAdLeftApplication()
                }
            }
        }

        override fun onAdLoaded() {
            Logger2.verbose(TAG, "ModuleCachedAdCallback.onAdLoaded, moduleAdName: ${moduleAdName.name}")
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdLoaded() }
            }
        }

        override fun onAdOpened() {
            synchronized(cachedAdCallbacks) {
                val callbacks = cachedAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item ->
                    item.onAdOpened()

                }
            }
        }
    }

    // Forwards display-ad events to all callbacks registered for this ad name.
    class ModuleDisplayAdCallback(private val moduleAdName: ModuleAdName) : AdEventListener {
        /**
         * Mirrors ModuleCachedAdCallback but works against displayAdCallbacks, so cached and
         * display dispatch use separate locks.
         */
        override fun onAdFailed(error: String?) {
            Logger2.verbose(TAG, "ModuleDisplayAdCallback.onAdFailed, error: $error")
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdFailed(error) }
            }
        }

        override fun onAdReady() {
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdReady() }
            }
        }

        override fun onAdClicked() {
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdClicked() }
            }
        }

        /**
         * Copies the list before iterating, for the same reason as the cached onAdClosed.
         */
        override fun onAdClosed() {
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.toList()?.forEach { item -> item.onAdClosed() }
            }
        }

        override fun onAdImpression() {
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdImpression() }
            }
        }

        override fun onAdLeftApplication() {
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdLeftApplication() }
            }
        }

        override fun onAdLoaded() {
            Logger2.verbose(TAG, "ModuleDisplayAdCallback.onAdLoaded, moduleAdName: ${moduleAdName.name}")
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdLoaded() }
            }
        }

        override fun onAdOpened() {
            synchronized(displayAdCallbacks) {
                val callbacks = displayAdCallbacks.get(moduleAdName)
                callbacks?.forEach { item -> item.onAdOpened() }
            }
        }
    }
}
