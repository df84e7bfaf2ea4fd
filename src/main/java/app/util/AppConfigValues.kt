package app.util

import android.content.Context

/**
 * App configuration values (such as ad unit ids) kept as string resources named by their key.
 */
object AppConfigValues {
    fun getConfigValue(context: Context, key: String): String? {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
