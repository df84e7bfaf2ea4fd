/*
 * Holds, on the companion object, the placement name constants, two config key strings and one
 * mutable switch for ads.
 */
package com.game.paint.ad

class AdPlacements {
    companion object {
        const val FINISH_CONTINUE = "finish_continue"
        const val UNLOCK = "unlock"
        const val UNLOCK_TEST = "unlock_test"
        const val HINT = "hint"
        const val BANNER = "banner"
        const val REMOVE_WATERMARK = "remove_watermark"
        const val SPLASH = "splash"
        const val DAILY_UNLOCK = "daily_unlock"
        const val EXIT_PAINTING = "exit_painting"

        @JvmField
        var adsEnabled = false

        const val REWARDED_ADS_CONFIG_KEY = "rewarded_ads_config"
        const val INTERSTITIAL_ADS_CONFIG_KEY = "interstitial_ads_config"
    }
}
