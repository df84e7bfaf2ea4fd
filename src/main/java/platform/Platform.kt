/*
 * Holds the shared platform helper, a runtime Kotlin version check and a cast helper that explains
 * classloader mismatches.
 */
package platform

import app.regex.AndroidRegexSupport

@JvmField
internal val platform: PlatformSupport =
    AndroidRegexSupport()

/**
 * Checks the running standard library version, so (1, 2, 0) passes on 1.3.x.
 */
@SinceKotlin("1.2")
internal fun checkSupported(major: Int, minor: Int, patch: Int): Boolean =
    KotlinVersion.CURRENT.isAtLeast(major, minor, patch)

internal inline fun <reified T : Any> Any.castOrFail() =
    try {
        this as T
    } catch (ex: ClassCastException) {
        val actualClassIdentifier = this::class.java.classLoader
        val baseClassIdentifier = T::class.java.classLoader
        // Differing loaders become a ClassNotFoundException naming both; otherwise the original
        // ClassCastException propagates.
        if (actualClassIdentifier != baseClassIdentifier)
            throw ClassNotFoundException("Instance class was loaded from a different classloader: $actualClassIdentifier, base type classloader: $baseClassIdentifier", ex)
        throw ex
    }
