package executors

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared executor for work that must not run on the main thread (SDK start-up, ...).
 */
object AppExecutors {
    private val background: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun backgroundExecutor(): ExecutorService = background
}
