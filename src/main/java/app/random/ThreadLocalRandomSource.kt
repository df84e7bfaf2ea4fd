/*
 * Exposes java.util.concurrent.ThreadLocalRandom as a Kotlin Random; every override calls
 * current() again, so each thread draws from its own generator.
 */
package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

// AbstractPlatformRandom is internal to the standard library
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class ThreadLocalRandomSource
    : AbstractPlatformRandom() {

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    // The instance is looked up on each access and not stored, because a ThreadLocalRandom belongs
    // to the thread that obtained it.
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

}
