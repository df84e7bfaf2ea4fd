/*
 * Decides whether a local push notification is due, builds its content and posts it, then
 * schedules the next check through WorkManager. When the worker runs, doWork calls
 * showNotification, which calls selectPushType to pick a type, pickPushData to pick text and a
 * banner from remote config JSON, and then loads images and posts the notification on background
 * coroutines. Event reporting and the last-push timestamp are written right away, without waiting
 * for those coroutines. The companion keeps state shared by every worker instance in the process,
 * the parsed push list and the scheduled flag, and chains each run into the next through unique
 * work.
 */
package com.game.paint.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SplashActivity
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.TaskStateStore
import com.game.paint.push.NotificationSystem
import com.game.paint.tab.TabInfo
import analytics2.CrashReporter
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.paint.by.number.coloring.book.R
import config.ConfigManager
import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LocalPushWorker (appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    /**
     * Returns null while less than an hour has passed since the last local push; for example, a
     * last push at 10:00 and a check at 10:30 gives 30 minutes, so nothing is posted. After that,
     * each type matches only when the current hour and minute equal its own and isDue accepts the
     * last launch timestamp. The checks run in a fixed order, so the first match wins. If none
     * match, it still returns AdPlacementTag, so a check past the one-hour gap always yields a
     * push.
     */
    fun selectPushType(): PushType? {
        val now = System.currentTimeMillis()
        val lastLocalPushTimestamp = PreferenceHelper.getLong(applicationContext, "PalGames_prefAppLastLocalPushTimestamp")
        if (now - lastLocalPushTimestamp < ONE_HOUR_MILLIS) {
            return null
        }

        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val minute = Calendar.getInstance().get(Calendar.MINUTE)
        val lastTimestamp =
            PreferenceHelper.getLong("PalGames_prefAppLastLaunchTimestamp")
        if (hour == AdPlacementTag.hour && minute == AdPlacementTag.minute && AdPlacementTag.isDue(lastTimestamp)) {
            Logger2.d(TAG, "Check to show notification: all user")
            return AdPlacementTag
        }

        if (hour == AdRemoteConfig.hour && minute == AdRemoteConfig.minute && AdRemoteConfig.isDue(lastTimestamp)) {
            Logger2.d(TAG, "Check to show notification: inactive 3 days")
            return AdRemoteConfig
        }

        if (hour == Inactive5Days.hour && minute == Inactive5Days.minute && Inactive5Days.isDue(lastTimestamp)) {
            Logger2.d(TAG, "Check to show notification: inactive 5 days")
            return Inactive5Days
        }

        if (hour == InProgress.hour && minute == InProgress.minute && InProgress.isDue(lastTimestamp)) {
            Logger2.d(TAG, "Check to show notification: in progress")
            return InProgress
        }

        Logger2.d(TAG, "Check to show notification: others")
        return AdPlacementTag
    }

    /**
     * Gives null only when the key is absent; a key holding a value of another type makes
     * getJSONArray throw JSONException, which pickPushData catches. The two helpers below follow
     * the same rule.
     */
    fun optJSONArray(json: JSONObject, key: String): JSONArray? {
        if (json.has(key)) {
            return json.getJSONArray(key)
        }
        return null
    }

    fun optJSONObject(json: JSONObject, key: String): JSONObject? {
        if (json.has(key)) {
            return json.getJSONObject(key)
        }
        return null
    }

    fun optString(json: JSONObject, key: String): String? {
        if (json.has(key)) {
            return json.getString(key)
        }
        return null
    }

    /**
     * Has an item key and no banner, so showNotification posts it as a text notification.
     */
    fun buildDefaultPushData(): PushData {
        return PushData(
            "\ud83d\ude3bClaim the New pictures!!\u2764\ufe0f",
            "Complete your amazing artwork right now!\ud83c\udf08",
            "5",
            null
        )
    }

    /**
     * InProgress gets fixed text with the item key "local" and never touches pendingPushes. Other
     * types rebuild the shared list from the config JSON and pick one entry at random, or use the
     * default data when no entry is usable.
     */
    fun pickPushData(pushtype: PushType): PushData {
        if (pushtype == InProgress) {
            return PushData("\ud83d\udc48\ud83d\udc48You have pictures in progress", "Color it, you will relax \ud83d\udc8b\ud83d\udc8b\ud83d\udc8b", "local", null)
        }

        // Refresh the picture list just before push
        pendingPushes.clear()

        var userTimelySharedData = ConfigManager.getInstance().getLocalPushData()

        // An empty value is only reported here; parsing is still attempted, and a JSONException
        // from it leads to the default data.
        if (TextUtils.isEmpty(userTimelySharedData)) {
            CrashReporter.reportException(RuntimeException("Local push list data is empty"))
        }

        // Title and subtitle each fall back to "en" on their own, so one can be localized while
        // the other is English.
        var language = DEFAULT_LANGUAGE

        try {
            language = Locale.getDefault().language
        } catch (e: Exception) {}

        try {
            val jsonObject = JSONObject(userTimelySharedData)
            val toPushObject = optJSONObject(jsonObject, TO_PUSH_KEY)
            toPushObject?.let {
                val dataArray = optJSONArray(toPushObject, DATA_KEY)
                dataArray?.let {
                    // Walks the array backwards and inserts each entry at index 0, so the list
                    // keeps the JSON order. For example, items A, B, C give [C], then [B, C], then
                    // [A, B, C].
                    for (i in dataArray.length() - 1 downTo 0) {
                        val item = dataArray.getJSONObject(i)
                        item?.let {
                            val key = optString(item, ITEM_KEY)
                            val banner = optString(item, BANNER_KEY)
                            val titleJSON = optJSONObject(item, TITLE_KEY)
                            val subTitleJSON = optJSONObject(item, SUB_TITLE_KEY)

                            var title: String? = null
                            if (titleJSON != null) {
                                title = optString(titleJSON, language)
                                if (TextUtils.isEmpty(title)) {
                                    title = optString(titleJSON, DEFAULT_LANGUAGE)
                                }
                            }

                            var subTitle: String? = null
                            if (subTitleJSON != null) {
                                subTitle = optString(subTitleJSON, language)
                                if (TextUtils.isEmpty(subTitle)) {
                                    subTitle = optString(subTitleJSON, DEFAULT_LANGUAGE)
                                }
                            }

                            // An item is skipped unless its key, banner, title and subtitle are
                            // all non-empty.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(banner) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
                                val pushData = PushData(title, subTitle, key, banner)
                                pendingPushes.add(0, pushData)
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Logger2.d(TAG, "JSONException ${e.message}")
            CrashReporter.reportException(RuntimeException("Local push parse json exception, ${e.message}"))
        }

        return if (pendingPushes.isNotEmpty()) {
            pickRandomPushData()
        } else {
            buildDefaultPushData()
        }
    }

    /**
     * nextInt(0, size) gives 0 to size-1 and throws on an empty list, so this must only run when
     * pendingPushes has entries, as pickPushData ensures. The clamp and getOrNull are an added
     * guard that falls back to the default data.
     */
    fun pickRandomPushData(): PushData {
        val index = Random.nextInt(0, pendingPushes.size)
        val indexInBound = if (index < 0) 0 else if (index >= pendingPushes.size) pendingPushes.size - 1 else index
        Logger2.d(TAG, "getRandomPushData index = $indexInBound")
        return pendingPushes.getOrNull(indexInBound) ?: buildDefaultPushData()
    }

    /**
     * InProgress reports the event without parameters. Other types add the item key, with "not
     * set" when it is null, a label for the type, and the device manufacturer and SDK level.
     */
    fun reportPushEvent(pushKey: String?, pushType: PushType) {
        if (pushType == InProgress) {
            EventReporter.reportEventWithPlaceholder("")
            return
        }

        EventReporter.reportEventWithPlaceholder(
            "",
            Bundle().apply {
                putString("", pushKey ?: "not set")
                val request = when (pushType) {
                    AdPlacementTag -> "all"
                    AdRemoteConfig -> "3day"
                    Inactive5Days -> "5day"
                    else -> ""
                }
                putString("", request)
                putString("MANUFACTURER", Build.MANUFACTURER)
                putString("SDK_INT", Build.VERSION.SDK_INT.toString())
            })
    }

    /**
     * Stops when selectPushType returns null. Otherwise the image loading and posting run on
     * coroutines that this method does not wait for, so the event report and the saved timestamp
     * below happen even if the coroutine later posts nothing.
     */
    fun showNotification() {
        val pushtype = selectPushType() ?: return
        Logger2.d(TAG, "showNotification ${pushtype.getLabel()}")
        val toBePushed = pickPushData(pushtype)
        Logger2.d(TAG, "toBePushed ${toBePushed.getTitle()} ${toBePushed.getSubTitle()} ${toBePushed.getBanner()}")
        Logger2.d(TAG, "show ${toBePushed.getItemKey()}")

        val title = toBePushed.getTitle() ?: ""
        val subTitle = toBePushed.getSubTitle() ?: ""

        val intent = Intent(applicationContext, SplashActivity::class.java)
        // The extra carries the item key and the type label, separated by a space.
        intent.putExtra(EXTRA_LOCAL_PUSH_INFO_KEY, "${toBePushed.getItemKey()} ${pushtype.getLabel()}")
        // The in-progress reminder ("local" works) opens My Works, whose first page is In progress.
        if (pushtype == InProgress) intent.putExtra(HomeActivity.EXTRA_TAB_INDEX, TabInfo.TAB_INFO_MY_WORK.ordinal)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each push. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // These are written by the outer coroutine and then read by the inner one that it launches
        // afterwards.
        var bannerBitmap: Bitmap? = null
        var previewBitmap: Bitmap? = null
        var largeIcon: Bitmap? = null

        // Glide's submit().get() blocks until the image loads, so loading runs on
        // Dispatchers.Default and not on the worker's calling thread.
        CoroutineScope(SupervisorJob()).launch(Dispatchers.Default) {
            if (pushtype == InProgress) {
                // Pick a random started task whose brief is not done yet
                val briefs = TaskStateStore.getBriefs()
                // Keeps execute states whose task has a brief not done yet. If none are left, the
                // coroutine ends without posting.
                val inProgressTaskIds = TaskStateStore.getExecuteStates().filter {
                    briefs.any { brief ->
                        brief.id == it.idText && brief.executeStatus != ExecuteStatus.Done
                    }
                }
                // An empty list gives null here, so no in-progress notification is posted,
                // although the push event and the timestamp are still recorded.
                val randomTask = inProgressTaskIds.randomOrNull()
                val taskId = randomTask?.idText
                if (taskId == null) {
                    return@launch
                } else {
                    try {
                        val coloredPath = PaintingTask.getColorizedPath(applicationContext, taskId)
                        val file = File(coloredPath)
                        // When the colorized file is missing, previewBitmap stays null and is
                        // passed as null to fireInProgressNotify.
                        if (file.exists()) {
                            previewBitmap = Glide.with(applicationContext)
                                .asBitmap()
                                .load(file)
                                .submit()
                                .get()
                        }
                    } catch (e: Exception) {
                        // A failed load only loses the image; the notification is still posted.
                        CrashReporter.reportException(RuntimeException("LocalPush banner bitmap: ${e.message}"))
                    }
                }
            } else {
                val banner = toBePushed.getBanner()
                if (!banner.isNullOrBlank()) {
                    try {
                        bannerBitmap = Glide.with(applicationContext)
                            .asBitmap()
                            .load(banner)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        CrashReporter.reportException(RuntimeException("LocalPush banner bitmap: ${e.message}"))
                    }
                }
            }

            try {
                // The app's launcher icon is used as the large icon for both banner and text
                // notifications.
                largeIcon = BitmapFactory.decodeResource(applicationContext.resources, R.mipmap.ic_launcher)
            } catch (e: Exception) {
                CrashReporter.reportException(RuntimeException("LocalPush large icon: ${e.message}"))
            }

            // Posting always happens after the loads above finish, because this inner coroutine is
            // launched only at the end of the outer one.
            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                if (pushtype == InProgress) {
                    NotificationSystem.fireInProgressNotify(
                        applicationContext,
                        NOTIFICATION_ID,
                        title,
                        subTitle,
                        previewBitmap,
                        pendingIntent
                    )
                } else {
                    // A banner that fails to load or is blank leads to the text notification, with
                    // the same title, subtitle and intent.
                    if (bannerBitmap != null) {
                        NotificationSystem.fireBigPictureNotify(
                            applicationContext,
                            CHANNEL_LOCAL,
                            NOTIFICATION_ID,
                            title,
                            subTitle,
                            bannerBitmap,
                            largeIcon,
                            pendingIntent
                        )
                    } else {
                        NotificationSystem.fireTextNotify(
                            applicationContext,
                            CHANNEL_LOCAL,
                            NOTIFICATION_ID,
                            title,
                            subTitle,
                            largeIcon,
                            pendingIntent
                        )
                    }
                }
            }
        }

        // Runs as soon as the coroutine is launched, so the one-hour gap in selectPushType starts
        // counting from here.
        reportPushEvent(toBePushed.getItemKey(), pushtype)
        PreferenceHelper.putLong(
            applicationContext,
            "PalGames_prefAppLastLocalPushTimestamp",
            System.currentTimeMillis()
        )
        SaveGameDataManager.saveAppType(applicationContext, "app_type_shared_preference")
    }

    /**
     * Always returns success, so the next run comes only from reschedule and never from a
     * WorkManager retry.
     */
    override fun doWork(): Result {
        Logger2.d(TAG, "doWork run")
        showNotification()
        reschedule(applicationContext)
        Logger2.d(TAG, "doWork finished")
        return Result.success()
    }

    companion object {
        private const val TAG = "LocalPushWorker"
        const val WORK_NAME = TAG
        const val EXTRA_LOCAL_PUSH_INFO_KEY = "EXTRA_LOCAL_PUSH_INFO"
        /**
         * The same id is passed on every post.
         */
        private const val NOTIFICATION_ID = 10000
        /**
         * Kept in memory only, so it resets when the process restarts, and the next
         * scheduleIfNeeded call schedules again.
         */
        var scheduled = false

        const val CHANNEL_LOCAL = "channel_local"
        private const val TO_PUSH_KEY = "to_push"
        private const val BANNER_KEY = "banner"
        private const val TITLE_KEY = "title"
        private const val SUB_TITLE_KEY = "sub_title"
        private const val DEFAULT_LANGUAGE = "en"
        private const val DATA_KEY = "data"
        private const val ITEM_KEY = "item_key"

        /**
         * Equals 3,600,000 ms as an Int and is compared in selectPushType against the Long gap
         * since the last push.
         */
        private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1).toInt()

        /**
         * Shared by every worker instance in the process and cleared in pickPushData on each
         * non-InProgress push. getPendingPushes returns this same list, not a copy.
         */
        private val pendingPushes = mutableListOf<PushData>()

        fun getPendingPushes(): List<PushData> = pendingPushes

        fun isPushEnabled(): Boolean {
            return true
        }

        /**
         * Takes the earliest nextCheckTime among the four types, dropping nulls, and returns
         * milliseconds from now. If every type returns null, it returns one day, 86,400,000 ms.
         * For example, an earliest time 90 minutes ahead gives 5,400,000.
         */
        private fun computeNextCheckDelay(): Int {
            val lastTimestamp =
                PreferenceHelper.getLong("PalGames_prefAppLastLaunchTimestamp")
            val times =
                listOf(
                    AdPlacementTag
                        .nextCheckTime(lastTimestamp),
                    AdRemoteConfig
                        .nextCheckTime(lastTimestamp),
                    Inactive5Days
                        .nextCheckTime(lastTimestamp),
                    InProgress
                        .nextCheckTime(lastTimestamp)
                ).filterNotNull()
            val minimum = times.minOrNull() ?: Long.MAX_VALUE

            if (minimum == Long.MAX_VALUE) return TimeUnit.DAYS.toMillis(1).toInt()
            return (minimum - System.currentTimeMillis()).toInt()
        }

        private fun reschedule(context: Context) {
            // Runs on Dispatchers.Default, so the caller returns before the work is enqueued.
            CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
                Logger2.d(TAG, "reschedule")
                try {
                    val delay = computeNextCheckDelay()
                    Logger2.d(
                        TAG,
                        "next check time from now: $delay"
                    )
                    val myWorkRequest =
                        OneTimeWorkRequest.Builder(LocalPushWorker::class.java)
                            .setInitialDelay(delay.toLong(), TimeUnit.MILLISECONDS)
                            .build()
                    // REPLACE under the fixed WORK_NAME keeps a single pending LocalPushWorker
                    // run, and each reschedule replaces the one before it.
                    WorkManager.getInstance(context.applicationContext)
                        .enqueueUniqueWork(
                            WORK_NAME,
                            ExistingWorkPolicy.REPLACE, myWorkRequest
                        )
                } catch (e: Exception) {
                    Logger2.d(TAG, "e ${e.localizedMessage}")
                    CrashReporter.reportException(e)
                }
            }
        }

        /**
         * Called from outside the worker to start the chain. Later runs keep it going by calling
         * reschedule from doWork, so the scheduled flag only stops repeat starts within one
         * process.
         */
        fun scheduleIfNeeded(context: Context) {
            if (!isPushEnabled()) return

            // Local push is already scheduled
            if (scheduled) return

            scheduled = true

            reschedule(context)
        }
    }
}
