/*
 * Loads typefaces from the app's "fonts/" asset folder and keeps them in a process-wide concurrent
 * map of weak references keyed by asset path. A font is reused while something still holds it and
 * is reloaded once it has been collected. getFont checks the map and then calls loadFromAssets,
 * which checks it again, creates the typeface and stores it. Failures are logged and reported.
 */
package com.game.paint.utils

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import analytics2.CrashReporter
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * It's useful to cache the fonts and reusing loaded fonts.
 * */
class TypefaceCache {

    companion object {

        val TAG: String = TypefaceCache::class.java.simpleName

        private val cache = ConcurrentHashMap<String, WeakReference<Typeface>>()

        @JvmStatic
        fun getFont(context: Context, fontName: String): Typeface? {
            var typeface: Typeface? = null
            val fontPath = "fonts/$fontName"

            cache[fontPath]?.get()?.let {
                return it
            }

            try {
                typeface = loadFromAssets(context.assets, fontPath)
                typeface?.let { cache[fontPath] = WeakReference(it) }
            } catch (e: Exception) {
                LogUtils.logVerboseWithTrace(TAG, "Exception happens in getFont", e)
                CrashReporter.reportException(e)
            }

            // Never returns null despite its nullable type. A failed load yields Typeface.DEFAULT,
            // which is not cached, so the next call tries again.
            return typeface ?: Typeface.DEFAULT
        }

        fun loadFromAssets(assets: AssetManager?, filePath: String): Typeface? {
            try {
                // Creates and caches a typeface only when the path has no live entry in the cache.
                val cached = cache[filePath]?.get()
                return if (cached == null) {
                    val t = Typeface.createFromAsset(assets, filePath)
                    cache[filePath] = WeakReference(t)
                    t
                } else
                    cached
            } catch (e: Exception) {
                LogUtils.logVerboseWithTrace(TAG, "Exception happens in load", e)
                CrashReporter.reportException(e)
                return null
            }
        }
    }
}
