/*
 * Sets up process-wide services at start and keeps app-wide state in its companion object.
 * onCreate assigns the instance and global context first, records the install time once, and
 * registers the lifecycle delegate, whose foreground and background calls go on to AppAdState. It
 * then starts analytics, device-tier detection, music, modules, toasts, local-push scheduling,
 * push registration, the ad SDK and a silent log-in. The companion holds two device-tier flags, a
 * RAM value, a shared Bundle and a main-thread coroutine scope. The elapsed-time getters count
 * from startTime, and the install-age getters count from the stored install timestamp.
 */
package com.game.paint

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.work.Configuration
import ad.control.ToastQueue
import app.core.AppSetup
import app.util2.PushRegistrationTask
import app.util2.SdkConfig
import com.game.paint.ad.AdSdkWrapper
import com.game.paint.tracking.EventTracker
import com.game.paint.worker.LocalPushWorker
import com.game.paint.ad.AppAdState
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.MiscPrefs
import com.paint.by.number.coloring.book.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * The application: keeps the global context, the app-wide coroutine scope, the device-tier flags
 * that DeviceTierDetector sets, and runs the start-up hooks.
 */
class GameApplication : Application(), AppLifecycleCallback, Configuration.Provider {
    private lateinit var lifecycleDelegate: AppLifecycleDelegate

    /** Briefs handed to the painting screen, by task id. */
    val briefCache = ConcurrentHashMap<String, PaintingTaskBrief>()

    override fun onCreate() {
        super.onCreate()
        // Set first because getInstance and appPackageName read this lateinit, which throws if it
        // is read before assignment.
        instance = this
        initGlobalContext(this)
        // Written only while nothing positive is stored, so the first launch's time is kept and
        // getHoursSinceInstall keeps counting from it.
        if (MiscPrefs.getLong(this, MiscPrefs.installTimestampMillis) <= 0L) {
            MiscPrefs.putLong(this, MiscPrefs.installTimestampMillis, System.currentTimeMillis())
        }
        // getTopResumedActivity reads this delegate, so it must be assigned before that getter is
        // called.
        lifecycleDelegate = AppLifecycleDelegate(this)
        registerActivityLifecycleCallbacks(lifecycleDelegate)
        AppSetup.init(this)
        EventTracker.init(this)
        DeviceTierDetector.applyDeviceTier(this)
        // Runs on the Main-dispatched applicationScope, so onCreate goes on without waiting for
        // the music to load.
        applicationScope.launch { PaintingMp3Manager.init() }
        ModuleInstaller().registerPaintTaskModule(this)
        ToastQueue.initialize(this)
        LocalPushWorker.scheduleIfNeeded(this)
        // A JVM system property under the push base-URL key overrides the URL from the string
        // resource.
        SdkConfig.getInstance().setBaseUrl(System.getProperty(PushRegistrationTask.BASE_URL_PROPERTY) ?: getString(R.string.push_register_url))
        // Only the action and the params reach EventTracker, and the listener's other arguments
        // are dropped.
        SdkConfig.getInstance().addAnalyticsListener { _, _, action, _, params -> EventTracker.reportEventWithParams(action, params) }
        PushRegistrationTask.startRegistration(this, PushRegistrationTask.ACTION_REGISTER)
        AdSdkWrapper.initSdkInBackground(this, false)
        // Both callbacks are empty, so the log-in result does not change start-up.
        LogInSubSystem.silentLogIn(this, object : LogInSubSystem.SilentLogInListener {
            override fun onSuccess() {}

            override fun onFailure() {}
        })
    }

    /** WorkManager starts on demand with this configuration (the local reminders). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onForeground() {
        AppAdState.onAppForegrounded()
    }

    override fun onBackground() {
        AppAdState.onAppBackgrounded()
    }

    /**
     * Null when the delegate has no current activity or its reference yields null.
     */
    fun getTopResumedActivity(): Activity? = lifecycleDelegate.currentActivity?.get()

    fun cacheBrief(brief: PaintingTaskBrief) {
        // A brief with an id already in the map replaces the earlier one.
        briefCache[brief.id] = brief
    }

    /** The folder under Android/data that holds this app's external cache. */
    fun getDataFolderName(): String = packageName

    companion object {
        @get:JvmName("instanceValue")
        lateinit var instance: GameApplication

        /** Process start, the base of the elapsed-time getters. */
        val startTime: Long = System.currentTimeMillis()

        /**
         * SupervisorJob keeps one failed child from cancelling the others, and Main means blocks
         * run on the main thread unless they switch dispatcher.
         */
        val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val appScope: CoroutineScope
            get() = applicationScope

        val appPackageName: String
            get() = instance.packageName

        /** Low-end device (set by DeviceTierDetector). */
        var isAppForeground: Boolean = false
            /**
             * Only setAppForeground changes this, and it stores the low-end flag here, which
             * isLowEnd, isLowMemory, deviceVuid and isLowEndDevice all return.
             */
            private set
        private var sdkReady = false
        /** Total RAM in GiB. */
        @get:JvmName("scaleValue")
        @set:JvmName("setScaleValue")
        var scale = 0f
            /**
             * Set through setScale or the JVM-named setter, and read back by getScale.
             */
            private set
        private val savedState = Bundle()

        @JvmStatic
        fun getInstance(): GameApplication = instance

        fun appContext(): Context = AppContextProvider.getAppContext()

        fun getAppContext(): Context = AppContextProvider.getAppContext()

        fun initGlobalContext(application: Application) {
            AppContextProvider.instance.attach(application)
        }

        fun getCurrentHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        fun setAppForeground(lowEnd: Boolean) {
            isAppForeground = lowEnd
        }

        val isLowEnd: Boolean
            get() = isAppForeground
        val isLowMemory: Boolean
            get() = isAppForeground
        val deviceVuid: Boolean
            @JvmName("isDeviceVuid") get() = isAppForeground

        fun isLowEndDevice(): Boolean = isAppForeground

        /** Very-low-end device: no guides, music or MAX ads. */
        fun setSdkReady(veryLowEnd: Boolean) {
            // The very-low-end flag, which isSdkReady, isSdkReadyValue, isGuideDisabled,
            // shouldSkipGuide, isMusicDisabled and isAdsDisabled all return.
            sdkReady = veryLowEnd
        }

        fun isSdkReady(): Boolean = sdkReady

        fun isSdkReadyValue(): Boolean = sdkReady

        fun isGuideDisabled(): Boolean = sdkReady

        fun shouldSkipGuide(): Boolean = sdkReady

        fun isMusicDisabled(): Boolean = sdkReady

        fun isAdsDisabled(): Boolean = sdkReady

        fun setScale(value: Float) {
            scale = value
        }

        fun getScale(): Float = scale

        /** Painting-timer state kept across painting screens. */
        fun getSavedState(): Bundle = savedState

        /**
         * Gives an empty string when the pref lookup returns null.
         */
        fun getDeviceVuid(): String = MiscPrefs.getString(appContext(), MiscPrefs.deviceVuid) ?: ""

        fun getElapsedMillis(): Long = System.currentTimeMillis() - startTime

        fun getElapsedTime(): Long = getElapsedMillis()

        private fun installTime(): Long =
            MiscPrefs.getLong(appContext(), MiscPrefs.installTimestampMillis)

        /**
         * Integer division floors the result: an install 50.5 hours ago gives 181,800,000 /
         * 3,600,000 = 50.
         */
        fun getHoursSinceInstall(): Long = (System.currentTimeMillis() - installTime()) / 3_600_000L

        fun hoursSinceInstall(): Long = getHoursSinceInstall()

        /**
         * Built on the floored hours, so 50 hours gives 2 days.
         */
        fun getDaysSinceInstall(): Long = getHoursSinceInstall() / 24
    }
}
