/*
 * Lazily creates one IO thread pool and one MainThreadExecutor, and exposes each of them under two
 * property names.
 */
package com.game.paint.thread

import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Thread pool manager
 */
object ThreadPoolManager {

    private val ioExecutorLazy = lazy {
        // With zero core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or a new one, and idle threads exit after 60 seconds.
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            SynchronousQueue(),
            NamedThreadFactory("pal-io-thread")
        )
    }

    val ioExecutor: ThreadPoolExecutor
        get() = ioExecutorLazy.value

    private val mainThreadExecutorLazy = lazy {
        MainThreadExecutor()
    }

    val mainThreadExecutor: Executor
        get() = mainThreadExecutorLazy.value

    val ioExecutorBase: Executor
        get() = ioExecutor

    val mainExecutor: Executor
        get() = mainThreadExecutor
}
