package com.lib.ad.module

import android.os.CountDownTimer

/**
 * The timer that destroys the cached ad once it has expired
 */
class CacheExpiryTimer(private val cachedAdTask: CachedAdTask, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Destroys the stale ad and resets the task's timer and load time.
     */
    override fun onFinish() {
        cachedAdTask.destroyExpiredAd()
        cachedAdTask.clearTimer()
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
