/*
 * Publishes the current date and time as strings through two LiveData objects, refreshed by a
 * Timer. On first use of the object, init schedules a TickTimerTask whose run forwards to a
 * callback. That callback reads a Calendar, builds a "year_month_day" string and a "year_month_day
 * h:m:s" string, and posts each one only when it differs from the value already held. The timer is
 * private and nothing here cancels it.
 */
package com.game.paint.manager

import androidx.lifecycle.MutableLiveData

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

object DateTimeManager {
    private val timer by lazy { Timer() }
    private val timerTask by lazy {
        TickTimerTask(object : TickTimerTask.TickCallback {
            override fun onTick() {
                // Calendar.MONTH starts at 0 and HOUR_OF_DAY is the 24-hour field. Parts are unpadded, so
                // a time can read "9:5:3".
                val instance = Calendar.getInstance()
                val year = instance.get(Calendar.YEAR)
                val month = instance.get(Calendar.MONTH)
                val day = instance.get(Calendar.DATE)
                val nextLiveData = "${year}_${month}_${day}"
                if (nextLiveData != dateLiveData.value)
                    dateLiveData.postValue(nextLiveData)

                val nextTimeLiveData =
                    "${year}_${month}_${day} ${instance.get(Calendar.HOUR_OF_DAY)}:${instance.get(Calendar.MINUTE)}:${
                        instance.get(
                            Calendar.SECOND
                        )
                    }"
                if (nextTimeLiveData != timeLiveData.value)
                    timeLiveData.postValue(nextTimeLiveData)
            }
        })
    }

    /**
     * These fields must exist before init starts the timer. Kotlin runs initializers in source
     * order and these come before the init block, so they do.
     */
    val dateLiveData = MutableLiveData<String>()
    val timeLiveData = MutableLiveData<String>()

    init {
        // Refresh the date and time strings once per second
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * A TimerTask runs on the Timer's background thread, which is why the callback uses postValue
     * rather than setting the value directly.
     */
    class TickTimerTask(val cb: TickCallback): TimerTask() {
        interface TickCallback {
            fun onTick()
        }

        override fun run() {
            cb.onTick()
        }
    }
}
