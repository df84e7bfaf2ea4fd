package app.coroutines

import kotlin.coroutines.startCoroutine

/**
 * Starts [block] and blocks the current thread until it completes, rethrowing its failure.
 */
@SinceKotlin("1.3")
public fun runBlocking(block: suspend () -> Unit) {
    val blocking = BlockingContinuation()

    // If block finishes without suspending, result is already set and awaitResult returns at once.
    block.startCoroutine(completion = blocking)
    blocking.awaitResult()
}
