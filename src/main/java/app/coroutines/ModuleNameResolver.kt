package app.coroutines

import java.lang.reflect.Method

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

/**
 * Resolves the module name of a continuation's class through reflection, caching the looked-up methods.
 * Where the module APIs are missing, the lookup is skipped and no name is returned.
 */
internal object ModuleNameResolver {
    private class Cache(
        // getModule of java.lang.Class
        @JvmField
        val getModuleMethod: Method?,
        // getDescriptor of java.lang.Module
        @JvmField
        val getDescriptorMethod: Method?,
        // name of java.lang.module.ModuleDescriptor
        @JvmField
        val getNameMethod: Method?
    )

    /**
     * A sentinel compared by identity, so a failed lookup is cached and not retried.
     */
    private val notOnJava9 = Cache(null, null, null)

    private var cache: Cache? = null

    private fun buildCache(continuation: BaseContinuationImpl): Cache {
        try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // Any failure here, including a null class loader, falls back to the sentinel.
            val getDescriptorMethod = continuation.javaClass.classLoader.loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")
            val getNameMethod = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")
            return Cache(getModuleMethod, getDescriptorMethod, getNameMethod).also { cache = it }
        } catch (e: Exception) {
            return notOnJava9.also { cache = it }
        }
    }

    fun getModuleName(continuation: BaseContinuationImpl): String? {
        // Built from the first continuation seen, then reused for all later ones.
        val methods = cache ?: buildCache(continuation)
        if (methods === notOnJava9) {
            return null
        }
        // Each step stops with null as soon as a lookup yields nothing. A non-String name also
        // gives null.
        val module = methods.getModuleMethod?.invoke(continuation.javaClass) ?: return null
        val moduleDescriptor = methods.getDescriptorMethod?.invoke(module) ?: return null
        return methods.getNameMethod?.invoke(moduleDescriptor) as? String
    }
}
