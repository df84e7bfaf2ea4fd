/*
 * Holds the preference key strings and typed read/write helpers over one private SharedPreferences
 * file named by miscPrefsFile. Each getter reads that file, unless boolCache answers, either
 * through a passed Context or through getDefaultPrefs, which takes the application context from
 * AppContextProvider. Setters branch on SDK level: below Android O they hand the write to
 * LegacyPrefs with the same file name, otherwise they use apply() on the file. Two Boolean keys
 * also pass through boolCache, which putBoolean refreshes after every write and the context-free
 * getBoolean checks before storage.
 */
package com.game.paint.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.util.LegacyPrefs

object MiscPrefs {
    const val sharedPrefKey = "PalGames_prefShared"
    /**
     * File name used by getPrefs and passed to every LegacyPrefs write.
     */
    const val miscPrefsFile = "PalGames_misc_prefs"

    /**
     * Each constant is the literal key stored on disk, so changing a string makes values already
     * saved under the old key unreachable.
     */
    const val firebaseSignInUserId = "PalGames_pref_firebase_sign_in_user_id"
    const val firebaseSignInUserToken = "PalGames_pref_firebase_sign_in_user_token"
    const val firebaseForceValuePrefix = "PalGames_prefFirebaseForceValue_"

    const val reportedChannel = "PalGames_pref_reported_channel"
    const val requestNotificationPermissionDate = "PalGames_prefRequestNotificationPermissionDate"
    const val paintBucketList = "PalGames_prefPaintBucketList"

    const val showAdId = "PalGames_prefShowAdId"

    const val taichiTroasCache = "PalGames_TaichiTroasCache"

    const val installChannel = "PalGames_pref_install_channel"

    const val accumulateMaxRevenue = "PalGames_prefAccumulateMaxRevenue"

    const val reportedAccumulateMaxRevenue = "PalGames_prefReportedAccumulateMaxRevenue"
    const val installCampaign = "PalGames_pref_install_campaign"
    const val installTimestampMillis = "PalGames_prefInstallTimestampMillis"

    const val cardEventInfo = "PalGames_prefCardEventInfo"
    const val appLastLaunchTimestamp = "PalGames_prefAppLastLaunchTimestamp"
    const val appLastLocalPushTimestamp = "PalGames_prefAppLastLocalPushTimestamp"
    const val badgeEventInfo = "PalGames_prefBadgeEventInfo"
    const val puzzleEventInfo = "PalGames_prefPuzzleEventInfo"

    const val cardEventIabTaskIdSet = "PalGames_prefCardEventIabTaskIdSet"

    const val hintGuideShown = "PalGames_prefHintGuideShown"

    const val rewardLoadingDialogWhenPaintingShown =
        "PalGames_prefRewardLoadingDialogWhenPaintingShown"

    /**
     * These four keys have no PalGames_ prefix; the stored key is the literal string, so adding
     * the prefix later would orphan existing values.
     */
    const val lastChristmasPromotionTimestamp = "prefLastChristmasPromotionTimestamp"
    const val privacyPolicyDialogAgreed = "prefPrivacyPolicyDialogAgreed"
    const val jigsawBackground = "prefJigsawBackground"
    const val libraryTaskClickCount = "prefLibraryTaskClickCount"

    const val deviceVuid = "PalGames_prefDeviceVuid"

    const val categoryFirstShow = "PalGames_prefCategoryFirstShow"

    const val startPaintGuideShown = "PalGames_prefStartPaintGuideShown"
    const val paintGuideShown = "PalGames_prefPaintGuideShown"
    const val rateUsDialogShowed = "PalGames_prefRateUsDialogShowed"

    const val unlimitedHintsPromotionDialogShown = "prefUnlimitedHintsPromotionDialogShown"
    const val hashShowCollect = "prefHashShowCollect"
    const val isUnlimitedPropsCount = "PalGames_prefIsUnlimitedPropsCount"
    const val inAppUnlimitedPropsCount = "PalGames_prefInAppUnlimitedPropsCount"
    const val grantUnlimitedHints = "PalGames_prefGrantUnlimitedHints"

    const val longPressGuideShown = "PalGames_prefLongPressGuideShown"
    const val periodicalHintFillTimestamp = "PalGames_prefPeriodicalHintFillTimestamp"
    const val iabSubsPriceInfo = "PalGames_prefIabSubsPriceInfo"
    const val iabInAppPriceInfo = "PalGames_prefIabInAppPriceInfo"
    const val lastSyncState = "PalGames_prefLastSyncState"
    const val showCompleteInLibraryAbTest = "PalGames_prefShowCompleteInLibraryDoAbTest"

    const val freeDiamondDialogShown = "prefFreeDiamondDialogShown"

    const val highlightAreaPattern = "PalGames_prefHighlightAreaPattern"
    const val adTicketCount = "PalGames_prefAdTicketCount"
    const val periodicalHintCount = "PalGames_prefPeriodicalHintCount"
    const val grantUnlimitedAdTicket = "PalGames_prefGrantUnlimitedAdTicket"

    const val fillAnimation = "PalGames_fill_animation"

    const val forceLowDevice = "PalGames_prefForceLowDevice"

    const val showPushGiftTaskList = "PalGames_prefShowPushGiftTaskList"
    const val taskIdSetShownEnterAd = "PalGames_prefTaskIdSetShownEnterAd"
    const val taskFinishShowRateDialog = "PalGames_prefTaskFinishShowRateDialog"
    const val taskFinishIdSet = "PalGames_prefTaskFinishIdSet"

    const val taskAutoShowDate = "PalGames_prefTaskAutoShowDate"
    const val todayDoneTask = "PalGames_prefTodayDoneTask"
    const val taskRemindMeOn = "PalGames_prefTaskRemindMeOn"

    const val checkServerData = "PalGames_prefCheckServerData"
    const val showTestList = "PalGames_prefShowTestList"

    const val defaultTaskListKey = "PalGames_prefDefaultTaskListKey"
    const val finishedVibration = "PalGames_prefFinishedVibration"

    const val dailyCalendarDialogShown = "PalGames_prefDailyCalendarDialogShown"

    const val rewardHintCount = "PalGames_prefRewardHintCount"
    const val pendingReportPurchaseToken = "PalGames_prefPendingReportPurchaseToken"
    const val periodicalHintEnable = "PalGames_prefPeriodicalHintEnable"
    const val lastRewardHintTimestamp = "PalGames_prefLastRewardHintTimestamp"

    const val paintGroup = "PalGames_prefPaintGroup"

    const val needCheckDeepLinkConfiguration = "PalGames_prefNeedCheckDeepLinkConfiguration"
    const val appContinueClicked = "PalGames_prefAppContinueClicked"

    const val autoChangeColor = "PalGames_prefAutoChangeColor"
    const val swimTaskFinishedIdSet = "PalGames_prefSwimTaskFinishedIdSet"
    const val swimTaskIdSet = "PalGames_prefSwimTaskIdSet"
    const val libraryTaskList = "PalGames_prefLibraryTaskList"
    const val unlockAllEventsImage = "PalGames_prefUnLockAllEventsImage"
    const val easterGreetingCardTaskId2024 = "PalGames_pref2024EasterGreetingCardTaskId"
    const val keepPaintingShownSet = "PalGames_prefKeepPaintingShownSet"
    const val todayDailyNotify = "PalGames_prefTodayDailyNotify"
    const val keepPaintingTodayDate = "PalGames_prefKeepPaintingTodayDate"
    const val edgeFirstCount = "PalGames_prefEdgeFirstCount"
    const val transferCancelList = "PalGames_prefTransferCancelList"

    const val savedGameDeviceId = "PalGames_prefSavedGameDeviceId"
    const val lastSyncTimeString = "PalGames_prefLastSyncTimeString"

    const val eventReportToServer = "PalGames_prefEventReportToServer"
    const val eventsPropsCount = "PalGames_prefEventsPropsCount"

    // Boolean values of these keys are kept in memory once read or written
    val cachedBooleanKeys: ArrayList<String> =
        arrayListOf("PalGames_prefFinishedVibration", "PalGames_prefAutoChangeColor")
    /**
     * Holds only keys listed in cachedBooleanKeys; it is filled lazily by getBoolean(key) and
     * overwritten by both putBoolean overloads. It is a plain HashMap with no locking of its own.
     */
    val boolCache: HashMap<String, Boolean> = HashMap()

    /**
     * register listener
     * @param context
     * @param listener
     */
    fun registerListener(
        context: Context,
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        // SharedPreferences keeps registered listeners only weakly, so the caller must hold its
        // own reference for callbacks to keep arriving. Only changes to the miscPrefsFile file are
        // reported.
        getPrefs(context).registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * unregister listener
     * @param context
     * @param listener
     */
    fun unregisterListener(
        context: Context,
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * check if has key
     * @param context
     * @param key
     * @return
     */
    fun containsKey(context: Context, key: String): Boolean {
        return getPrefs(context).contains(key)
    }

    /**
     * check if has key
     * @param key
     * @return
     */
    operator fun contains(key: String): Boolean {
        // As an operator this lets callers write key in MiscPrefs; it checks the same file as
        // hasKey and containsKey.
        return getDefaultPrefs().contains(key)
    }

    /**
     * check if has key
     * @param key
     * @return
     */
    fun hasKey(key: String): Boolean {
        return getDefaultPrefs().contains(key)
    }

    /**
     * remove key
     * @param key
     */
    fun removeKey(key: String) {
        // Unlike the setters, removal has no SDK branch and always edits the SharedPreferences
        // file; apply() updates memory at once and writes to disk in the background.
        getDefaultPrefs()
            .edit()
            .remove(key)
            .apply()
    }

    /**
     * remove key
     * @param context
     * @param key
     */
    fun removeKey(context: Context, key: String) {
        getPrefs(context)
            .edit()
            .remove(key)
            .apply()
    }

    /**
     * putBoolean
     * @param key
     * @param value
     */
    fun putBoolean(key: String, value: Boolean) {
        // Below O the write goes to LegacyPrefs under miscPrefsFile; from O on it is applied to
        // the SharedPreferences file directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putBoolean(miscPrefsFile, key, value)
        } else {
            getDefaultPrefs()
                .edit()
                .putBoolean(key, value)
                .apply()
        }
        // Refreshing the cache after the write lets a following getBoolean(key) return the new
        // value without touching storage. For example, putBoolean(finishedVibration, true) sets
        // boolCache to true for that key, while unlisted keys leave the cache untouched.
        if (cachedBooleanKeys.contains(key)) {
            boolCache[key] = value
        }
    }

    /**
     * putBoolean
     * @param context
     * @param key
     * @param value
     */
    fun putBoolean(context: Context, key: String, value: Boolean) {
        // Same as the context-free overload, except that from O on the file is opened through the
        // given Context; the pre-O branch does not use the Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putBoolean(miscPrefsFile, key, value)
        } else {
            getPrefs(context)
                .edit()
                .putBoolean(key, value)
                .apply()
        }
        if (cachedBooleanKeys.contains(key)) {
            boolCache[key] = value
        }
    }

    /**
     * putFloat
     * @param key
     * @param value
     */
    fun putFloat(key: String, value: Float) {
        // Follows the same SDK split as putBoolean but has no cache step; the same holds for the
        // Int, Long, String and StringSet setters below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putFloat(miscPrefsFile, key, value)
        } else {
            getDefaultPrefs()
                .edit()
                .putFloat(key, value)
                .apply()
        }
    }

    /**
     * putFloat
     * @param context
     * @param key
     * @param value
     */
    fun putFloat(context: Context, key: String, value: Float) {
        // Context variant: only the O-and-later branch uses the passed Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putFloat(miscPrefsFile, key, value)
        } else {
            getPrefs(context)
                .edit()
                .putFloat(key, value)
                .apply()
        }
    }

    /**
     * putInt
     * @param key
     * @param value
     */
    fun putInt(key: String, value: Int) {
        // A stored Int must be read back with getInt; reading the key with another typed getter
        // throws ClassCastException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putInt(miscPrefsFile, key, value)
        } else {
            getDefaultPrefs()
                .edit()
                .putInt(key, value)
                .apply()
        }
    }

    /**
     * putInt
     * @param context
     * @param key
     * @param value
     */
    fun putInt(context: Context, key: String, value: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putInt(miscPrefsFile, key, value)
        } else {
            getPrefs(context)
                .edit()
                .putInt(key, value)
                .apply()
        }
    }

    /**
     * putLong
     * @param key
     * @param value
     */
    fun putLong(key: String, value: Long) {
        // Long values need getLong for the same reason; getInt on this key would fail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putLong(miscPrefsFile, key, value)
        } else {
            getDefaultPrefs()
                .edit()
                .putLong(key, value)
                .apply()
        }
    }

    /**
     * putLong
     * @param context
     * @param key
     * @param value
     */
    fun putLong(context: Context, key: String, value: Long) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putLong(miscPrefsFile, key, value)
        } else {
            getPrefs(context)
                .edit()
                .putLong(key, value)
                .apply()
        }
    }

    /**
     * putString
     * @param context
     * @param key
     * @param value
     */
    fun putString(context: Context, key: String, value: String) {
        // The pre-O branch does not use the Context; from O on the file is reached through its
        // application context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putString(miscPrefsFile, key, value)
        } else {
            getPrefs(context)
                .edit()
                .putString(key, value)
                .apply()
        }
    }

    /**
     * putString
     * @param key
     * @param value
     */
    fun putString(key: String, value: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putString(miscPrefsFile, key, value)
        } else {
            getDefaultPrefs()
                .edit()
                .putString(key, value)
                .apply()
        }
    }

    /**
     * putStringSet
     * @param context
     * @param key
     * @param value
     */
    fun putStringSet(context: Context, key: String, value: Set<String>) {
        // The set is stored as a whole, so adding one element means reading it, copying it,
        // changing the copy and writing it back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putStringSet(miscPrefsFile, key, value)
        } else {
            getPrefs(context)
                .edit()
                .putStringSet(key, value)
                .apply()
        }
    }

    /**
     * putStringSet
     * @param key
     * @param value
     */
    fun putStringSet(key: String, value: Set<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LegacyPrefs.putStringSet(miscPrefsFile, key, value)
        } else {
            getDefaultPrefs()
                .edit()
                .putStringSet(key, value)
                .apply()
        }
    }

    /**
     * getBoolean
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    @JvmOverloads
    fun getBoolean(
        context: Context,
        key: String,
        defValue: Boolean = false
    ): Boolean {
        // Does not consult boolCache; reads go straight to the file, and a missing key yields
        // defValue, false by default.
        return getPrefs(context).getBoolean(key, defValue)
    }

    /**
     * getBoolean
     * @param key
     * @param defValue
     * @return
     */
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        // Checks the cache first; the elvis default only satisfies the nullable map lookup. For
        // example, the first read of autoChangeColor with nothing stored returns defValue false
        // and caches it, so later calls return false even when they pass true as defValue.
        return if (boolCache.containsKey(key)) {
            boolCache[key] ?: true
        } else {
            getDefaultPrefs().getBoolean(key, defValue)
                .also {
                    if (cachedBooleanKeys.contains(key)) {
                        boolCache[key] = it
                    }
                }
        }
    }

    /**
     * getFloat
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    fun getFloat(context: Context, key: String, defValue: Float): Float {
        // defValue is returned only when the key is absent; a key stored with another type throws
        // ClassCastException.
        return getPrefs(context).getFloat(key, defValue)
    }

    /**
     * getFloat
     * @param key
     * @param defValue
     * @return
     */
    fun getFloat(key: String, defValue: Float): Float {
        return getDefaultPrefs().getFloat(key, defValue)
    }

    /**
     * getInt
     * @param context
     * @param key
     * @return
     */
    fun getInt(context: Context, key: String): Int {
        // Delegates with 0 as the default, so a missing key and a stored 0 look the same.
        return getInt(context, key, 0)
    }

    /**
     * getInt
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    fun getInt(context: Context, key: String, defValue: Int): Int {
        return getPrefs(context).getInt(key, defValue)
    }

    /**
     * getInt
     * @param key
     * @return
     */
    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    /**
     * getInt
     * @param key
     * @param defValue
     * @return
     */
    fun getInt(key: String, defValue: Int): Int {
        // Context-free lookup through getDefaultPrefs, so it needs AppContextProvider to be ready.
        return getDefaultPrefs().getInt(key, defValue)
    }

    /**
     * getLong
     * @param context
     * @param key
     * @return
     */
    fun getLong(context: Context, key: String): Long {
        // A missing key yields 0L; the overload taking defValue allows another default.
        return getPrefs(context).getLong(key, 0)
    }

    /**
     * getLong
     * @param key
     * @return
     */
    fun getLong(key: String): Long {
        return getDefaultPrefs().getLong(key, 0)
    }

    /**
     * getLong
     * @param key
     * @param defValue
     * @return
     */
    fun getLong(key: String, defValue: Long): Long {
        return getDefaultPrefs().getLong(key, defValue)
    }

    /**
     * getString
     * @param context
     * @param key
     * @return
     */
    fun getString(context: Context, key: String): String? {
        // A missing key yields the empty string rather than null.
        return getPrefs(context).getString(key, "")
    }

    /**
     * getString
     * @param key
     * @return
     */
    fun getString(key: String): String? {
        // Same empty-string default, read through getDefaultPrefs.
        return getDefaultPrefs().getString(key, "")
    }

    /**
     * getString
     * @param key
     * @param value
     * @return
     */
    fun getString(key: String, value: String): String? {
        // Here the caller picks the default returned for a missing key.
        return getDefaultPrefs().getString(key, value)
    }

    /**
     * getStringSet
     * @param context
     * @param key
     * @return
     */
    fun getStringSet(context: Context, key: String): Set<String> {
        // Copies into a new HashSet because the set returned by SharedPreferences must not be
        // modified; a missing key gives an empty HashSet.
        return HashSet(
            getPrefs(context)
                .getStringSet(key, LinkedHashSet())
        )
    }

    /**
     * getStringSet
     * @param key
     * @return
     */
    fun getStringSet(key: String): Set<String> {
        // Same copy through the default file, so callers may change the result without affecting
        // stored data.
        return HashSet(
            getDefaultPrefs()
                .getStringSet(key, LinkedHashSet())
        )
    }

    /**
     * Gets the context from AppContextProvider.getAppContext(), so the context-free overloads work
     * from any code that has no Context, provided that provider can supply one.
     */
    fun getDefaultPrefs(): SharedPreferences {
        return getPrefs(AppContextProvider.getAppContext())
    }

    /**
     * Get the shared preference
     */
    fun getPrefs(context: Context): SharedPreferences {
        // Going through applicationContext keeps a short-lived Context such as an Activity from
        // being held; the platform returns the same instance for a given name, so repeated calls
        // are cheap.
        return context.applicationContext.getSharedPreferences(miscPrefsFile, Context.MODE_PRIVATE)
    }

    /**
     * Returns the key string itself, not the stored value; callers pass it to a getter or setter.
     * The same holds for the two accessors below.
     */
    fun getTodayDoneTask(): String {
        return todayDoneTask
    }

    fun getTaskRemindMeOn(): String {
        return taskRemindMeOn
    }

    fun getTaskAutoShowDate(): String {
        return taskAutoShowDate
    }

    /** The key of the finished-task records (a Gson list of TaskRecord) the painting screen keeps. */
    fun getRecordKey(): String {
        return taskFinishIdSet
    }
}
