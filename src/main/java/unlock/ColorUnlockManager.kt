package unlock

import ads.AdManager
import com.game.paint.config.RemoteConfigManager

/**
 * Colour unlock by ad on the painting screen. The switches come from the lock-colour config in
 * [RemoteConfigManager] (`show_lock_color_inter`: the lock frequency and the interstitial process)
 * and from the paid state: once the user pays for no ads ([AdManager] switched off), colours are
 * no longer locked and no unlock ads are shown. Registered [UnlockCallback]s hear when ads turn on
 * or off, so the screen can show or hide its ad views.
 */
class ColorUnlockManager private constructor() {

    /** Told whether ads are visible (true) or switched off by a purchase (false). */
    fun interface UnlockCallback {
        fun onAdVisibilityChanged(visible: Boolean)
    }

    /** Told when the user unlocks a locked colour (the palette index of its group). */
    fun interface Listener {
        fun onColorUnlocked(index: Int)
    }

    private val callbacks = mutableListOf<UnlockCallback>()

    private val adSwitchListener = AdManager.SwitchListener { enabled ->
        callbacks.toList().forEach { it.onAdVisibilityChanged(enabled) }
    }

    /** True when the user has paid for no ads. */
    val isAdFree: Boolean
        get() = !AdManager.getInstance().isAdEnabled()

    fun canShowAds(): Boolean = !isAdFree

    /** Colours are locked when the config gives a lock frequency and the user has not paid. */
    fun isEnabled(): Boolean {
        return canShowAds() && RemoteConfigManager.getInstance().lockColorInterFreqAndProcess.first > 0
    }

    /** A locked colour is opened by a reward ad. */
    fun isUnlockEnabled(): Boolean = isEnabled()

    /** The lock-colour interstitial is shown when the config gives it a process. */
    fun isInterstitialEnabled(): Boolean {
        return canShowAds() && RemoteConfigManager.getInstance().lockColorInterFreqAndProcess.second > 0
    }

    fun register(callback: UnlockCallback) {
        if (callbacks.contains(callback)) {
            return
        }
        if (callbacks.isEmpty()) {
            AdManager.getInstance().addSwitchListener(adSwitchListener)
        }
        callbacks.add(callback)
    }

    fun removeListener(callback: UnlockCallback) {
        callbacks.remove(callback)
        if (callbacks.isEmpty()) {
            AdManager.getInstance().removeSwitchListener(adSwitchListener)
        }
    }

    companion object {
        @get:JvmName("instanceProperty")
        val instance: ColorUnlockManager by lazy { ColorUnlockManager() }

        @JvmStatic
        fun getInstance(): ColorUnlockManager = instance
    }
}
