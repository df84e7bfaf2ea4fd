/*
 * Holds the app's tunable settings: a map of in-app defaults, a Firebase Remote Config instance
 * seeded with that map, and typed getters that resolve each value. Every typed read goes through
 * getStringValue, getLongValue or getBooleanValue. Each of these checks a local force-value
 * preference first, then the remote config, then the caller's default. Feature getters add parsing
 * on top, such as JSON sections turned into Gson lists or seconds turned into milliseconds. One
 * instance is shared through the companion, and its constructor starts the first fetch. The first
 * successful fetch in the process notifies the session tracker and reparses ad spaces, once only.
 */
package com.game.paint.config

import android.content.Context
import android.text.TextUtils
import analytics2.CrashReporter
import com.game.paint.BuildConfig
import com.game.paint.ad.AdSpaceManager
import com.game.paint.ad.AdmobAdConfig
import com.game.paint.ad.MaxAdConfig
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import session.SessionTracker
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject
import kotlin.Pair

/**
 * Resolves every setting in the order force preference, Firebase, local default; callers reach the
 * one shared instance through the companion accessors.
 */
class RemoteConfigManager {
    /**
     * Null when Firebase is disabled in the build or its setup threw before assignment; every
     * getter then skips the remote step and uses the local default.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * In-app defaults, also handed to setDefaultsAsync, so values must be String, Long or Boolean.
     * Getters read their fallback from here with a safe cast, so storing another type under a key
     * makes that getter use its hard-coded fallback instead.
     */
    val configMap: MutableMap<String, Any> = HashMap()
    /**
     * Wall-clock milliseconds of the last successful fetch; stays 0 until one completes.
     */
    var lastFetchTime: Long = 0
    /**
     * Last value getLongValue returned for each key, kept to spot a Long setting that changes
     * between reads.
     */
    private val usedKeyValues: MutableMap<String, Any> = HashMap()
    /**
     * Keys whose Long value changed between reads, appended in order; a key is appended again on
     * every later change.
     */
    private var changedKeys: Array<String> = arrayOf()
    /**
     * Picks which ad network's built-in ad JSON fills the ad keys below, fixed per build by
     * CONTENT_IS_ADMOB.
     */
    private var configSource: AdConfigSource? =
        if (BuildConfig.CONTENT_IS_ADMOB) AdmobAdConfig() else MaxAdConfig()

    /**
     * Defaults must be in configMap before setDefaultsAsync runs below, so a new remote key needs
     * its default added here for Firebase to report it with the default source.
     */
    init {
        // Initialize defaults
        configMap["splash_ad_enable"] = VALUE_ON
        // The constant fixes each entry's runtime type: Long for counts and intervals, Boolean for
        // flags, String for on/off switches and JSON, and the getters cast to match.
        configMap["banner_ads_refresh_interval"] = BANNER_ADS_REFRESH_INTERVAL_DEFAULT
        configMap["banner_ad_type"] = ADMOB_BANNER_AD_VALUE
        configMap["banner_collapsible_enable"] = BANNER_COLLAPSIBLE_ENABLE_DEFAULT
        configMap["enable_iap_features_display"] = IAP_FEATURES_DISPLAY_DEFAULT
        configMap["enable_daily_features_display"] = DAILY_FEATURES_DISPLAY_DEFAULT
        configMap["local_push_data_list"] = LOCAL_PUSH_DATA_LIST_DEFAULT
        configMap["local_push_all_user"] = VALUE_ON                   // String → getStringValue
        configMap["local_push_inactive_3_days"] = VALUE_ON            // String → getStringValue
        configMap["local_push_inactive_5_days"] = VALUE_ON // String → getStringValue
        configMap["local_push_in_progress"] = DEFAULT_OFF_VALUE        // String → getStringValue
        configMap["rate_us_finish_count"] = RATE_US_FINISH_COUNT_DEFAULT // Long → getLongValue
        configMap["double_hints_show_process"] = DOUBLE_HINTS_SHOW_PROCESS_DEFAULT // Long
        configMap["card_award_show_process"] = CARD_AWARD_SHOW_PROCESS_DEFAULT     // Long
        configMap["push_not_cover_test"] = PUSH_NOT_COVER_TEST_DEFAULT             // Boolean
        // Read for the banner position by getRewardSourceForPos.
        configMap["mediation_source_banner"] = MEDIATION_SOURCE_BANNER_VALUE_ADS
        configMap["enable_rate_us_dialog"] = DEFAULT_RATE_US_ENABLED        // Boolean → getBooleanValue
        configMap["auto_save"] = AUTO_SAVE_DEFAULT                         // Boolean → getBooleanValue
        configMap["image_loading_page_duration"] = IMAGE_LOADING_PAGE_DURATION_DEFAULT

        // Stored as a JSON string; doubleHintsAnimationEnabled and doubleHintsIdleSeconds both
        // parse its inner object.
        configMap["paintingtask_doublehints_ad_guide"] = DOUBLE_HINTS_AD_GUIDE_DEFAULT

        configMap["mediation_reward"] = MAX_VALUE_REWARD_DEFAULT           // String → getStringValue
        configMap["mediation_inter"] = MAX_VALUE_INTER // String
        configMap["task_reward_show_process"] = TASK_REWARD_SHOW_PROCESS_DEFAULT   // String
        configMap["task_default_line_color_enable"] = DEFAULT_FLAG_TRUE    // Boolean

        // Initialize ad configs from AdConfig source
        configMap["gallery_unlock_pic_ad_info"] = configSource?.getRewardAdConfig() ?: ""
        configMap["gallery_unlock_pic_test_ad_info"] = configSource?.getExtraInterAdConfig() ?: ""
        configMap["daily_unlock_pic_ad_info"] = configSource?.getExtraRewardAdConfig() ?: ""
        configMap["finish_continue_ad_info"] = configSource?.getAltInterAdConfig() ?: ""
        configMap["paintingdetail_exit_inter_ad_info"] = configSource?.getMinStayInterAdConfig() ?: ""
        configMap["splash_inter_ad_info"] = configSource?.getInterAdConfig() ?: ""
        configMap["banner_ads_config"] = configSource?.getNativeAdConfig() ?: ""
        configMap["paintingtask_progress_hint_reward"] = configSource?.getProgressRewardConfig() ?: ""
        configMap["rewarded_ads_config"] = configSource?.getRewardAdUnits() ?: ""
        configMap["interstitial_ads_config"] = configSource?.getInterAdUnits() ?: ""

        // Both splash times are stored in seconds; the Ms getters multiply values under 100 by
        // 1000.
        configMap["splash_end_time"] = SPLASH_END_TIME_DEFAULT
        configMap["splash_show_time"] = DEFAULT_SPLASH_SHOW_TIME_SECONDS

        // Non-fatal report ratio
        configMap["non_fatal_report_ratio"] = NON_FATAL_REPORT_RATIO_DEFAULT
        // Mindful messages
        configMap["page_mindful_messages"] = MINDFUL_MESSAGES_DEFAULT
        // Ad retry config
        configMap["ad_retry_config"] = AD_RETRY_CONFIG_DEFAULT
        // Gallery unlock pic ad test flag
        configMap["gallery_unlock_pic_ad_test"] = GALLERY_UNLOCK_PIC_AD_TEST_DEFAULT

        // Remote setup runs only in builds with Firebase enabled. The settings and defaults tasks
        // are started without waiting for them, and the fetch follows right after.
        if (BuildConfig.FIREBASE_ENABLED) {
            try {
                if (remoteConfig == null) {
                    // Uses the context stored by getInstanceWithContext while it is alive,
                    // otherwise the provider's context. Calling getInstance(context) before any
                    // other accessor therefore decides which context Firebase is set up with.
                    FirebaseApp.initializeApp(resolveAppContext())
                    remoteConfig = FirebaseRemoteConfig.getInstance()
                    val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(fetchIntervalSeconds).build()
                    remoteConfig?.setConfigSettingsAsync(settings)
                    remoteConfig?.setDefaultsAsync(configMap)
                    // Starts the first fetch; its completion listener is where this class
                    // activates fetched values.
                    registerFetchListener()
                }
            } catch (e: Exception) {
                // Failures are only printed. If the failure happened before remoteConfig was
                // assigned, the instance keeps working on local defaults alone.
                e.printStackTrace()
            }
        }
    }

    /**
     * Key names, default values and the singleton state shared by the whole process.
     */
    companion object {
        // Keys
        const val SPLASH_AD_ENABLE_KEY = "splash_ad_enable"
        const val BANNER_AD_REFRESH_INTERVAL_SEC_KEY = "banner_ad_refresh_interval_sec"
        const val VALUE_ON = "on"
        const val BANNER_ADS_REFRESH_INTERVAL_KEY = "banner_ads_refresh_interval"
        /**
         * Fallback used by bannerRefreshIntervalMs when configMap lacks a Long under its key.
         */
        const val BANNER_ADS_REFRESH_INTERVAL_DEFAULT = 10000L

        @JvmField
        val DEFAULT_OFF_VALUE = "off"

        @JvmField
        val DEFAULT_RATE_US_ENABLED = true

        // Ad config retrieval
        const val ID_KEY = "id"
        const val KEY_FIELD_NAME = "key"
        const val EMPTY_STRING = ""

        // Ad space / ad network
        const val AD_TYPE_INTER = "inter"
        const val AD_NETWORK_GOOGLE = "google"
        const val GOOGLE_CAMPAIGN = "google_campaign"

        // Ad type / value
        const val AD_TYPE_REWARD = "reward"
        const val VALUE_OFF = "off"
        const val VALUE_ON_SECONDARY = "on"

        // Splash end time
        const val SPLASH_END_TIME_KEY = "splash_end_time"
        const val SPLASH_END_TIME_DEFAULT = 6L // 6 seconds

        // Mediation / reward
        const val MAX_VALUE_REWARD = "max"
        const val MEDIATION_REWARD_KEY = "mediation_reward"
        const val MAX_VALUE_REWARD_DEFAULT = "max"
        const val MAX_VALUE_INTER = "max"
        const val MEDIATION_INTER_KEY = "mediation_inter"
        const val SHOW_LOCK_COLOR_INTER_KEY = "show_lock_color_inter"

        // Banner mediation / ads config keys
        const val MEDIATION_SOURCE_BANNER_KEY = "mediation_source_banner"
        const val MEDIATION_SOURCE_BANNER_DEFAULT = "mediation_source_banner"
        const val MEDIATION_SOURCE_BANNER_VALUE_ADS = "ads"
        const val MAX_VALUE_BANNER = "max"
        const val BANNER_ADS_CONFIG_KEY = "banner_ads_config"
        const val MEDIATION_BANNER_ORDER_AND_TYPE_KEY = "mediation_banner_order_and_type"

        // Additional keys
        const val BANNER_AD_TYPE_KEY = "banner_ad_type"
        const val ADMOB_BANNER_AD_VALUE = "admob_banner_ad"

        const val BANNER_COLLAPSIBLE_ENABLE_KEY = "banner_collapsible_enable"
        const val IAP_FEATURES_DISPLAY_KEY = "enable_iap_features_display"
        const val DAILY_FEATURES_DISPLAY_KEY = "enable_daily_features_display"
        const val LOCAL_PUSH_DATA_LIST_KEY = "local_push_data_list"
        const val LOCAL_PUSH_ALL_USER_KEY = "local_push_all_user"
        const val LOCAL_PUSH_INACTIVE_3_DAYS_KEY = "local_push_inactive_3_days"
        const val LOCAL_PUSH_INACTIVE_5_DAYS_KEY = "local_push_inactive_5_days"
        const val LOCAL_PUSH_IN_PROGRESS_KEY = "local_push_in_progress"

        const val RATE_US_DIALOG_KEY = "enable_rate_us_dialog"
        const val AUTO_SAVE_KEY = "auto_save"
        const val IMAGE_LOADING_PAGE_DURATION_KEY = "image_loading_page_duration"
        /**
         * Nested JSON whose inner duration_seconds is read by imageLoadingDurationSeconds; a
         * remote value must keep the same outer key to be read.
         */
        const val IMAGE_LOADING_PAGE_DURATION_DEFAULT =
            "{\n    \"image_loading_page_duration\": {\n        \"duration_seconds\": 10\n    }\n}"

        const val DOUBLE_HINTS_AD_GUIDE_KEY = "paintingtask_doublehints_ad_guide"
        const val DOUBLE_HINTS_AD_GUIDE_DEFAULT =
            "{\n  \"paintingtask_doublehints_ad_guide\": {\n    \"idle_seconds\": 12,\n    \"show_animation\": true\n  }\n}"

        const val DAILY_UNLOCK_PIC_AD_INFO_KEY = "daily_unlock_pic_ad_info"
        const val PROGRESS_HINT_REWARD_KEY = "paintingtask_progress_hint_reward"
        const val REWARDED_ADS_CONFIG_KEY = "rewarded_ads_config"
        const val INTERSTITIAL_ADS_CONFIG_KEY = "interstitial_ads_config"
        const val GALLERY_UNLOCK_PIC_AD_INFO_KEY = "gallery_unlock_pic_ad_info"
        const val GALLERY_UNLOCK_PIC_TEST_AD_INFO_KEY = "gallery_unlock_pic_test_ad_info"
        const val GALLERY_UNLOCK_PIC_AD_TEST_KEY = "gallery_unlock_pic_ad_test"
        const val GALLERY_UNLOCK_PIC_AD_TEST_DEFAULT = false

        const val MINDFUL_MESSAGES_KEY = "page_mindful_messages"
        /**
         * Read by mindfulMessages, which passes only the inner mindful_messages object, with its
         * loading_page and completion_page arrays, to Gson.
         */
        const val MINDFUL_MESSAGES_DEFAULT =
            "{\n  \"mindful_messages\": {\n    \"loading_page\": [\n      \"Slow strokes, steady breath.\",\n      \"Let your fingers meditate.\",\n      \"Colors bloom at their own pace.\",\n      \"No perfection needed, just presence.\",\n      \"Every hue is a breath.\"\n    ],\n    \"completion_page\": [\n      \"This artwork holds your mindful moments.\",\n      \"Every stroke was a silent mantra.\",\n      \"Save this calm, or release it like a lotus on water.\",\n      \"Your calm radiates! Keep flowing.\",\n      \"A masterpiece of stillness.\"\n    ]\n  }\n}"

        const val AD_RETRY_CONFIG_KEY = "ad_retry_config"
        /**
         * This class only passes the string through getAdRetryConfig and reads none of its fields.
         */
        const val AD_RETRY_CONFIG_DEFAULT =
            "{\n    \"ad_retry_config\": {\n    \"max_inter_retry_count\": -1,\n    \"admob_inter_retry_count\": -1,\n    \"max_reward_retry_count\": -1,\n    \"admob_reward_retry_count\": -1\n}\n}"

        const val RATE_US_FINISH_COUNT_KEY = "rate_us_finish_count"
        const val RATE_US_FINISH_COUNT_DEFAULT = 1L

        const val DOUBLE_HINTS_SHOW_PROCESS_KEY = "double_hints_show_process"
        const val DOUBLE_HINTS_SHOW_PROCESS_DEFAULT = 40L

        const val CARD_AWARD_SHOW_PROCESS_KEY = "card_award_show_process"
        const val CARD_AWARD_SHOW_PROCESS_DEFAULT = 80L

        const val TASK_REWARD_SHOW_PROCESS_KEY = "task_reward_show_process"
        /**
         * Overrides two other defaults: doubleHintsShowProcess reads double_hints and
         * cardAwardShowProcess reads card_props from this JSON.
         */
        const val TASK_REWARD_SHOW_PROCESS_DEFAULT = "{\"double_hints\":40, \"card_props\":80}"

        const val PUSH_NOT_COVER_TEST_KEY = "push_not_cover_test"
        const val PUSH_NOT_COVER_TEST_DEFAULT = false

        const val TASK_DEFAULT_LINE_COLOR_ENABLE_KEY = "task_default_line_color_enable"
        const val NON_FATAL_REPORT_RATIO_KEY = "non_fatal_report_ratio"
        /**
         * Used whenever the configured ratio is zero or negative.
         */
        const val NON_FATAL_REPORT_RATIO_DEFAULT = 100L

        const val AUTO_SAVE_DEFAULT = false
        const val LOCAL_PUSH_DATA_LIST_DEFAULT = "{}"
        const val LOCAL_PUSH_ALL_USER_DEFAULT = VALUE_ON
        const val LOCAL_PUSH_INACTIVE_3_DAYS_DEFAULT = VALUE_ON
        const val LOCAL_PUSH_INACTIVE_5_DAYS_DEFAULT = VALUE_ON
        const val IAP_FEATURES_DISPLAY_DEFAULT = false
        const val DAILY_FEATURES_DISPLAY_DEFAULT = false
        const val BANNER_COLLAPSIBLE_ENABLE_DEFAULT = false

        const val SPLASH_INTER_AD_INFO_KEY = "splash_inter_ad_info"
        const val SPLASH_SHOW_TIME_KEY = "splash_show_time"
        const val DEFAULT_SPLASH_SHOW_TIME_SECONDS = 4L
        const val PAINTING_DETAIL_EXIT_INTER_AD_INFO_KEY = "paintingdetail_exit_inter_ad_info"
        const val FINISH_CONTINUE_AD_INFO_KEY = "finish_continue_ad_info"

        const val DEFAULT_FLAG_TRUE = true

        // Prefix of the prefs keys that force a config value locally
        private const val FORCE_VALUE_PREF_PREFIX = "PalGames_prefFirebaseForceValue_"

        // Singleton
        private var fetchStarted = false
        /**
         * Created on the first getInstance call and never reset, so one instance serves the whole
         * process.
         */
        private var sharedInstanceRef: RemoteConfigManager? = null

        /**
         * JvmName avoids a JVM signature clash, since this property's getter would otherwise be
         * getSharedInstance(), the same as the static function below.
         */
        val sharedInstance: RemoteConfigManager
            @JvmName("sharedInstanceProperty") get() = getInstance()

        /**
         * Same reason: the default getter name would collide with the static getInstance().
         */
        val instance: RemoteConfigManager
            @JvmName("instanceProperty") get() = getInstance()

        @JvmStatic
        fun getSharedInstance(): RemoteConfigManager = getInstance()

        /**
         * Behaves exactly like getInstanceWithContext.
         */
        @JvmStatic
        fun getInstance(context: Context?): RemoteConfigManager = getInstanceWithContext(context)

        // Fetch
        @JvmField
        val fetchIntervalSeconds: Long = 3600

        @JvmStatic
        fun getInstance(): RemoteConfigManager {
            // The first call builds the instance, whose constructor runs the Firebase setup and
            // starts the first fetch; later calls return that same object.
            if (sharedInstanceRef == null) {
                sharedInstanceRef = RemoteConfigManager()
            }
            return sharedInstanceRef!!
        }

        @JvmStatic
        fun getInstanceWithContext(context: Context?): RemoteConfigManager {
            if (context != null) {
                // Only the application context is kept, and weakly, so no Activity is held. A null
                // argument leaves any earlier stored context in place.
                contextRef = WeakReference(context.applicationContext)
            }
            return getInstance()
        }

        // Reference to an application context
        private var contextRef: WeakReference<Context>? = null

        /**
         * Prefers the stored context while it is alive, otherwise the provider's application
         * context.
         */
        private fun resolveAppContext(): Context {
            val ref = contextRef
            if (ref != null) {
                val ctx = ref.get()
                if (ctx != null) return ctx
            }
            return AppContextProvider.instance.context
        }

        /**
         * A failed fetch leaves lastFetchTime and the active values unchanged; nothing here
         * schedules a retry.
         */
        private fun onFetchComplete(manager: RemoteConfigManager, task: Task<*>) {
            if (task.isSuccessful) {
                manager.lastFetchTime = System.currentTimeMillis()
                // Activation happens on every successful fetch, before the once-only check, so
                // later fetches still update the active values.
                manager.remoteConfig!!.activate()
                // Only the first successful fetch in the process gets past here; later ones stop
                // after activating.
                if (fetchStarted) return

                // Runs only after the first successful fetch
                SessionTracker.onRemoteConfigFetched()
                fetchStarted = true
                LogUtils.logVerbose("tag_ad", "firebaseRemoteConfig fetchStateFromRemote")
                AdSpaceManager.parseAdSpaces(true)
            }
        }
    }

    // ---------------------- Public API ----------------------

    val isSplashAdEnabled: Boolean
        get() {
            // Case-insensitive match on "on": "ON" gives true, while "off" or "yes" gives false.
            // getStringValue already replaces an empty remote value with the default, so the
            // second check matters only when a forced value is empty.
            val defaultValue = configMap[SPLASH_AD_ENABLE_KEY] as? String ?: ""
            val value = getStringValue(SPLASH_AD_ENABLE_KEY, defaultValue)
            if (!TextUtils.isEmpty(value)) {
                return VALUE_ON.equals(value, ignoreCase = true)
            }
            return VALUE_ON.equals(defaultValue, ignoreCase = true)
        }

    /**
     * Get the banner configuration string (e.g. JSON ad configuration).
     */
    val bannerAdsConfig: String
        get() {
        val defaultValue = configMap[BANNER_ADS_CONFIG_KEY] as? String ?: ""
        return getStringValue(BANNER_ADS_CONFIG_KEY, defaultValue)
    }

    /**
     * Banner ads refresh interval, defaulting to 10000.
     */
    val bannerRefreshIntervalMs: Long
        get() {
        // Forced or remote values are returned without range checks, so 0 or a negative number
        // reaches callers as is.
        val defaultInterval = configMap[BANNER_ADS_REFRESH_INTERVAL_KEY] as? Long ?: BANNER_ADS_REFRESH_INTERVAL_DEFAULT
        return getLongValue(BANNER_ADS_REFRESH_INTERVAL_KEY, defaultInterval)
    }

    /**
     * Returns the banner ad type (e.g. admob_banner_ad).
     */
    fun getBannerAdType(): String {
        val defaultBannerType = configMap[BANNER_AD_TYPE_KEY] as? String ?: ""
        return getStringValue(BANNER_AD_TYPE_KEY, defaultBannerType)
    }

    /**
     * Whether collapsible banners are enabled.
     */
    val isBannerCollapsibleEnabled: Boolean
        get() {
            val defaultValue = configMap[BANNER_COLLAPSIBLE_ENABLE_KEY] as? Boolean ?: false
            return getBooleanValue(BANNER_COLLAPSIBLE_ENABLE_KEY, defaultValue)
        }

    /**
     * Returns the mediation source for an ad position.
     * "banner" reads the banner mediation source; unlock, hint and remove_watermark use the
     * reward mediation; every other position uses the interstitial mediation.
     */
    fun getRewardSourceForPos(pos: String): String {
        // Positions are compared exactly, so "Banner" or "Hint" fall through to the interstitial
        // mediation.
        if (!TextUtils.equals(pos, "banner")) {
            when (pos) {
                "unlock", "hint", "remove_watermark" -> return rewardMediation
                else -> return mediationInter
            }
        } else {
            // Init always stores this key, so the max fallback applies only if a caller has
            // removed it from the public configMap.
            if (!configMap.containsKey(MEDIATION_SOURCE_BANNER_KEY)) {
                return MAX_VALUE_BANNER
            }
            val defaultValue = configMap[MEDIATION_SOURCE_BANNER_KEY] as? String ?: ""
            return getStringValue(MEDIATION_SOURCE_BANNER_KEY, defaultValue)
        }
    }

    fun getAdNetworkSource(pos: String): String = getRewardSourceForPos(pos)

    /**
     * This and the next three functions return the same reward mediation value and differ only by
     * name.
     */
    fun getRewardSourceForStatus(): String {
        return rewardMediation
    }

    fun getRewardSourceForTask(): String {
        return rewardMediation
    }

    fun getRewardSourceForAds(): String {
        return rewardMediation
    }

    fun getRewardSource(): String {
        return rewardMediation
    }

    /**
     * Returns the forced value stored in prefs for the key, or null if none is forced.
     */
    fun getForcedValue(key: String): Any? {
        // Returns the raw stored string; it is not converted to the type of the key's default, so
        // a forced Long comes back as a String.
        if (MiscPrefs.containsKey(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
        ) {
            return MiscPrefs.getString(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
        }
        return null
    }

    fun isIapFeaturesDisplayEnabled(): Boolean {
            val defaultValue = configMap[IAP_FEATURES_DISPLAY_KEY] as? Boolean ?: false
            return getBooleanValue(IAP_FEATURES_DISPLAY_KEY, defaultValue)
        }

    fun isDailyFeaturesDisplayEnabled(): Boolean {
            val defaultValue = configMap[DAILY_FEATURES_DISPLAY_KEY] as? Boolean ?: false
            return getBooleanValue(DAILY_FEATURES_DISPLAY_KEY, defaultValue)
        }

    /**
     * Defaults to off, so this stays false until a forced or remote "on" (any case) arrives.
     */
    val isLocalPushInProgress: Boolean
        get() {
            val defaultValue = configMap[LOCAL_PUSH_IN_PROGRESS_KEY] as? String ?: ""
            val value = getStringValue(LOCAL_PUSH_IN_PROGRESS_KEY, defaultValue)
            if (!TextUtils.isEmpty(value)) {
                return VALUE_ON.equals(value, ignoreCase = true)
            }
            return VALUE_ON.equals(defaultValue, ignoreCase = true)
        }

    /**
     * Same on/off rule as isSplashAdEnabled, defaulting to on.
     */
    val isLocalPushAllUser: Boolean
        get() {
            val defaultValue = configMap[LOCAL_PUSH_ALL_USER_KEY] as? String ?: ""

            val value = getStringValue(LOCAL_PUSH_ALL_USER_KEY, defaultValue)

            if (!TextUtils.isEmpty(value)) {
                return VALUE_ON.equals(value, ignoreCase = true)
            }
            return VALUE_ON.equals(defaultValue, ignoreCase = true)
        }

    /**
     * Always an empty string; no config key is read.
     */
    val defaultText: String
        get() {
            return ""
        }

    val isLocalPushInactive5Days: Boolean
        get() {
            val defaultValue =
                configMap[LOCAL_PUSH_INACTIVE_5_DAYS_KEY] as? String ?: ""
            val value = getStringValue(LOCAL_PUSH_INACTIVE_5_DAYS_KEY, defaultValue)
            if (!TextUtils.isEmpty(value)) {
                return VALUE_ON.equals(value, ignoreCase = true)
            }
            return VALUE_ON.equals(defaultValue, ignoreCase = true)
        }

    val isLocalPushInactive3Days: Boolean
        get() {
            val defaultValue =
                configMap[LOCAL_PUSH_INACTIVE_3_DAYS_KEY] as? String ?: ""
            val value = getStringValue(LOCAL_PUSH_INACTIVE_3_DAYS_KEY, defaultValue)
            if (!TextUtils.isEmpty(value)) {
                return VALUE_ON.equals(value, ignoreCase = true)
            }
            return VALUE_ON.equals(defaultValue, ignoreCase = true)
        }

    /**
     * Always false, so lockColorInterFreqAndProcess always reads the old_user section.
     */
    val isNewUser: Boolean
        get() {
            return false
        }

    /**
     * Always true, whatever the config holds.
     */
    fun isAlwaysEnabled(): Boolean {
        return true
    }

    /**
     * Reads the progress_reward field as text and lets Gson map it to a list; any parse failure is
     * reported and yields an empty list. The default comes from configSource, not configMap, so
     * editing configMap does not change it.
     */
    fun getProgressHintConfigs(): List<ProgressHintConfig> {
            val defaultConfig = configSource?.getProgressRewardConfig() ?: ""
            val configJson = getStringValue(PROGRESS_HINT_REWARD_KEY, defaultConfig)
            try {
                val progressRewardStr = JSONObject(configJson).optString("progress_reward")
                val listType: Type = object : TypeToken<ArrayList<ProgressHintConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<ProgressHintConfig>>(progressRewardStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<ProgressHintConfig>()
        }

    /**
     * Returns the remote value for the key, typed after its default in [configMap],
     * or null unless the value came from the remote source (2).
     */
    fun getRemoteValue(key: String): Any? {
        // Without Firebase there is no remote layer, so null.
        if (remoteConfig == null) return null
        val value = remoteConfig!!.getValue(key)
        // Source 2 is Firebase's remote source. Values from in-app defaults (1) or the static
        // fallback (0) give null, so callers can tell whether a key was actually set remotely.
        if (value == null || value.source != 2) return null

        // The configMap default only picks the conversion order; a key missing from configMap
        // gives null even when it has a remote value.
        val defaultValue = configMap[key]
        if (defaultValue == null) return null
        // Conversions are tried in a fixed order and the first that does not throw
        // IllegalArgumentException decides the returned type. "on"/"off" defaults try asString() first,
        // Boolean defaults try asBoolean(), then asLong(), asDouble() and asString() in turn.
        if (defaultValue == VALUE_ON || defaultValue == VALUE_OFF) {
            try {
                return value.asString()
            } catch (e: IllegalArgumentException) { /* best-effort */
            }
        }
        if (defaultValue is Boolean) {
            try {
                return value.asBoolean()
            } catch (e: IllegalArgumentException) { /* best-effort */
            }
        }
        // For a Long default, a remote "15" comes back as Long 15, "1.5" as Double 1.5 and "abc"
        // as the String. A Boolean default with remote "15" fails asBoolean and also yields Long
        // 15.
        try {
            return value.asLong()
        } catch (e: IllegalArgumentException) { /* best-effort */ }
        try {
            return value.asDouble()
        } catch (e: IllegalArgumentException) { /* best-effort */ }
        try {
            return value.asString()
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    /**
     * 0 is static, 1 is in-app default and 2 is remote, following Firebase's value-source
     * constants; null when Firebase is not set up.
     */
    fun getValueSource(key: String): Int? {
        return remoteConfig?.getValue(key)?.source
    }

    /**
     * Returns lock color interstitial frequency and processes.
     *
     * @return Pair \<freq, show_process\>
     */
    val lockColorInterFreqAndProcess: Pair<Int, Int>
        get() = try {
            // This key has no entry in configMap, so without a forced or remote value the string
            // is empty. JSONObject then throws, the exception is reported and the result is
            // Pair(0, 0).
            val defaultValue = configMap[SHOW_LOCK_COLOR_INTER_KEY] as? String ?: ""
            val jsonStr = getStringValue(SHOW_LOCK_COLOR_INTER_KEY, defaultValue)
            val json = JSONObject(jsonStr)
            // A section missing freq or show_process also throws and gives Pair(0, 0).
            val section = json.getJSONObject(if (isNewUser) "new_user" else "old_user")
            val freq = section.getInt("freq")
            val processes = section.getInt("show_process")
            Pair(freq, processes)
        } catch (t: Exception) {
            CrashReporter.reportException(t)
            Pair(0, 0)
        }

    // ---------------------- Helpers / getters used internally ----------------------

    val interSource: String
        get() = mediationInter

    /**
     * Both mediation getters go through getStringValue, so a forced preference wins over remote
     * for every position that maps to them.
     */
    private val mediationInter: String
        get() {
            val defaultValue = configMap[MEDIATION_INTER_KEY] as? String ?: ""
            return getStringValue(MEDIATION_INTER_KEY, defaultValue)
        }

    private val rewardMediation: String
        get() {
            val defaultValue = configMap[MEDIATION_REWARD_KEY] as? String ?: ""
            return getStringValue(MEDIATION_REWARD_KEY, defaultValue)
        }

    // Parse ad display config lists from the JSON configs

    fun getExitInterAdDisplayConfigs(): List<AdDisplayConfig> {
            // Only the ad_display_config field is handed to Gson; the default comes from the same
            // configSource method that init stored under this key.
            val defaultConfig = configSource?.getMinStayInterAdConfig() ?: ""
            val configJson = getStringValue(PAINTING_DETAIL_EXIT_INTER_AD_INFO_KEY, defaultConfig)
            try {
                val adDisplayStr = JSONObject(configJson).optString("ad_display_config")
                val listType: Type = object : TypeToken<ArrayList<AdDisplayConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<AdDisplayConfig>>(adDisplayStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<AdDisplayConfig>()
        }

    /**
     * The splash key pairs with getInterAdConfig both here and in init, so changing the pairing
     * means changing both places.
     */
    fun getSplashInterAdDisplayConfigs(): List<AdDisplayConfig> {
            val defaultConfig = configSource?.getInterAdConfig() ?: ""
            val configJson = getStringValue(SPLASH_INTER_AD_INFO_KEY, defaultConfig)
            try {
                val adDisplayStr = JSONObject(configJson).optString("ad_display_config")
                val listType: Type = object : TypeToken<ArrayList<AdDisplayConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<AdDisplayConfig>>(adDisplayStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<AdDisplayConfig>()
        }

    /**
     * The finish-continue key pairs with getAltInterAdConfig, as in init.
     */
    fun getFinishContinueAdDisplayConfigs(): List<AdDisplayConfig> {
            val defaultConfig = configSource?.getAltInterAdConfig() ?: ""
            val configJson = getStringValue(FINISH_CONTINUE_AD_INFO_KEY, defaultConfig)
            try {
                val adDisplayStr = JSONObject(configJson).optString("ad_display_config")
                val listType: Type = object : TypeToken<ArrayList<AdDisplayConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<AdDisplayConfig>>(adDisplayStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<AdDisplayConfig>()
        }

    /**
     * The daily-unlock key pairs with getExtraRewardAdConfig, as in init.
     */
    fun getDailyUnlockPicAdDisplayConfigs(): List<AdDisplayConfig> {
            val defaultConfig = configSource?.getExtraRewardAdConfig() ?: ""
            val configJson = getStringValue(DAILY_UNLOCK_PIC_AD_INFO_KEY, defaultConfig)
            try {
                val adDisplayStr = JSONObject(configJson).optString("ad_display_config")
                val listType: Type = object : TypeToken<ArrayList<AdDisplayConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<AdDisplayConfig>>(adDisplayStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<AdDisplayConfig>()
        }

    /**
     * The gallery-unlock key pairs with getRewardAdConfig, as in init.
     */
    fun getGalleryUnlockPicAdDisplayConfigs(): List<AdDisplayConfig> {
            val defaultConfig = configSource?.getRewardAdConfig() ?: ""
            val configJson = getStringValue(GALLERY_UNLOCK_PIC_AD_INFO_KEY, defaultConfig)
            try {
                val adDisplayStr = JSONObject(configJson).optString("ad_display_config")
                val listType: Type = object : TypeToken<ArrayList<AdDisplayConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<AdDisplayConfig>>(adDisplayStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<AdDisplayConfig>()
        }

    val galleryUnlockPicTestAdDisplayConfigs: List<AdDisplayConfig>
        get() {
            // The test gallery key pairs with getExtraInterAdConfig, as in init.
            val defaultConfig = configSource?.getExtraInterAdConfig() ?: ""
            val configJson = getStringValue(GALLERY_UNLOCK_PIC_TEST_AD_INFO_KEY, defaultConfig)
            try {
                val adDisplayStr = JSONObject(configJson).optString("ad_display_config")
                val listType: Type = object : TypeToken<ArrayList<AdDisplayConfig>>() {
                }.type
                return Gson().fromJson<ArrayList<AdDisplayConfig>>(adDisplayStr, listType)
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return ArrayList<AdDisplayConfig>()
        }

    fun getAdRetryConfig(): String {
        // Falls back to the constant only if configMap no longer holds a String for this key.
        val defaultValue = configMap[AD_RETRY_CONFIG_KEY] as? String ?: AD_RETRY_CONFIG_DEFAULT
        return getStringValue(AD_RETRY_CONFIG_KEY, defaultValue)
    }

    // ---------------------- Other Feature Getters ----------------------

    val rateUsFinishCount: Long
        get() {
            // Returned as is; a remote zero or negative count is not replaced.
            val defaultValue = configMap[RATE_US_FINISH_COUNT_KEY] as? Long ?: 0L
            return getLongValue(RATE_US_FINISH_COUNT_KEY, defaultValue)
        }

    val splashEndTimeMs: Long
        get() {
            val defaultValue = configMap[SPLASH_END_TIME_KEY] as? Long ?: 0L
            var endTime = getLongValue(SPLASH_END_TIME_KEY, defaultValue)
            // Zero or negative falls back to 6 seconds. Traces: 5 gives 5000 ms, 0 gives 6000 ms,
            // 3000 stays 3000 ms and 100 stays 100 ms.
            if (endTime <= 0L) {
                endTime = SPLASH_END_TIME_DEFAULT
            }
            // Values below 100 are seconds
            return if (endTime < 100L) endTime * 1000L else endTime
        }

    val splashShowTimeMs: Long
        get() {
            val defaultValue = configMap[SPLASH_SHOW_TIME_KEY] as? Long ?: 0L
            var showTime = getLongValue(SPLASH_SHOW_TIME_KEY, defaultValue)
            // Same rule: 4 gives 4000 ms, 0 falls back to 4 seconds and gives 4000 ms, and 150 is
            // taken as 150 ms.
            if (showTime <= 0L) {
                showTime = DEFAULT_SPLASH_SHOW_TIME_SECONDS
            }
            // Values below 100 are seconds
            return if (showTime < 100L) showTime * 1000L else showTime
        }

    val doubleHintsAnimationEnabled: Boolean
        get() {
            val defaultConfig = DOUBLE_HINTS_AD_GUIDE_DEFAULT
            val configJson = getStringValue(DOUBLE_HINTS_AD_GUIDE_KEY, defaultConfig)
            try {
                if (!TextUtils.isEmpty(configJson)) {
                    val jsonObj = JSONObject(configJson)
                    val guide = jsonObj.optJSONObject(DOUBLE_HINTS_AD_GUIDE_KEY)
                    if (guide != null) {
                        // optBoolean gives false when show_animation is absent, so true comes back
                        // only for empty or unparseable JSON or a missing outer object.
                        return guide.optBoolean("show_animation")
                    }
                }
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return true
        }

    val doubleHintsIdleSeconds: Int
        get() {
            val defaultIdleSeconds = 8
            val defaultConfig = DOUBLE_HINTS_AD_GUIDE_DEFAULT
            val configJson = getStringValue(DOUBLE_HINTS_AD_GUIDE_KEY, defaultConfig)
            try {
                if (!TextUtils.isEmpty(configJson)) {
                    val jsonObj = JSONObject(configJson)
                    val guide = jsonObj.optJSONObject(DOUBLE_HINTS_AD_GUIDE_KEY)
                    if (guide != null) {
                        // optInt gives 0 when idle_seconds is missing. The 8 applies only on empty
                        // or unparseable JSON or a missing outer object; the built-in default JSON
                        // yields 12.
                        return guide.optInt("idle_seconds")
                    }
                }
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return defaultIdleSeconds
        }

    val imageLoadingDurationSeconds: Int
        get() {
            val defaultDuration = 10
            val defaultConfig = IMAGE_LOADING_PAGE_DURATION_DEFAULT
            val configJson = getStringValue(IMAGE_LOADING_PAGE_DURATION_KEY, defaultConfig)
            try {
                if (!TextUtils.isEmpty(configJson)) {
                    val jsonObj = JSONObject(configJson)
                    val durationObj = jsonObj.optJSONObject(IMAGE_LOADING_PAGE_DURATION_KEY)
                    if (durationObj != null) {
                        // A missing duration_seconds gives 0. The 10 fallback covers only empty or
                        // unparseable JSON or a missing outer object; the built-in default also
                        // yields 10.
                        return durationObj.optInt("duration_seconds")
                    }
                }
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return defaultDuration
        }

    val isAutoSaveEnabled: Boolean
        get() {
            val defaultValue = configMap[AUTO_SAVE_KEY] as? Boolean ?: false
            return getBooleanValue(AUTO_SAVE_KEY, defaultValue)
        }

    val isRateUsDialogEnabled: Boolean
        get() {
            val defaultValue = configMap[RATE_US_DIALOG_KEY] as? Boolean ?: false
            return getBooleanValue(RATE_US_DIALOG_KEY, defaultValue)
        }

    val isPushNotCoverTest: Boolean
        get() {
            val defaultValue = configMap[PUSH_NOT_COVER_TEST_KEY] as? Boolean ?: false
            return getBooleanValue(PUSH_NOT_COVER_TEST_KEY, defaultValue)
        }

    val isTaskDefaultLineColorEnabled: Boolean
        get() {
            // The only flag here whose fallback is true, matching DEFAULT_FLAG_TRUE stored in
            // init.
            val defaultValue = configMap[TASK_DEFAULT_LINE_COLOR_ENABLE_KEY] as? Boolean ?: true
            return getBooleanValue(TASK_DEFAULT_LINE_COLOR_ENABLE_KEY, defaultValue)
        }

    val isGalleryUnlockPicAdTest: Boolean
        get() {
            // Passes the constant directly instead of reading configMap, so editing configMap has
            // no effect on this flag.
            return getBooleanValue(GALLERY_UNLOCK_PIC_AD_TEST_KEY, GALLERY_UNLOCK_PIC_AD_TEST_DEFAULT)
        }

    val mindfulMessages: MindFulOrCompletionMessage?
        get() {
            val configJson = getStringValue(MINDFUL_MESSAGES_KEY, MINDFUL_MESSAGES_DEFAULT)
            try {
                if (!TextUtils.isEmpty(configJson)) {
                    // Returns null when the JSON is empty or parsing fails.
                    val messageStr = JSONObject(configJson).optString("mindful_messages")
                    return Gson().fromJson(messageStr, MindFulOrCompletionMessage::class.java)
                }
            } catch (e: Exception) {
                CrashReporter.reportException(e)
            }
            return null
        }

    /**
     * Always false; no config key is consulted.
     */
    fun isExperimentDisabled(): Boolean {
        return false
    }

    val nonFatalReportRatio: Int
        get() {
        val defaultValue = configMap[NON_FATAL_REPORT_RATIO_KEY] as? Long ?: 0L
        val ratio = getLongValue(NON_FATAL_REPORT_RATIO_KEY, defaultValue)
        // Zero or negative uses 100, while larger values are not clamped. toInt() keeps only the
        // low 32 bits of a Long outside Int range.
        return (if (ratio > 0) ratio else NON_FATAL_REPORT_RATIO_DEFAULT).toInt()
    }

    // ---------------------- Generic value extraction ----------------------

    private fun getLongValue(key: String, defaultValue: Long): Long {
        // Check force override prefs
        if (MiscPrefs.containsKey(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
        ) {
            // A forced string must be a plain integer such as "30000"; anything else makes
            // toLong() throw NumberFormatException out of this method and every getter built on
            // it.
            val forced = MiscPrefs.getString(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
            return if (forced != null) forced.toLong() else defaultValue
        }
        // Source 0 means Firebase has neither a remote value nor an in-app default, so the
        // caller's default is kept. With source 1, getLong returns the configMap default given to
        // Firebase; with 2, the remote number.
        var value = defaultValue
        val rc = remoteConfig
        if (rc != null) {
            val raw = rc.getValue(key)
            if (raw == null || raw.source != 0) {
                val fetched = rc.getLong(key)
                value = fetched
            }
        }
        // Only reads through this method are tracked. If the first read returns 10000 and a read
        // after activation returns 30000, the key is appended to changedKeys; reading the same
        // value again records nothing.
        if (usedKeyValues.containsKey(key) && usedKeyValues[key] != value) {
            recordKeyChange(key)
        }
        usedKeyValues[key] = value
        return value
    }

    private fun recordKeyChange(key: String) {
        // plus builds a new array on each change, copying all keys recorded so far.
        changedKeys = changedKeys.plus(key)
    }

    /**
     * Tracks the event only once, remembering it under the given pref key.
     */
    private fun trackEventOnce(prefKey: String, eventName: String) {
        // Uses the context-free MiscPrefs overloads, unlike the force-value lookups. The flag is
        // set only after reporting, so if reportEvent throws the next call reports again.
        if (!MiscPrefs.getBoolean(prefKey, false)) {
            EventTracker.reportEvent(eventName)
            MiscPrefs.putBoolean(prefKey, true)
        }
    }

    /**
     * Same resolution order as getLongValue, without change tracking. Forced values use Kotlin's
     * toBoolean, so only "true" in any case gives true; "1" or "on" give false.
     */
    private fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        if (MiscPrefs.containsKey(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
        ) {
            val forced = MiscPrefs.getString(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
            if (forced != null) return forced.toBoolean()
            return defaultValue
        }
        val rc = remoteConfig
        if (rc != null) {
            val raw = rc.getValue(key)
            // With source 0, getBoolean would return false, so the caller's default is returned
            // instead; this keeps true fallbacks such as the one in isTaskDefaultLineColorEnabled.
            if (raw != null && raw.source == 0) {
                return defaultValue
            }
            return rc.getBoolean(key)
        }
        return defaultValue
    }

    /**
     * Public, and the base of every String getter. An empty forced value is returned as is, but an
     * empty remote string drops to the caller's default, so remote config cannot blank a value.
     */
    fun getStringValue(key: String, defaultValue: String): String {
        if (MiscPrefs.containsKey(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
        ) {
            val forced = MiscPrefs.getString(
                resolveAppContext(),
                FORCE_VALUE_PREF_PREFIX + key
            )
            return forced ?: defaultValue
        }
        val rc = remoteConfig
        if (rc != null) {
            // Without a remote value, this is the configMap default given to Firebase, or an empty
            // string for keys outside configMap, which then falls back to the caller's default.
            val remoteValue = rc.getString(key)
            if (!TextUtils.isEmpty(remoteValue)) {
                return remoteValue!!
            }
        }
        return defaultValue
    }

    val cardAwardShowProcess: Long
        get() {
            // The key's own remote value is not read; its configMap default of 80 is only the
            // fallback when the task reward JSON lacks card_props. The built-in JSON yields 80,
            // and a remote {"card_props":60} gives 60.
            var value = configMap[CARD_AWARD_SHOW_PROCESS_KEY] as? Long ?: 0L

            // The task_reward_show_process config overrides the default
            try {
                // With Firebase off and nothing forced, this returns the empty default, the JSON
                // step is skipped and the configMap value stands.
                val taskRewardConfig = getStringValue(TASK_REWARD_SHOW_PROCESS_KEY, "")
                if (!TextUtils.isEmpty(taskRewardConfig)) {
                    val json = JSONObject(taskRewardConfig)
                    value = json.optLong("card_props", value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return value
        }

    val doubleHintsShowProcess: Long
        get() {
            // Same scheme with the double_hints field: a remote {"double_hints":25} gives 25, and
            // {} keeps 40.
            var value = configMap[DOUBLE_HINTS_SHOW_PROCESS_KEY] as? Long ?: 0L

            // The task_reward_show_process config overrides the default
            try {
                val taskRewardConfig = getStringValue(TASK_REWARD_SHOW_PROCESS_KEY, "")
                if (!TextUtils.isEmpty(taskRewardConfig)) {
                    val json = JSONObject(taskRewardConfig)
                    value = json.optLong("double_hints", value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return value
        }

    /** Progress percent from which the double-hints offer is no longer shown. */
    fun getDoubleHintsMaxProgress(): Long = doubleHintsShowProcess

    /**
     * Same value as getDoubleHintsMaxProgress; each call re-reads the config through the getter.
     */
    fun doubleHintsThreshold(): Long = doubleHintsShowProcess

    /** Progress percent from which the card-award (bonus hints) offer is no longer shown. */
    fun getBonusHintsMaxProgress(): Long = cardAwardShowProcess

    /**
     * Same value as getBonusHintsMaxProgress, re-read on every call.
     */
    fun cardAwardThreshold(): Long = cardAwardShowProcess

    /** The JSON list of local push pictures and texts. */
    fun getLocalPushData(): String {
        // The built-in default is "{}", an empty JSON object.
        val defaultValue = configMap[LOCAL_PUSH_DATA_LIST_KEY] as? String ?: ""
        return getStringValue(LOCAL_PUSH_DATA_LIST_KEY, defaultValue)
    }

    fun getInterstitialAdsConfig(): String {
        // The default ad-unit JSON comes from the same configSource method that init stored under
        // this key.
        val defaultConfig = configSource?.getInterAdUnits() ?: ""
        return getStringValue(INTERSTITIAL_ADS_CONFIG_KEY, defaultConfig)
    }

    fun getRewardedAdsConfig(): String {
        val defaultConfig = configSource?.getRewardAdUnits() ?: ""
        return getStringValue(REWARDED_ADS_CONFIG_KEY, defaultConfig)
    }

    /**
     * Get adsConfig based on ad type
     * @param adType ad type, e.g. "rewarded_ads_config", "interstitial_ads_config", etc.
     * @return the corresponding adsConfig string
     */
    fun getAdConfigByType(adType: String): String {
        // Only these two key names are recognized; any other type, such as banner_ads_config,
        // gives an empty string.
        if (TextUtils.equals(REWARDED_ADS_CONFIG_KEY, adType)) {
            return getRewardedAdsConfig()
        } else if (TextUtils.equals(INTERSTITIAL_ADS_CONFIG_KEY, adType)) {
            return getInterstitialAdsConfig()
        }
        return ""
    }

    // ---------------------- Remote fetch + listener ----------------------

    fun registerFetchListener() {
        // Each call starts a new fetch, limited by the one-hour minimum interval; when Firebase is
        // not set up, nothing happens.
        val task = remoteConfig?.fetch()
        // The listener is given this instance, so lastFetchTime and activation apply to the object
        // that started the fetch.
        task?.addOnCompleteListener { task1 -> onFetchComplete(this, task1) }
    }
}
