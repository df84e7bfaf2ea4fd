package com.game.paint.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Times the painting screen's start animation: after start(), the finish listener is told once the
 * animation delay has passed, unless reset() comes first or the activity has gone.
 */
class TaskEventBus {
    fun interface FinishListener {
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var activity: Activity? = null
    private var delayMillis = 0L
    private var finishListener: FinishListener? = null
    private val finishRunnable = Runnable {
        val host = activity
        if (host != null && !host.isFinishing && !host.isDestroyed) {
            finishListener?.onFinish()
        }
    }

    fun startTracking(activity: Activity, delayMillis: Int) {
        this.activity = activity
        this.delayMillis = delayMillis.toLong()
    }

    fun setFinishListener(listener: FinishListener) {
        finishListener = listener
    }

    fun start() {
        handler.removeCallbacks(finishRunnable)
        handler.postDelayed(finishRunnable, delayMillis)
    }

    fun reset() {
        handler.removeCallbacks(finishRunnable)
    }
}
