package com.game.paint.config

/**
 * The built-in ad JSON of one mediation (MaxAdConfig or AdmobAdConfig). RemoteConfigManager uses
 * these strings as the defaults of its ad config keys.
 */
interface AdConfigSource {
    fun getInterAdConfig(): String
    fun getNativeAdConfig(): String
    fun getProgressRewardConfig(): String
    fun getRewardAdConfig(): String
    fun getAltInterAdConfig(): String
    fun getMinStayInterAdConfig(): String

    /** Without a config of its own, the extra reward slot uses the reward config. */
    fun getExtraRewardAdConfig(): String = getRewardAdConfig()

    /** Without a config of its own, the extra inter slot uses the inter config. */
    fun getExtraInterAdConfig(): String = getInterAdConfig()

    /** Without a unit list, the units come from the ad display configs alone. */
    fun getRewardAdUnits(): String = ""

    fun getInterAdUnits(): String = ""
}
