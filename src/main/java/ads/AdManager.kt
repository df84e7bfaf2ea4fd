package ads

import android.content.Context
import android.content.SharedPreferences
import com.game.paint.GameApplication

/**
 * The global ad switch. The store turns it off when the user pays for no ads (subscription or
 * remove-ads) and on again when that ends; banners listen to it. The state is kept across launches.
 */
class AdManager private constructor() {

    fun interface SwitchListener {
        fun onSwitch(enabled: Boolean)
    }

    private val listeners = mutableListOf<SwitchListener>()

    private val prefs: SharedPreferences
        get() = GameApplication.appContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isAdEnabled(): Boolean = prefs.getBoolean(KEY_ADS_ENABLED, true)

    fun isEnabled(): Boolean = isAdEnabled()

    fun isAdsSwitchOn(): Boolean = isAdEnabled()

    fun enableAds() {
        setAdsEnabled(true)
    }

    fun disableAds() {
        setAdsEnabled(false)
    }

    /**
     * Turning ads back on asks for one check of the purchases against the local IAB records
     * (BaseActivity.doubleCheckIabStatus).
     */
    private fun setAdsEnabled(enabled: Boolean) {
        if (enabled == isAdEnabled()) {
            return
        }
        prefs.edit()
            .putBoolean(KEY_ADS_ENABLED, enabled)
            .putBoolean(KEY_IAB_CHECK_NEEDED, enabled)
            .apply()
        listeners.toList().forEach { it.onSwitch(enabled) }
    }

    fun addSwitchListener(listener: SwitchListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeSwitchListener(listener: SwitchListener) {
        listeners.remove(listener)
    }

    fun isIabCheckNeeded(): Boolean = prefs.getBoolean(KEY_IAB_CHECK_NEEDED, false)

    fun resetIabCheck() {
        prefs.edit().putBoolean(KEY_IAB_CHECK_NEEDED, false).apply()
    }

    companion object {
        private const val PREFS_NAME = "ad_switch"
        private const val KEY_ADS_ENABLED = "ads_enabled"
        private const val KEY_IAB_CHECK_NEEDED = "iab_check_needed"

        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
