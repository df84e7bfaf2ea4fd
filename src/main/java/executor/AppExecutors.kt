package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Executor for purchase results. Its tasks set LiveData and refresh views, so they run on the
 * main thread, posted after the current work.
 */
object AppExecutors {
    private val mainHandler = Handler(Looper.getMainLooper())

    private val mainThreadExecutor = Executor { command -> mainHandler.post(command) }

    @JvmStatic
    fun executor(): Executor = mainThreadExecutor
}
