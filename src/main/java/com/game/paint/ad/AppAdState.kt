/*
 * Holds process-wide state for the splash ad shown when the app is resumed. foreground becomes
 * true only when the app returns while a BaseActivity was on top at background time, and it stays
 * true until clearForeground resets it. getAdInstance returns the splash AdSpace only when
 * interstitialFallbackId is non-empty, so otherwise every ad query yields null or false. timestamp
 * and showingFlag are plain holders that other callers set and read.
 */
package com.game.paint.ad

import ad.control.AdSpace
import ads.AdManager
import com.game.paint.GameApplication
import com.game.paint.activity.BaseActivity
import com.game.paint.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

object AppAdState {

    private var foreground: Boolean = false

    fun isForeground(): Boolean = foreground

    private var backgroundedOnBaseActivity: Boolean = false
    fun getAdInstance(): AdSpace? {
        val adId = AdSpaceManager.interstitialFallbackId
        return if (!adId.isNullOrEmpty()) {
            AdSpaceManager.getSplashAdSpace()
        } else null
    }

    /**
     * This starts at -1 and changes only through setTimestamp.
     */
    private var timestamp: Long = -1L
    fun getTimestamp(): Long {
        return timestamp
    }

    fun setTimestamp(value: Long) {
        timestamp = value
    }

    private var showingFlag = AtomicBoolean(false)
    fun getShowingFlag(): AtomicBoolean {
        return showingFlag
    }

    /**
     * This replaces the object, so references taken earlier from getShowingFlag no longer see
     * later changes.
     */
    fun setShowingFlag(atomicBoolean: AtomicBoolean) {
        showingFlag = atomicBoolean
    }

    fun clearForeground() {
        foreground = false
    }


    fun increaseAdCount() {
        LogUtils.logDebug("tag_resume", "splash increaseAdCount")
        // This is the same call as tryShowSplashAd but with true, and its result is discarded.
        getAdInstance()?.canShowWithConfig(true, "splash")
    }
    fun isAdLoaded(): Boolean {
        return getAdInstance()?.isLoaded() ?: false
    }

    fun tryShowSplashAd(): Boolean {
        val adSpace = getAdInstance()
        // Elvis binds tighter than &&, so this needs ads enabled and canShowWithConfig true; a
        // null adSpace gives false.
        return AdManager.getInstance().isAdEnabled() && adSpace?.canShowWithConfig(false, "splash") ?: false
    }


    fun onAppBackgrounded() {
        val topResumedActivity = GameApplication.getInstance().getTopResumedActivity()
        LogUtils.logDebug("tag_resume", "onAppBackgrounded topResumedActivity=$topResumedActivity")
        // The top activity is captured at background time and later read by onAppForegrounded.
        backgroundedOnBaseActivity = topResumedActivity is BaseActivity
    }

    fun onAppForegrounded() {
        LogUtils.logDebug("tag_resume", "onAppForegrounded")
        if (backgroundedOnBaseActivity) {
            foreground = true
        }
    }
}
