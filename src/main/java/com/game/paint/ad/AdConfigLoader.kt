/*
 * Builds and caches the rewarded and interstitial ad spaces from a list of network and ad-unit-id
 * pairs. The pairs come from a JSON string. That string is AdManager's captured copy when it is
 * set, otherwise the remote config, and an empty string falls back to a single "max" pair whose id
 * comes from AdIdHelper. createAdUnit turns each pair into an adapter, taking its retry count from
 * AdManager, and drops networks it does not know. Each AdSpace field is filled on its first
 * request and then reused, so later config changes do not reach these getters.
 */
package com.game.paint.ad

import ad.control.AdSpace
import ad.control.AdUnit
import com.game.paint.config.RemoteConfigManager
import org.json.JSONObject

object AdConfigLoader {

    val instance: AdConfigLoader get() = this

    private var interstitialAdSpace: AdSpace? = null
    private var rewardAdSpace: AdSpace? = null

    /**
     * The type is matched by substring, ignoring case, and "reward" is tested first, so
     * "rewarded_inter" gives the rewarded key. Any other string gives an empty key: getAdUnitPairs
     * then yields ("max" to ""), createAdUnit returns null for it, and the result is an AdSpace
     * with no units.
     */
    fun loadAdSpace(adType: String): AdSpace {
        val configKey = when {
            adType.contains("reward", ignoreCase = true) -> "rewarded_ads_config"
            adType.contains("inter", ignoreCase = true) -> "interstitial_ads_config"
            else -> ""
        }
        
        val networkConfigs = getAdUnitPairs(configKey)
        // Keeps the order of the config list and silently drops pairs whose network has no
        // adapter.
        val adUnits = networkConfigs.mapNotNull { (network, adUnitId) ->
            createAdUnit(network, configKey, adUnitId)
        }
        return AdSpace(adUnits)
    }
    
    /**
     * The network name is compared in lowercase, but configKey must equal one of the two keys
     * exactly. Retry counts stay -1 until AdManager.parseRetryConfig has set them.
     */
    fun createAdUnit(network: String, configKey: String, adId: String): AdUnit? {
        val networkLowerCase = network.lowercase()
        return when {
            networkLowerCase == "max" && configKey == "rewarded_ads_config" ->
                MaxRewardedAdapter(
                    adId,
                    retryOnFailure = true,
                    autoLoad = true,
                    maxRetryCount = AdManager.maxRewardRetryCount
                )
            
            networkLowerCase == "max" && configKey == "interstitial_ads_config" ->
                MaxInterstitialAdapter(  adId,
                    retryOnFailure = true,
                    autoLoad = true,
                    maxRetryCount = AdManager.maxInterRetryCount)
            
            networkLowerCase == "admob" && configKey == "rewarded_ads_config" ->
                AdmobRewardedAd( adId,
                    retryOnFailure = true,
                    autoLoad = true,
                    maxRetryCount = AdManager.admobRewardRetryCount)
            
            networkLowerCase == "admob" && configKey == "interstitial_ads_config" ->
                AdmobInterstitialAd( adId,
                    retryOnFailure = true,
                    autoLoad = true,
                    maxRetryCount = AdManager.admobInterRetryCount)
            
            else -> null
        }
    }
    
    /**
     * The AdManager field wins whenever it is non-null, even if it is empty. The remote config is
     * therefore queried live only until a forced AdManager.parseAdSpaces has captured it.
     */
    fun getAdConfigJson(configKey: String): String {
        return when (configKey) {
            "rewarded_ads_config" -> AdManager.rewardFallbackId
                ?: RemoteConfigManager.getSharedInstance().getRewardedAdsConfig()
            "interstitial_ads_config" -> AdManager.interstitialFallbackId
                ?: RemoteConfigManager.getSharedInstance().getInterstitialAdsConfig()
            else -> ""
        }
    }
    
    fun getAdUnitPairs(configKey: String): List<Pair<String, String>> {
        val json = getAdConfigJson(configKey)
        // A JSON string that parses but lists no usable units does not reach this fallback; it
        // yields an empty list instead.
        return if (json.isEmpty()) {
            listOf(
                "max" to when (configKey) {
                    "rewarded_ads_config"     -> AdIdHelper.resolveAdId("max_ad_id_reward_video")
                    "interstitial_ads_config" -> AdIdHelper.resolveAdId("max_ad_id_interstitial")
                    else -> ""
                }
            )
        } else {
            // A non-empty string that is not valid JSON makes JSONObject throw, and nothing here
            // catches it.
            parseAdUnits(json)
        }
    }
    
    /**
     * Unlike loadAdSpace, this match is case-sensitive, so "Reward" gets the interstitial space.
     */
    fun getAdSpaceForType(adType: String): AdSpace? = when {
        adType.contains("reward") -> getRewardAdSpace()
        else -> getInterstitialAdSpace()
    }
    
    /**
     * The space is built once on the first call with its fixed key and kept for the life of the
     * process.
     */
    fun getInterstitialAdSpace(): AdSpace? {
        if (interstitialAdSpace == null) {
            interstitialAdSpace = loadAdSpace("interstitial_ads_config")
        }
        return interstitialAdSpace
    }
    
    fun getRewardAdSpace(): AdSpace? {
        if (rewardAdSpace == null) {
            rewardAdSpace = loadAdSpace("rewarded_ads_config")
        }
        return rewardAdSpace
    }

    /**
     * Expects {"ad_units":[{"network":..,"ad_unit_id":..}]}. A missing array gives an empty list.
     * Entries that are not objects, or that lack either field (optString returns ""), are skipped.
     */
    fun parseAdUnits(jsonString: String): List<Pair<String, String>> {
        val json = JSONObject(jsonString)
        val pairs = mutableListOf<Pair<String, String>>()
        
        val adUnits = json.optJSONArray("ad_units") ?: return pairs
        
        for (i in 0 until adUnits.length()) {
            val adUnitObj = adUnits.optJSONObject(i) ?: continue
            
            val network = adUnitObj.optString("network")
            val adUnitId = adUnitObj.optString("ad_unit_id")
            
            if (network.isNotEmpty() && adUnitId.isNotEmpty()) {
                pairs.add(network to adUnitId)
            }
        }
        
        return pairs
    }
}
