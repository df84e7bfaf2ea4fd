package com.game.paint.config

import com.game.paint.BuildConfig

/** Debug switch for logs and debug-only output; on in debug builds. */
object DebugConfig {
    @JvmField
    var debugEnabled: Boolean = BuildConfig.DEBUG

    fun isDebugEnabled(): Boolean = debugEnabled
}
