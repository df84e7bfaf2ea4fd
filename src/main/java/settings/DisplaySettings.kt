package settings

import android.content.Context
import android.content.SharedPreferences

/**
 * How the picture lists are laid out. The lists are staggered grids unless the setting says
 * otherwise.
 */
class DisplaySettings private constructor(private val prefs: SharedPreferences) {

    fun isStaggeredGridLayout(): Boolean = prefs.getBoolean(KEY_STAGGERED_GRID, true)

    companion object {
        private const val PREFS_NAME = "display_settings"
        private const val KEY_STAGGERED_GRID = "staggered_grid_layout"

        @Volatile
        private var instance: DisplaySettings? = null

        fun getInstance(context: Context): DisplaySettings {
            return instance ?: synchronized(this) {
                instance ?: DisplaySettings(
                    context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                ).also { instance = it }
            }
        }
    }
}
