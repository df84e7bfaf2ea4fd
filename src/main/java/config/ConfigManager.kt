package config

import com.game.paint.config.RemoteConfigManager

/**
 * Front of the remote config for the values the painting screen and the local push read.
 */
class ConfigManager private constructor() {

    /** JSON list of local push pictures (`{"to_push":{"data":[…]}}`). */
    fun getLocalPushData(): String =
        RemoteConfigManager.getInstance().getStringValue(
            RemoteConfigManager.LOCAL_PUSH_DATA_LIST_KEY,
            RemoteConfigManager.LOCAL_PUSH_DATA_LIST_DEFAULT
        )

    /** Painting progress (percent) at which the double-hints reward shows. */
    fun doubleHintsThreshold(): Long = RemoteConfigManager.getInstance().doubleHintsShowProcess

    /** Painting progress (percent) at which the card award shows. */
    fun cardAwardThreshold(): Long = RemoteConfigManager.getInstance().cardAwardShowProcess

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
