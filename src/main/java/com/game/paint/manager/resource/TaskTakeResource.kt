/*
 * Measures the time a player spends on one painting task and stores it in a TaskTakeInfo record.
 * start or onResume stamps a start time and schedules message 0 on the main looper eight seconds
 * ahead. Each message saves the elapsed time, and that save reschedules the next tick unless the
 * resource has been stopped. onPause and cancel stop the ticks and do a final save. Saves run on
 * an IO coroutine and add the time since startTime to the record, then reset startTime. Once a
 * save marks the task done, doneFlag makes every later call return early.
 */
package com.game.paint.manager.resource

import android.database.sqlite.SQLiteFullException
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTask
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.TaskTakeInfo
import com.game.paint.manager.DailyShareManager
import com.game.paint.tracking.CounterType
import com.game.paint.tracking.EventCounter
import com.game.paint.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TaskTakeResource(val paintingTask: PaintingTask, val mode: Int) :
        Handler.Callback {

    /**
     * Bound to the main looper with this object as callback, so handleMessage always runs on the
     * main thread.
     */
    private val handler: Handler
    /**
     * Stays 0 until start or onResume; onPause and cancel save only when it is positive.
     */
    private var startTime: AtomicLong

    private var doneFlag: AtomicBoolean
    /**
     * Read inside the posted runnable below so a save that finishes after onPause or cancel does
     * not restart the timer.
     */
    private val stopped = AtomicBoolean(false)

    init {
        handler = Handler(Looper.getMainLooper(), this)
        startTime = AtomicLong(0)
        doneFlag = AtomicBoolean(false)

    }

    fun start() {
        stopped.set(false)
        // Clears any pending tick so only one timer is ever queued.
        handler.removeCallbacksAndMessages(null)
        startTime.set(System.currentTimeMillis())
        // The first tick comes 8000 ms after start.
        handler.sendEmptyMessageDelayed(0, (8 * 1000).toLong())
        LogUtils.logDebug("tag_daily_share", "TaskTakeResource start")
    }

    fun saveTaskTakeInfo(done: Boolean = false, cancel: Boolean = false) {
        // After a done save, further saves, ticks included, do nothing.
        if (doneFlag.get()) {
            return
        }
        LogUtils.logDebug("tag_daily_share", "saveTaskTakeInfo done=$done")

        // doneFlag is set before the coroutine runs, so a done call blocks later calls even while
        // its write is still pending.
        doneFlag.set(done)
        GameApplication.appScope.launch(Dispatchers.IO) {
            // Locking on this object serializes overlapping saves, so two of them cannot read the
            // same record and both add their time.
            synchronized(this@TaskTakeResource) {
            val db = PaintingDataBaseProxy.getOrCreate()
            val takeTaskInfo: TaskTakeInfo? = db.taskTakeInfoDao().getByTaskId(paintingTask.getTaskId())

            val now = System.currentTimeMillis()
            // For example, startTime 10,000 and now 18,000 add 8,000 ms. startTime is then reset
            // so the next save counts only new time.
            val takeDuration = now - startTime.get()
            startTime.set(System.currentTimeMillis())


            // If the existing record already has doneTime, the coroutine returns before the
            // refresh and reschedule below, so the periodic ticks end.
            if (takeTaskInfo == null) {
                val newTaskTakeInfo = TaskTakeInfo()
                newTaskTakeInfo.taskId = paintingTask.getTaskId()
                newTaskTakeInfo.colorNumber = mode
                // A fresh record starts from its default takeTime plus this interval.
                newTaskTakeInfo.takeTime = newTaskTakeInfo.takeTime + takeDuration
                if (done) {
                    EventCounter.count(CounterType.IMAGE_FINISH)
                    newTaskTakeInfo.doneTime = System.currentTimeMillis()
                }
                LogUtils.logDebug(
                        "tag_daily_share",
                        "saveTaskTakeInfo takeTaskInfo=$newTaskTakeInfo"
                )
                try {
                    // On SQLiteFullException this interval is lost, but the count refresh and
                    // timer handling below still run.
                    db.taskTakeInfoDao().insert(newTaskTakeInfo)
                } catch (e: SQLiteFullException) {
                    //database is full, ignore this record
                }
            } else if (takeTaskInfo.doneTime > 0) {
                // the task was already finished, nothing more to record
                return@launch
            } else {
                takeTaskInfo.takeTime = takeTaskInfo.takeTime + takeDuration
                if (done) {
                    EventCounter.count(CounterType.IMAGE_FINISH)
                    takeTaskInfo.doneTime = System.currentTimeMillis()
                }
                LogUtils.logDebug(
                        "tag_daily_share",
                        "saveTaskTakeInfo takeTaskInfo=$takeTaskInfo"
                )
                try {
                    // The existing record, with its larger takeTime, is passed back to insert.
                    db.taskTakeInfoDao().insert(takeTaskInfo)
                } catch (e: SQLiteFullException) {
                    //database is full, ignore this record
                }
            }

            // Runs after every write, including one skipped by SQLiteFullException.
            DailyShareManager.refreshTodayDoneCount()

            if (done) {
                handler.removeCallbacksAndMessages(null)
            } else if (cancel) {
                handler.removeCallbacksAndMessages(null)
            } else {
                // The handler is touched from the main thread through post, and only while not
                // stopped, so a save that lands after a pause schedules no new tick.
                handler.post {
                    if (!stopped.get()) {
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessageDelayed(0, (8 * 1000).toLong())
                    }
                }
            }
            }
        }
    }


    fun onResume() {
        LogUtils.logDebug("tag_daily_share", "TaskTakeResource onResume ")

        // Same sequence as start: clear ticks, stamp a new start time, and queue the next tick.
        stopped.set(false)
        handler.removeCallbacksAndMessages(null)
        startTime.set(System.currentTimeMillis())
        handler.sendEmptyMessageDelayed(0, (8 * 1000).toLong())
        LogUtils.logDebug("tag_daily_share", "TaskTakeResource start")
    }

    fun onPause() {
        LogUtils.logDebug("tag_daily_share", "TaskTakeResource onPause ")
        // Set before the final save so its reschedule branch cannot restart the timer.
        stopped.set(true)

        handler.removeCallbacksAndMessages(null)
        if (startTime.get() > 0) {
            // cancel=true makes the final save clear the handler instead of scheduling another
            // tick.
            saveTaskTakeInfo(false, true)
        }
    }

    fun cancel() {
        LogUtils.logDebug(
                "tag_daily_share",
                "TaskTakeResource cancel startTime=" + startTime.get() + " "
        )
        stopped.set(true)

        handler.removeCallbacksAndMessages(null)
        if (startTime.get() > 0) {
            saveTaskTakeInfo(false, true)
        }
    }

    /**
     * Returning false lets Handler's own handleMessage run too, which is the base no-op here.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 0) {
            saveTaskTakeInfo(false, false)
        }
        return false
    }


}
