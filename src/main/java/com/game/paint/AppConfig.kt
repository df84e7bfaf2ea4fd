package com.game.paint

/**
 * App-wide feature switches read by the painting screen and its data.
 */
object AppConfig {
    fun isDebug(): Boolean = BuildConfig.DEBUG

    fun isDoubleHintsEnabled(): Boolean = BuildConfig.doubleHints

    /** Triple hints after the double-hints offer was dismissed. */
    fun isFeatureEnabled(): Boolean = BuildConfig.doubleHints

    fun isEnabled(): Boolean = isFeatureEnabled()

    fun isAutoHintEnabled(): Boolean = BuildConfig.doubleHints

    /** The save game keeps resources and progress (not the my-work list). */
    fun isMyWorkMode(): Boolean = false

    fun isResourceMode(): Boolean = true

    object DebugFlags {
        fun isMusicEnabled(): Boolean = BuildConfig.ENABLE_MUSIC

        /** A painting resource may be created on a cache miss. */
        fun isEnabled(): Boolean = true
    }
}
