/*
 * Routes app analytics events to AnalyticsHub, a server-side buffer and ReportHelper tokens, and
 * keeps per-task counters for a periodic report. The nested EventReporter, also exposed as
 * companion, does the work and reads and writes EventTracker's private state; the top-level
 * functions only forward to it. init must run first: it stores the application context that
 * ensureContext checks, fills the shared EventReport and loads the enabled flag. Before that,
 * reportEventWithParams still runs its name-specific ReportHelper branches but sends nothing to
 * AnalyticsHub or BundleBuffer.
 */
package com.game.paint.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import ad.control.AdSpace
import analytics2.AnalyticsHub
import com.game.paint.GameApplication
import com.game.paint.config.BundleBuffer
import com.game.paint.config.DebugConfig
import com.game.paint.data.EventReport
import com.game.paint.data.ReportEvent
import com.game.paint.data.ReportEventItem
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import api.ExposedApi
import api.ExposedConstructor
import org.json.JSONException
import org.json.JSONObject

/** Central entry for app analytics and event reporting. */
object EventTracker {

    // ---- Common internal helpers ----

    private const val TAG = "tag_tracking"

    /**
     * Set only by init; while it is null, ensureContext fails, and the AnalyticsHub, BundleBuffer
     * and ReportHelper.reportEvent sends are skipped.
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    // ---- Reporting-specific ----

    /** Last time the event report was uploaded. */
    private var lastUploadTime: Long = 0L

    /**
     * A plain field, so callers write EventTracker.companion.reportEventWithParams, as
     * AdRevenueReporter and EventCounter do.
     */
    @JvmField
    val companion = EventReporter

    /**
     * Checks only that init has stored a context, not anything about the context itself.
     */
    fun ensureContext(): Boolean {
        if (appContext == null) {
            Log.e("ensureContext", "Invalid context")
            return false
        }
        return true
    }

    /**
     * A null bundle gives an empty object. A key whose value JSONObject.put rejects, such as a NaN
     * or infinite double, is logged and left out, while the remaining keys are still copied.
     */
    fun bundleToJson(bundle: Bundle?): JSONObject {
        val json = JSONObject()
        if (bundle == null) return json

        val keys = bundle.keySet()
        for (key in keys) {
            try {
                // JSONObject.wrap() converts a Java object to the correct JSON type (null, String, Boolean, Int, Long, Double, JSONObject, JSONArray)
                json.put(key, JSONObject.wrap(bundle[key]))

            } catch (e: JSONException) {
                LogUtils.logError(TAG, e.toString())
            }
        }
        return json
    }

    /**
     * The application context is stored, so the reference kept in this object is not tied to the
     * caller's Activity. Installs older than one day are marked old here. Each event's own
     * userType parameter is recomputed separately, from hours since install, in
     * reportEventWithParams.
     */
    fun init(context: Context) {
        appContext = context.applicationContext

        if (GameApplication.getDaysSinceInstall() > 0) {
            companion.setUserType("old")
        }
        companion.getEventReport().packageName = context.packageName
        companion.getEventReport().country = LinkOpener.getCountryCode()
        companion.getEventReport().version = 32
        // Server reporting stays on only if the pref was saved as true; a missing pref turns it
        // off.
        companion.setEnabled(
            MiscPrefs.getBoolean(
                context,
                "PalGames_prefEventReportToServer",
                false
            )
        )
        companion.getEventReport()
            .uid = AppUtils.getUid(context)
    }

    /**
     * Starts as new and is changed only through setUserType.
     */
    private var userType: String = "new"

    private val eventReport: EventReport = EventReport()

    /**
     * True until init replaces it with the stored pref.
     */
    private var enabled: Boolean = true

    /**
     * Resolved on the first getGaid call and independent of init and of setGaid, which changes
     * only the report's uid.
     */
    private val gaidLazy: Lazy<String> = lazy { AppUtils.getUid(AppContextProvider.get()) }

    object EventReporter {

        private val TAG = "tag_tracking"

        /**
         * Every event gains userType and Vuid parameters. They are written into the caller's
         * Bundle itself, so a Bundle reused after this call still carries them.
         */
        @ExposedApi
        @ExposedConstructor
        fun reportEventWithParams(
            string: String,
            bundle: Bundle? = Bundle()
        ) {

            // A null argument is replaced by a new Bundle, so callers may pass null.
            val bundle = bundle ?: Bundle()
            bundle.putString(
                "userType",
                if (GameApplication.getHoursSinceInstall() >= 24) {
                    "old"
                } else {
                    "new"
                }
            )

            bundle.putString("Vuid", GameApplication.getDeviceVuid())

            var eventName = string

            // Event names are cut to 38 characters when longer than 40
            if (eventName.length > 40) {
                // For example, a 45-character name is sent as its first 38 characters, while a
                // 40-character name is sent whole. The debug log and the when-dispatch below still
                // use the untruncated string.
                eventName = eventName.substring(0, 38)
            }

            if (ensureContext()) {
                if (DebugConfig.isDebugEnabled()) {
                    Log.v(TAG, "reportEvent name=$string params=$bundle")
                }

                // An AnalyticsHub failure is printed and does not stop the server-side recording
                // below.
                try {
                    AnalyticsHub.onEvent(eventName, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Server-side recording uses the truncated name and a time in seconds. It runs
                // only when the context exists and the enabled flag is on.
                if (isEnabled()) {
                    ReportEvent(
                        eventName,
                        bundle.toString(),
                        System.currentTimeMillis() / 1000,
                        getGaid()
                    )
                    BundleBuffer.add(eventName, bundle)
                }
            }
            // These branches run whether or not ensureContext passed, so the ReportHelper tokens
            // are sent even before init.
            when (string) {
                "TaskFinishedActivity_onCreate" -> {
                    ReportHelper.report(ReportHelper.ReportContent.TokenFinishCreate)
                }

                "RV_SpecialCard_Show" -> {
                    ReportHelper.report(ReportHelper.ReportContent.TokenUnlockAdShow)
                }

                "Gallery_Image_onClick" -> {
                    // The click count is persisted and grows on every Gallery_Image_onClick.
                    // Clicks 4 to 9 send tokens numbered one lower than the count; for example,
                    // the fifth click sends TokenGalleryImageClick4. Other counts send nothing but
                    // are still stored.
                    val clickCount = MiscPrefs.getInt(
                        "prefLibraryTaskClickCount",
                        0
                    ) + 1
                    MiscPrefs.putInt("prefLibraryTaskClickCount", clickCount)
                    when (clickCount) {
                        4 -> {
                            ReportHelper.report(ReportHelper.ReportContent.TokenGalleryImageClick3)
                        }

                        5 -> {
                            ReportHelper.report(ReportHelper.ReportContent.TokenGalleryImageClick4)
                        }

                        6 -> {
                            ReportHelper.report(ReportHelper.ReportContent.TokenGalleryImageClick5)
                        }

                        7 -> {
                            ReportHelper.report(ReportHelper.ReportContent.TokenGalleryImageClick6)
                        }

                        8 -> {
                            ReportHelper.report(ReportHelper.ReportContent.TokenGalleryImageClick7)
                        }

                        9 -> {
                            ReportHelper.report(ReportHelper.ReportContent.TokenGalleryImageClick8)
                        }
                    }
                }
            }
        }

        /**
         * ReportHelper receives the same Bundle after reportEventWithParams has added userType and
         * Vuid to it. Without a context, only the analytics path runs.
         */
        fun reportBundleEvent(string: String, bundle: Bundle) {
            reportEventWithParams(string, bundle)

            if (!ensureContext()) return

            ReportHelper.reportEvent(string, bundle)
        }


        /**
         * The event is reported from inside apply. The counter is incremented afterwards, so any
         * milestone event from EventCounter follows the show event.
         */
        fun reportRewardAdShow(adName: String, adType: String) {
            Bundle().apply {
                putString("name", adName)
                putString("type", adType)
                reportEventWithParams("RewardAd_show", this)
            }
            EventCounter.increment(CounterType.REWARD_VIDEO_AD_SHOW)
        }

        fun reportInterAdShow(adName: String, adType: String) {
            Bundle().apply {
                putString("name", adName)
                putString("type", adType)
                reportEventWithParams("InterAd_show", this)
            }
            EventCounter.increment(CounterType.INTER_AD_SHOW)
        }

        /**
         * The type is looked up from config.adName even when adName overrides the reported name.
         * Types starting with neither inter nor reward, ignoring case, report nothing; for
         * example, rewarded_video goes to reportRewardAdShow.
         */
        fun reportAdShowByConfig(config: AdSpace?, adName: String? = null) {
            if (config == null) return
            val name = adName ?: config.adName
            val adType = config.getAdTypeOf(config.adName)
            when {
                adType.startsWith("inter", ignoreCase = true) ->
                    reportInterAdShow(name, adType)

                adType.startsWith("reward", ignoreCase = true) ->
                    reportRewardAdShow(name, adType)
            }
        }


        /**
         * An adName missing from AdSpace.configs is treated as interstitial. When adType is given,
         * it replaces the reported name, and the reported type is always the fixed string inter or
         * reward.
         */
        fun reportAdShowByName(adName: String, adType: String? = null) {
            val configMap = AdSpace.configs
            val config = configMap[adName]
            val finalAdType = config?.adType ?: "interstitial_ads_config"
            val finalName = adType ?: adName
            when {
                finalAdType.startsWith("inter", ignoreCase = true) ->
                    reportInterAdShow(finalName, "inter")

                finalAdType.startsWith("reward", ignoreCase = true) ->
                    reportRewardAdShow(finalName, "reward")
            }
        }

        fun reportUnlockShow(adName: String) {
            reportAdShowByName(adName)
        }

        fun reportNativeAdShow(type: String) {
            Bundle().apply {
                putString("type", type)
                reportEventWithParams("NativeAd_show", this)
            }
        }

        fun reportBannerAdShow(name: String, type: String) {
            Bundle().apply {
                putString("name", name)
                putString("type", type)
                reportEventWithParams("BannerAd_show", this)
            }
        }

        /**
         * Two Bundles are built because reportEventWithParams adds userType and Vuid to the first;
         * ReportHelper gets only cardName and the optional size.
         */
        fun reportCardEvent(
            eventName: String,
            cardId: String,
            size: String? = null
        ) {
            val params = Bundle().apply {
                putString("cardName", cardId)
                if (size != null) putString("size", size)
            }
            reportEventWithParams(eventName, params)
            if (!ensureContext()) return

            val buExtra = Bundle().apply {
                putString("cardName", cardId)
                if (size != null) putString("size", size)
            }

            ReportHelper.reportEvent(eventName, buExtra)
        }

        /**
         * Duration is a long in the analytics Bundle but a string in the ReportHelper Bundle, and
         * oneTimeDone is a string in both.
         */
        fun reportCardDuration(
            eventName: String,
            cardId: String,
            duration: Long,
            oneTimeDone: Boolean
        ) {
            val params = Bundle().apply {
                putString("cardName", cardId)
                putLong("duration", duration)
                putString("oneTimeDone", oneTimeDone.toString())
            }
            reportEventWithParams(eventName, params)
            if (!ensureContext()) return

            val buExtra = Bundle().apply {
                putString("cardName", cardId)
                putString("duration", duration.toString())
                putString("oneTimeDone", oneTimeDone.toString())
            }
            ReportHelper.reportEvent(
                eventName,
                buExtra
            )
        }

        fun reportColorUnlock(type: String) {
            Bundle().apply {
                putString("type", type)
                reportEventWithParams("PaintingTaskActivity_Color_unlock", this)
            }
        }

        fun reportPaintingButtonClick(button: String) {
            Bundle().apply {
                putString("button", button)
                reportEventWithParams("PaintingTaskActivity_onClick", this)
            }
        }

        // ---- Reporting methods ----

        fun incrementTaskWithEvent(eventName: String, taskId: String) {
            // Only taskId selects the item. An existing item gets view raised by one; otherwise a
            // new ReportEventItem starts with 1 as its first argument.
            getEventReport().events[taskId]?.let { item ->
                item.view = item.view + 1
            } ?: run {
                getEventReport().events[taskId] = ReportEventItem(1)
            }
        }

        /**
         * Like the other incrementTask functions, this raises one counter of the item stored for
         * the id in the shared EventReport. On first use it creates the item with 1 in that
         * counter's constructor position, here the second.
         */
        fun incrementTaskSecond(id: String) {
            getEventReport().events[id]?.let { item ->
                item.click = item.click + 1
            } ?: run {
                getEventReport().events[id] = ReportEventItem(0, 1)
            }
        }

        fun incrementTaskThird(taskId: String) {
            getEventReport().events[taskId]?.let { item ->
                item.show = item.show + 1
            } ?: run {
                getEventReport().events[taskId] = ReportEventItem(0, 0, 1)
            }
        }

        /**
         * The new item is built with five explicit arguments, with the 1 in fourth place for
         * finish.
         */
        fun incrementTaskFourth(taskId: String) {
            getEventReport().events[taskId]?.let { item ->
                item.finish = item.finish + 1
            } ?: run {
                getEventReport().events[taskId] = ReportEventItem(0, 0, 0, 1, 0)
            }
        }

        fun incrementTaskFifth(taskId: String) {
            getEventReport().events[taskId]?.let { item ->
                item.share = item.share + 1
            } ?: run {
                getEventReport().events[taskId] = ReportEventItem(0, 0, 0, 0, 1)
            }
        }

        /**
         * The report is due when forced, or when at least 600000 ms have passed since the last
         * upload and some task has counts. For example, with the last upload at 1000 ms, it is due
         * at 601000 ms but not one millisecond earlier. A due call records the time and logs the
         * report; the counts are not cleared.
         */
        fun uploadEventReportIfDue(force: Boolean = false) {
            val now = System.currentTimeMillis()
            val shouldUpload = force || (now - getLastUploadTime() >= 10 * 60 * 1000 && getEventReport().events.isNotEmpty())
            if (!shouldUpload) {
                return
            }

            setLastUploadTime(now)
            LogUtils.logDebug(TAG, "uploadEventReport ${getEventReport()}")
        }

        /**
         * Always the same EventReport instance, so changes made through it by init and the
         * incrementTask functions accumulate.
         */
        fun getEventReport(): EventReport = EventTracker.eventReport

        fun getGaid(): String = gaidLazy.value

        fun getUserType(): String = EventTracker.userType

        fun setUserType(value: String) {
            EventTracker.userType = value
        }

        fun getLastUploadTime(): Long = EventTracker.lastUploadTime

        fun setLastUploadTime(value: Long) {
            EventTracker.lastUploadTime = value
        }

        fun isEnabled(): Boolean = EventTracker.enabled

        fun setEnabled(value: Boolean) {
            EventTracker.enabled = value
        }

        @ExposedApi
        @ExposedConstructor
        fun reportSimpleEvent(string: String) {
            reportEventWithParams(string)
        }

        /**
         * Changes only the report's uid; getGaid keeps returning its own lazily computed value.
         */
        fun setGaid(gaid: String) {
            companion.getEventReport().uid = gaid
        }

    }

    /**
     * reportSimpleEvent, reportEvent and reportEventName all end in reportEventWithParams with a
     * fresh empty Bundle.
     */
    @ExposedApi
    @ExposedConstructor
    fun reportSimpleEvent(name: String) {
        companion.reportSimpleEvent(name)
    }

    @ExposedApi
    @ExposedConstructor
    @JvmStatic
    fun reportEventWithParams(name: String, params: Bundle? = Bundle()) {
        companion.reportEventWithParams(name, params)
    }

    fun reportEvent(name: String) {
        companion.reportSimpleEvent(name)
    }

    fun reportEventName(name: String) {
        companion.reportSimpleEvent(name)
    }

    /**
     * Passes no size, so both the analytics and ReportHelper Bundles carry only cardName.
     */
    fun reportIdEvent(name: String, id: String) {
        companion.reportCardEvent(name, id)
    }

    fun reportBundleEvent(name: String, bundle: Bundle) {
        companion.reportBundleEvent(name, bundle)
    }

    /**
     * Passes no type, so the name reported is adName itself.
     */
    fun reportAdShow(adName: String) {
        companion.reportAdShowByName(adName)
    }

    fun reportAdShowByName(adName: String, adType: String? = null) {
        companion.reportAdShowByName(adName, adType)
    }

    /**
     * Counts a click for the id, creating its item with click set to 1 on first use.
     */
    fun incrementTaskSecond(id: String) {
        companion.incrementTaskSecond(id)
    }
}
