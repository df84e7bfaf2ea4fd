/*
 * Publishes the current calendar day through dateLiveData and rechecks it on timers. Creating the
 * object starts the first timer, which runs the shared reset task at once and then once per
 * period. Each run posts message 0x00 to the main-thread handler, which publishes a changed date
 * and reschedules the second timer with a fresh date check task. That task posts 0x01, which only
 * publishes a changed date. Both timers take the time left until 23:59:59, measured when they are
 * scheduled, as their repeat period.
 */
package com.game.paint.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.game.paint.utils.LogUtils
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

object DailyRefreshManager : Handler.Callback {
    val mainHandler = Handler(Looper.getMainLooper(), this)
    val dateLiveData = MutableLiveData<String>()

    /**
     * The reset task is created once; each midnight schedule creates its own date check task, as a
     * TimerTask can be scheduled only once.
     */
    @get:JvmName("dailyResetTaskLazy")
    private val dailyResetTask by lazy {
        createDailyResetTask()
    }

    private var midnightTimer: Timer? = null

    private var noonTimer: Timer? = null
    init {
        startNoonTimer()
    }

    fun createDateCheckTask(): CallbackTimerTask {
        return CallbackTimerTask(DailyRefreshManager.DateCheckCallback())
    }
    fun createDailyResetTask(): CallbackTimerTask {
        return CallbackTimerTask(DailyResetCallback())
    }

    fun scheduleMidnightTimer() {
        // Cancelling the previous timer keeps only one date check schedule alive across
        // reschedules.
        midnightTimer?.cancel()
        val timer = Timer()
        val millisMidnight = getMillisUntilMidnight()
        midnightTimer = timer
        // A delay of 0 runs a check right away; the period is fixed at this moment, so later runs
        // repeat at that spacing.
        timer.schedule(createDateCheckTask(),0L, millisMidnight)
    }

    private fun getMillisUntilMidnight(): Long {
        val midnight = Calendar.getInstance()
        midnight.set(Calendar.HOUR_OF_DAY, 23)
        midnight.set(Calendar.MINUTE, 59)
        midnight.set(Calendar.SECOND, 59)
        midnight.set(Calendar.MILLISECOND, 0)

        val now = Calendar.getInstance()
        // For example, at 22:59:59.000 this gives 3,600,000 ms; after 23:59:59.000 the target
        // moves one day ahead.
        if (now.timeInMillis > midnight.timeInMillis) {
            midnight.timeInMillis += TimeUnit.DAYS.toMillis(1)
        }
        return midnight.timeInMillis - now.timeInMillis
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            0x00 -> {
                val currentDate = Calendar.getInstance()
                val year = currentDate[Calendar.YEAR]
                val month = currentDate[Calendar.MONTH]
                val day = currentDate[Calendar.DAY_OF_MONTH]
                // Calendar months are zero-based, so the first month appears as 0 in this key.
                val currentDateStr = "${year}_${month}_${day}"
                if (currentDateStr != dateLiveData.value) {
                    dateLiveData.postValue(currentDateStr)
                }
                scheduleMidnightTimer()
            }
            0x01 -> {
                val currentDate = Calendar.getInstance()
                val year = currentDate[Calendar.YEAR]
                val month = currentDate[Calendar.MONTH]
                val day = currentDate[Calendar.DAY_OF_MONTH]
                val currentDateStr = "${year}_${month}_${day}"
                if (currentDateStr != dateLiveData.value) {
                    dateLiveData.postValue(currentDateStr)
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false
    }

    private fun getDailyResetTask(): CallbackTimerTask {
        return dailyResetTask
    }

    fun startNoonTimer() {
        val diffToNoon = getMillisUntilMidnight()
        LogUtils.logDebug("tag", "diffToNoon=$diffToNoon")
        val timer = Timer()
        noonTimer = timer

        timer.schedule(getDailyResetTask(), 0L, diffToNoon)
    }

    class DateCheckCallback : CallbackTimerTask.Callback2 {
        override fun onRun() {
            // The timer thread only posts a message, so the date check itself runs on the main
            // thread one second later.
            mainHandler.sendEmptyMessageDelayed(0x01, 1000L)
        }
    }

    class DailyResetCallback : CallbackTimerTask.Callback2 {
        override fun onRun() {
            mainHandler.sendEmptyMessageDelayed(0x00, 1000L)
        }
    }

    class CallbackTimerTask(private val cb: Callback2) :TimerTask() {
        interface Callback2 {
            fun onRun()
        }

        override fun run() {
            cb.onRun()
        }

        fun getCallback(): Callback2 {
            return cb
        }
    }
}
