package com.game.paint.utils

/**
 * Log lines of the ad flow.
 */
object AdLogger {
    fun log(tag: String, msg: String) = LogUtils.logDebug(tag, msg)
}
