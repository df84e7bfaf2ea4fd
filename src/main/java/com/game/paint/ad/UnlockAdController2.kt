/*
 * Test helper for the gallery unlock ad. requestAd acts only when the remote flag is on and from
 * is "gallery". It then stores the listener and starts a six-second countdown. When the countdown
 * ends, the listener receives the ad only if it is loaded; otherwise the helper just logs. The
 * helper never loads ads itself and only inspects the AdSpace fetched lazily by getAd.
 */
package com.game.paint.ad

import android.os.CountDownTimer
import ad.control.AdSpace
import com.game.paint.config.RemoteConfigManager
import com.game.paint.utils.LogUtils

class UnlockAdController2 {
    private var ad: AdSpace? = null

    private var callback: AdLoadListener? = null
    private val TIMEOUT_MS: Long = 6000L
    private val TAG = "tag_unlock"
    private var timer: CountDownTimer? = null

    fun reset() {
        // Cancelling the timer and dropping the callback stops a pending countdown from delivering
        // to an old listener.
        timer?.cancel()
        callback = null
    }

    fun getAd(): AdSpace? {
        if (ad == null) {
            // A non-null result is cached, while a null lookup is retried on the next call.
            ad = AdSpaceManager.getUnlockAdSpace()
        }
        return ad
    }

    /**
     * 请求解锁广告
     */
    fun requestAd(from: String, callback: AdLoadListener) {
        if(!RemoteConfigManager.getSharedInstance().isGalleryUnlockPicAdTest) {
            return;
        }
        // Any other source is ignored silently, and its callback is not stored.
        if (from.equals("gallery")) {
            LogUtils.logVerbose(TAG, "unlockAdTest load")
            this.callback = callback
            startLoadingTimer()

        }
    }

    fun logTestInfo() {
        LogUtils.logDebug(TAG, "unlock adTest unlockTestAdSpace=${getAd()}")
    }

    /**
     * 倒计时，[TIMEOUT_MS] 毫秒后如果广告已加载则回调，否则只打印日志
     */
    fun startLoadingTimer() {

        LogUtils.logVerbose(TAG, "unlockAdTest startLoadingAdTimer")
        // Cancelling the previous timer means a repeated request restarts the full window, so only
        // one countdown is ever live.
        timer?.cancel()
        // 6000 ms total with 1000 ms ticks gives about six ticks, and all of them are ignored.
        timer = object : CountDownTimer(TIMEOUT_MS, 1000) {
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                cancel()

                LogUtils.logVerbose(TAG, "unlockAdTest startLoadingAdTimer onFinish")
                val adSpace = getAd()
                if (adSpace != null && adSpace.isLoaded()) {
                    LogUtils.logVerbose(TAG, "unlockAdTest adLoaded")
                    // The callback is not cleared after delivery, so it stays set until reset or
                    // the next requestAd.
                    callback?.onAdLoaded(getAd())
                } else {
                    LogUtils.logVerbose(TAG, "unlockAdTest adNotLoaded")
                }
            }
        }.also { it.start() }
    }
}
