package com.game.paint.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names each new thread "<prefix>-<n>", n counting from 1, so pool threads can be told apart.
 */
class NamedThreadFactory(private val prefix: String) : ThreadFactory {
    private val count = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, prefix + "-" + count.incrementAndGet())
    }
}
