/*
 * Base platform hooks for suppressed exceptions, named regex groups and random creation, each open
 * for subclasses to override. Suppression looks up Throwable's methods by reflection once. When a
 * method is missing, adding does nothing and reading returns an empty list.
 */
package platform

import java.lang.reflect.Method
import java.util.regex.MatchResult
import kotlin.random.Random
import kotlin.text.MatchGroup

internal open class PlatformSupport {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        Suppression.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressed(exception: Throwable): List<Throwable> =
        (Suppression.getSuppressedMethod?.invoke(exception) as Array<Throwable>?)?.asList() ?: emptyList()

    open fun getGroup(matchResult: MatchResult, name: String): MatchGroup? {
        // This base version has no named-group support, so a subclass must override it to provide
        // one.
        throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    }

    open fun createRandom(): Random = kotlin.random.b_2()

    object Suppression {
        // Resolved reflectively; null when the runtime has no such method.
        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // The single-parameter check selects the overload that takes one Throwable.
            addSuppressedMethod = methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
