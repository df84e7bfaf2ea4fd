/*
 * Tracks activity starts and stops to tell when the app enters or leaves the foreground, and keeps
 * an ad-state timestamp in step with those changes. It receives framework callbacks once
 * registered on the Application. Only BaseActivity instances drive startedCount, which calls
 * onForeground on its 0→1 step and onBackground on its 1→0 step. A second counter skips
 * SplashActivity and backs isForeground. Resume and pause are forwarded to AdjustHelper, and the
 * last resumed activity is kept weakly.
 */
package com.game.paint

import app.analytics.AdjustHelper
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.game.paint.activity.BaseActivity
import com.game.paint.activity.SplashActivity
import com.game.paint.ad.AppAdState
import com.game.paint.utils.LogUtils
import java.lang.ref.WeakReference

internal class AppLifecycleDelegate(private val appLifecycleCallback: AppLifecycleCallback) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Number of BaseActivity instances between onStart and onStop.
     */
    private var startedCount: Int = 0
    /**
     * Started activities other than SplashActivity, so a visible splash screen alone leaves
     * isForeground false.
     */
    private var activeCount: Int = 0
    /**
     * Held weakly so a finished activity can be collected; it is replaced on every resume and
     * never cleared, so get() may return null or a paused activity.
     */
    var currentActivity: WeakReference<Activity>? = null

    /**
     * 是否程序在前台
     */
    val isForeground: Boolean
        get() = activeCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val configurationFromActivity = activity.resources.configuration
        LogUtils.logDebug(
            "AppLifecycleDelegate",
            "onActivityCreated activity=$activity configuration=$configurationFromActivity"
        )
        // Every created activity resets the stored ad timestamp to -1.
        AppAdState.setTimestamp(-1L)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is BaseActivity) {
            AppAdState.setTimestamp(-1L)
        }
        val configurationFromActivity = activity.resources.configuration
        LogUtils.logDebug(
            "AppLifecycleDelegate",
            "onActivityDestroyed activity=$activity, configuration=$configurationFromActivity"
        )
    }

    /**
     * Example with BaseActivities A then B: A starts (1, onForeground), B starts (2,
     * clearForeground), A stops (1), B stops (0, onBackground).
     */
    override fun onActivityStarted(activity: Activity) {
        if (activity is BaseActivity) {
            ++startedCount
            if (startedCount == 1) {
                appLifecycleCallback.onForeground()
            } else {
                AppAdState.clearForeground()
            }

        }
        if (activity !is SplashActivity) {
            ++activeCount
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        AdjustHelper.instance.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        AdjustHelper.instance.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        // Despite its name, this flag is only the BaseActivity check; the background callback
        // depends on the counter reaching zero.
        val isBackground = activity is BaseActivity
        if (isBackground) {
            --startedCount
            if (startedCount == 0) {
                appLifecycleCallback.onBackground()
            }
        }
        if (activity !is SplashActivity) {
            --activeCount
        }
        // A stopped but unfinished BaseActivity records the current time, while a finishing one
        // resets it to -1, so leaving by finishing stores no time.
        if (activity is BaseActivity) {
            if (!activity.isFinishing) {
                AppAdState.setTimestamp(System.currentTimeMillis())
            } else {
                AppAdState.setTimestamp(-1L)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
}
