/*
 * Writes single preference values synchronously. Each put looks up the file, opens a new editor
 * and commits before it returns, so the value is stored on disk when the call ends.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.game.paint.utils.AppContextProvider

/**
 * Preference writes before Android O: committed at once. A null file name means the default
 * preferences.
 */
object LegacyPrefs {
    /**
     * The file is looked up on every call. Android caches SharedPreferences per name, so repeated
     * calls get the same object.
     */
    private fun prefs(file: String?): SharedPreferences {
        val context = AppContextProvider.getAppContext()
        return if (file == null) {
            PreferenceManager.getDefaultSharedPreferences(context)
        } else {
            context.getSharedPreferences(file, Context.MODE_PRIVATE)
        }
    }

    fun putBoolean(file: String?, key: String, value: Boolean) {
        // commit blocks the calling thread until the write finishes. Its boolean result is not
        // passed on to the caller.
        prefs(file).edit().putBoolean(key, value).commit()
    }

    fun putFloat(file: String?, key: String, value: Float) {
        prefs(file).edit().putFloat(key, value).commit()
    }

    fun putInt(file: String?, key: String, value: Int) {
        prefs(file).edit().putInt(key, value).commit()
    }

    fun putLong(file: String?, key: String, value: Long) {
        prefs(file).edit().putLong(key, value).commit()
    }

    fun putString(file: String?, key: String, value: String) {
        prefs(file).edit().putString(key, value).commit()
    }

    fun putStringSet(file: String?, key: String, value: Set<String>) {
        prefs(file).edit().putStringSet(key, value).commit()
    }
}
