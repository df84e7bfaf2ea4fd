/*
 * Lets a thread wait for a coroutine to finish. resumeWith stores the result under the object's
 * monitor and wakes waiters, and awaitResult then returns it or rethrows its failure.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class BlockingContinuation : Continuation<Unit> {
    /**
     * The empty context brings no dispatcher, so the coroutine resumes on whichever thread resumes
     * it.
     */
    override val context: CoroutineContext = EmptyCoroutineContext

    var result: Result<Unit>? = null

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll()
        }
    }

    fun awaitResult() {
        synchronized(this) {
            while (true) {
                when (val result = this.result) {
                    // Loops because wait can return without a result. If resumeWith already ran,
                    // no wait happens.
                    null -> (this as Object).wait()
                    else -> {
                        return result.getOrThrow()
                    }
                }
            }
        }
    }
}
