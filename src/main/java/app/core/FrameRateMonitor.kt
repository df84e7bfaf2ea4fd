/*
 * Receives the main looper's message log lines through println and brackets each dispatch between
 * its start and finish lines. At each start it records the time and launches a thread that, unless
 * interrupted first, dumps the main thread's stack after threshold ms. At the finish it interrupts
 * that thread and logs the elapsed time when it is over the limit, then passes every line on to
 * LogPrinter.
 */
package app.core

import android.os.Looper
import android.util.LogPrinter
import com.android.painting.logger.XLogWrapper

/**
 * Watches main looper message dispatching and logs messages whose handling takes longer
 * than [threshold] ms, dumping the main thread stack once the limit is exceeded.
 */
internal class FrameRateMonitor(priority: Int, tag: String?): LogPrinter(priority,tag) {

    companion object {

        const val TAG = "FrameRateMonitor"

        fun mainThreadStackTrace(): String{
            val stackTraceElements = Looper.getMainLooper().thread.stackTrace
            val sb = StringBuilder()
            stackTraceElements.forEach {
                sb.append(it.toString())
                sb.append("\n")
            }
            return sb.toString()
        }
    }

    class MonitorThread(delay: Int): Thread(){
        private val delayMs: Long = delay.toLong()

        /**
         * Only an interrupt that arrives during the sleep skips the dump; if the finish line comes
         * after the sleep has ended, the stack is logged anyway.
         */
        override fun run() {
            try {
                sleep(delayMs)
            }catch (ignore: InterruptedException){
                return
            }
            XLogWrapper.logMessage(TAG, mainThreadStackTrace())
        }
    }

    private var startTime: Long = 0
    private var threshold = 128
    private var monitorThread: MonitorThread? = null

    override fun println(x: String) {
        x.apply {
            if (startsWith(">>>>> Dispatching to")){
                startTime = System.currentTimeMillis()
                // A new thread is started for every dispatched message, and the field keeps only
                // the latest one, so finish interrupts the most recent thread.
                monitorThread = MonitorThread(threshold)
                monitorThread?.start()

            }
            if (startsWith("<<<<< Finished to")){
                val endTime = System.currentTimeMillis()
                val spendTime = endTime - startTime

                monitorThread?.interrupt()

                // The test is strict: a 128 ms dispatch is not logged, while a 200 ms one logs
                // spendTime=200, and its monitor thread has usually already dumped the stack at
                // about 128 ms.
                if(spendTime > threshold){
                    XLogWrapper.logMessage(TAG, "spendTime=$spendTime")
                }
            }
        }
        super.println(x)
    }
}
