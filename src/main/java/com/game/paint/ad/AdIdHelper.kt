/*
 * Resolves ad unit ids by name through an in-memory cache, which is filled from AppConfigValues at
 * startup and on later misses. It also decides whether an ad position should be served through
 * Max, based on build flags, the app-level ad switch and remote config.
 */
package com.game.paint.ad

import android.content.Context
import android.text.TextUtils
import app.util.AppConfigValues
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.config.RemoteConfigManager
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.LogUtils

object AdIdHelper {

    /**
     * initAdIds writes to this map without a lock, while resolveAdIdFromContext writes inside
     * synchronized(adIdCache).
     */
    private val adIdCache: HashMap<String, String> = HashMap()

    private val adIdKeys = listOf(
        "admob_reward_ad_download",
        "admob_banner_ad_detail_banner",
        "admob_reward_ad_get_hint",
        "admob_reward_ad_remove_watermark",
        "max_ad_id_reward_video",
        "max_ad_id_interstitial",
        "max_ad_id_banner"
    )

    /**
     * Only the listed keys are preloaded. Null or empty values are not cached, so those names are
     * read from AppConfigValues again on each resolve.
     */
    fun initAdIds(context: Context) {
        for (key in adIdKeys) {
            val value: String = AppConfigValues.getConfigValue(context, key)?:"";
            if (TextUtils.isEmpty(value)) {
                continue
            }
            LogUtils.logDebug("tag_ad", " init ad config value $key, $value")
            adIdCache[key] = value
        }
    }

    @JvmStatic
    fun resolveAdIdFromContext(context: Context, adName: String): String {
        // On a miss, any non-null value, including an empty one, is cached. A null value returns
        // "" and is not cached, so the lookup repeats next time.
        return adIdCache[adName] ?: run {
            LogUtils.logVerbose("tag_ad", "AD id $adName not in map")
            AppConfigValues.getConfigValue(context, adName)
                ?.also { value -> synchronized(adIdCache) { adIdCache[adName] = value } }
                ?: ""
        }
    }

    /**
     * Uses the context from AppContextProvider, so callers need no Context of their own.
     */
    @JvmStatic
    fun resolveAdId(adName: String): String =
        resolveAdIdFromContext(AppContextProvider.getContext(), adName)

    /**
     * Returns true when remote config routes the given ad position through Max.
     * Always false when Max is disabled at build time.
     */
    fun shouldUseMaxAd(pos: String): Boolean {
        // The checks run in order: build flag, app-level ad switch, then an exact, case-sensitive
        // "max" from remote config.
        if (BuildConfig.MAX_AD_DISABLED) return false
        if (GameApplication.isAdsDisabled()) return false
        val useMaxAd = "max" == RemoteConfigManager.getSharedInstance().getAdNetworkSource(pos)
        LogUtils.logDebug("tag_ad", "$pos useMaxAd $useMaxAd ")
        return useMaxAd
    }
}
