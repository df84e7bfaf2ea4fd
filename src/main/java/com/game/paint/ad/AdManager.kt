/*
 * Keeps one AdSpace and its chosen AdDisplayConfig for each placement: splash, unlock,
 * finish-continue, exit and daily unlock. Each is picked by the current hour from remote config
 * lists. A forced parseAdSpaces refreshes the retry counts, captures the ad-unit JSON for
 * AdConfigLoader, picks a progress hint and rebuilds every slot. Without force, a slot is built
 * only while it is still null. Each ad-space getter loads its slot lazily, then returns null
 * whenever a purchase flag suppresses ads.
 */
package com.game.paint.ad

import ad.control.AdSpace
import com.game.paint.GameApplication
import com.game.paint.config.AdDisplayConfig
import com.game.paint.config.ProgressHintConfig
import com.game.paint.config.RemoteConfigManager
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.utils.LogUtils
import org.json.JSONObject

object AdManager {

    // Ad slots
    private var unlockAdSpace: AdSpace? = null
    /**
     * Public and read by isUnlockMaxReward and hasMaxRewardUnlock, which do not load the slot
     * first.
     */
    var unlockConfig: AdDisplayConfig? = null
    private var finishContinueAdSpace: AdSpace? = null
    var finishContinueConfig: AdDisplayConfig? = null
    private var splashAdSpace: AdSpace? = null
    var splashConfig: AdDisplayConfig? = null
    private var exitAdSpace: AdSpace? = null
    var exitConfig: AdDisplayConfig? = null
    private var dailyUnlockAdSpace: AdSpace? = null
    /**
     * Private with no getter, so it is only used to build dailyUnlockAdSpace.
     */
    private var dailyUnlockConfig: AdDisplayConfig? = null

    // Progress hint
    private var progressHintConfig: ProgressHintConfig? = null

    // Ad unit config JSON captured on a forced parse
    var interstitialFallbackId: String? = null
    /**
     * Assigned only in a forced parseAdSpaces. Once non-null, AdConfigLoader.getAdConfigJson uses
     * it in place of the remote config.
     */
    var rewardFallbackId: String? = null

    // Retry counts from ad_retry_config, -1 when not set
    var maxInterRetryCount: Int = -1
    /**
     * AdConfigLoader.createAdUnit passes these counts to each adapter it builds, so a change
     * affects only units created afterwards.
     */
    var admobInterRetryCount: Int = -1
    var maxRewardRetryCount: Int = -1
    var admobRewardRetryCount: Int = -1

    fun getRemoteConfig(): RemoteConfigManager = RemoteConfigManager.getSharedInstance()

    // ── Parse ──────────────────────────────────────────────────────────────

    fun parseAdSpaces(forceCreateNewAdSpace: Boolean = false) {
        LogUtils.logDebug("tag_ad", "parseDynamicAdSpace forceCreateNewAdSpace=$forceCreateNewAdSpace")
        // The hour is read once, so every slot in this pass is chosen against the same hour.
        val hour = GameApplication.getCurrentHour()
        // Retry counts and captured JSON are set before the slots load, so any unit built during
        // this pass sees the new values.
        if (forceCreateNewAdSpace) {
            parseRetryConfig()
            interstitialFallbackId = RemoteConfigManager.getSharedInstance().getInterstitialAdsConfig()
            rewardFallbackId       = RemoteConfigManager.getSharedInstance().getRewardedAdsConfig()
            selectProgressHint(hour)
        }
        // Each loader returns at once when not forced and its slot already exists.
        loadSplashAdSpace(forceCreateNewAdSpace, hour)
        loadUnlockAdSpace(forceCreateNewAdSpace, hour)
        loadFinishContinueAdSpace(forceCreateNewAdSpace, hour)
        loadExitAdSpace(forceCreateNewAdSpace, hour)
        loadDailyUnlockAdSpace(forceCreateNewAdSpace, hour)
    }

    /**
     * Expects an outer object that holds an "ad_retry_config" object. Keys missing inside it
     * become -1. If that object is absent, or the JSON fails to parse, the exception is swallowed
     * and all four fields keep their previous values.
     */
    fun parseRetryConfig() {
        try {
            val json = RemoteConfigManager.getSharedInstance().getAdRetryConfig()
            val obj = JSONObject(json).optJSONObject("ad_retry_config") ?: return
            maxInterRetryCount    = obj.optInt("max_inter_retry_count",    -1)
            admobInterRetryCount  = obj.optInt("admob_inter_retry_count",  -1)
            maxRewardRetryCount   = obj.optInt("max_reward_retry_count",   -1)
            admobRewardRetryCount = obj.optInt("admob_reward_retry_count", -1)
        } catch (_: Exception) {}
    }

    /**
     * Bounds are inclusive here: start 8, end 20 matches hours 8 through 20. With no match the
     * stored hint becomes null.
     */
    fun selectProgressHint(hour: Int): ProgressHintConfig? {
        progressHintConfig = RemoteConfigManager.getSharedInstance().getProgressHintConfigs().firstOrNull {
            val start = it.parseStartTime(); val end = it.parseEndTime()
            start <= hour && hour <= end && it.isEnabled()
        }
        return progressHintConfig
    }

    // ── Load per-slot ──────────────────────────────────────────────────────

    fun chooseAdSpaceConfig(tag: String, hour: Int, configs: List<AdDisplayConfig>?): AdDisplayConfig? {
        // Only enabled configs are tried, and the start hour is excluded. For example, start 8 and
        // end 20 match hours 9 through 20.
        for (config in configs.orEmpty()) {
            if (!config.adDisplaySwitch) continue
            val start = config.parseStartTime(); val end = config.parseEndTime()
            LogUtils.logDebug("tag_ad", "$tag startHour=$start endHour=$end")
            if (start + 1 <= hour && hour <= end) return config
        }
        // With no hour match, the first enabled config is used regardless of time. For example, [A
        // off, B on 10–12] at hour 3 returns B. The result is null only for a null or empty list
        // or when every switch is off.
        return configs?.firstOrNull { it.adDisplaySwitch }
    }

    fun loadSplashAdSpace(force: Boolean = false, hour: Int) {
        // Once built, a slot keeps the hour it was first chosen for until a forced parse.
        if (!force && splashAdSpace != null) return
        // The config is replaced even when the choice is null. In that case splashAdSpace keeps
        // its previous value.
        splashConfig = chooseAdSpaceConfig("splash", hour,
            RemoteConfigManager.getSharedInstance().getSplashInterAdDisplayConfigs())
        splashConfig?.let { config ->
            splashAdSpace = config.getAdProvider()
            // The fifth argument is 5 here and 8 for unlock and daily unlock; finish-continue and
            // exit omit it.
            splashAdSpace?.registerConfig(config.adType, "splash", config.adFrequency, config.intervalSeconds, 5)
            LogUtils.logDebug("tag_ad", "splashAdSpace")
        }
    }

    fun loadUnlockAdSpace(force: Boolean = false, hour: Int) {
        if (!force && unlockAdSpace != null) return
        unlockConfig = chooseAdSpaceConfig("unlock", hour,
            RemoteConfigManager.getSharedInstance().getGalleryUnlockPicAdDisplayConfigs())
        unlockConfig?.let { config ->
            unlockAdSpace = config.getAdProvider()
            unlockAdSpace?.registerConfig(config.adType, "unlock", config.adFrequency, config.intervalSeconds, 8)
            LogUtils.logDebug("tag_ad", "unlockAdSpace")
        }
    }

    fun loadFinishContinueAdSpace(force: Boolean = false, hour: Int) {
        if (!force && finishContinueAdSpace != null) return
        finishContinueConfig = chooseAdSpaceConfig("finish_continue", hour,
            RemoteConfigManager.getSharedInstance().getFinishContinueAdDisplayConfigs())
        finishContinueConfig?.let { config ->
            finishContinueAdSpace = config.getAdProvider()
            finishContinueAdSpace?.registerConfig(config.adType, "finish_continue", config.adFrequency, config.intervalSeconds)
            LogUtils.logDebug("tag_ad", "continueAdSpace")
        }
    }

    fun loadExitAdSpace(force: Boolean = false, hour: Int) {
        if (!force && exitAdSpace != null) return
        exitConfig = chooseAdSpaceConfig("exit_painting", hour,
            RemoteConfigManager.getSharedInstance().getExitInterAdDisplayConfigs())
        exitConfig?.let { config ->
            exitAdSpace = config.getAdProvider()
            exitAdSpace?.registerConfig(config.adType, "exit_painting", config.adFrequency, config.intervalSeconds)
            LogUtils.logDebug("tag_ad", "exitPaintColorAdSpace")
        }
    }

    fun loadDailyUnlockAdSpace(force: Boolean = false, hour: Int) {
        if (!force && dailyUnlockAdSpace != null) return
        dailyUnlockConfig = chooseAdSpaceConfig("daily_unlock", hour,
            RemoteConfigManager.getSharedInstance().getDailyUnlockPicAdDisplayConfigs())
        dailyUnlockConfig?.let { config ->
            dailyUnlockAdSpace = config.getAdProvider()
            dailyUnlockAdSpace?.registerConfig(config.adType, "daily_unlock", config.adFrequency, config.intervalSeconds, 8)
        }
    }

    // ── Getters (null-safe, respects ad suppression) ───────────────────────

    fun getSplashAdSpace(): AdSpace? {
        // Loading happens before the suppression check, so the slot is still built while ads are
        // suppressed.
        loadSplashAdSpace(false, GameApplication.getCurrentHour())
        return if (isAdSuppressed) null else splashAdSpace
    }

    fun getUnlockAdSpace(): AdSpace? {
        loadUnlockAdSpace(false, GameApplication.getCurrentHour())
        return if (isAdSuppressed) null else unlockAdSpace
    }

    fun getDailyUnlockAdSpace(): AdSpace? {
        loadDailyUnlockAdSpace(false, GameApplication.getCurrentHour())
        return if (isAdSuppressed) null else dailyUnlockAdSpace
    }

    fun getFinishContinueAdSpace(): AdSpace? {
        loadFinishContinueAdSpace(false, GameApplication.getCurrentHour())
        return if (isAdSuppressed) null else finishContinueAdSpace
    }

    fun getExitAdSpace(): AdSpace? {
        loadExitAdSpace(false, GameApplication.getCurrentHour())
        return if (isAdSuppressed) null else exitAdSpace
    }

    /**
     * Does not load the slot, so this stays null until the exit slot has been loaded by some other
     * call.
     */
    fun getExitAdConfig(): AdDisplayConfig? = exitConfig

    /**
     * Re-selects on every call with the current hour, unlike the ad spaces, which keep the hour of
     * their first load.
     */
    fun getProgressHintConfig(): ProgressHintConfig? {
        selectProgressHint(GameApplication.getCurrentHour())
        return progressHintConfig
    }

    // ── Enhanced config helpers ────────────────────────────────────────────

    fun isUnlockMaxReward(): Boolean =
        unlockConfig?.adType == "max_reward_ad"

    /**
     * Same test as isUnlockMaxReward, and it reads whatever unlockConfig was last chosen.
     */
    fun hasMaxRewardUnlock(): Boolean =
        unlockConfig?.adType == "max_reward_ad"

    /**
     * A null LiveData value counts as not blocked.
     */
    val isInterstitialBlocked: Boolean get() =
        (PaintingTaskHelper.consumablePurchaseLiveData.value as Boolean?) ?: false

    val isRewardBlocked: Boolean get() =
        (PaintingTaskHelper.proLiveData.value as Boolean?) ?: false

    /**
     * Either flag makes all five ad-space getters return null. isAdFree is the same check.
     */
    val isAdSuppressed: Boolean get() = isRewardBlocked || isInterstitialBlocked

    fun isAdFree(): Boolean = isAdSuppressed
}
