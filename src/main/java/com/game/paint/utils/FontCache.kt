/*
 * Loads typefaces from the app's assets and keeps them in a process-wide map keyed by asset path.
 * getFont prefixes the name with the fonts folder and delegates to loadTypeface. On any exception
 * it logs, reports, and falls back to the default typeface. loadTypeface holds the map's lock for
 * the whole lookup-or-create step, so each path is created at most once.
 */
package com.game.paint.utils

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.util.Log
import analytics2.CrashReporter

class FontCache {
    companion object {
        private val TAG = FontCache::class.java.simpleName

        /**
         * Values may be null; a null entry records a path whose creation threw.
         */
        private val typefaceCache = HashMap<String, Typeface?>()

        fun isCached(typeface: Typeface?): Boolean {
            // Matches against the stored values by scanning every entry; null is never reported as
            // cached.
            return typeface != null && typefaceCache.containsValue(typeface)
        }

        @JvmStatic
        fun getFont(context: Context, fontName: String): Typeface {
            val typeface = try {
                loadTypeface(context.getAssets(), "fonts/$fontName")
            } catch (e: Exception) {
                Logger2.e(TAG, "Exception happens in getFont", e)
                CrashReporter.reportException(e)
                null
            }
            // A path cached as null also ends here, so callers never get null; for example, a
            // missing "a.ttf" yields Typeface.DEFAULT.
            return typeface ?: Typeface.DEFAULT
        }

        // Failed paths are cached as null so they are not retried
        fun loadTypeface(
            manager: AssetManager?,
            filePath: String
        ): Typeface? {
            synchronized(typefaceCache) {
                try {
                    if (!typefaceCache.containsKey(filePath)) {
                        val typeface = Typeface.createFromAsset(manager, filePath)
                        typefaceCache[filePath] = typeface
                        return typeface
                    }
                } catch (e: Exception) {
                    Log.w(
                        "Calligraphy",
                        "Can't create asset from $filePath. Make sure you have passed in the correct path and file name.",
                        e
                    )
                    typefaceCache[filePath] = null
                    return null
                }
                // This is reached only for a path already in the map, returning its stored
                // typeface or stored null.
                return typefaceCache[filePath]
            }
        }
    }
}
