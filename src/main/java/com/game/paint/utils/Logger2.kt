package com.game.paint.utils

/**
 * Short logging calls over LogUtils.
 */
object Logger2 {
    @JvmStatic
    fun d(tag: String, msg: String?) = LogUtils.logDebug(tag, msg.toString())

    @JvmStatic
    fun log(tag: String, msg: String?) = LogUtils.logDebug(tag, msg.toString())

    @JvmStatic
    fun verbose(tag: String, msg: String?) = LogUtils.logVerbose(tag, msg.toString())

    @JvmStatic
    fun i(tag: String, msg: String?) = LogUtils.logInfo(tag, msg.toString())

    @JvmStatic
    fun w(tag: String, msg: String?) = LogUtils.logWarning(tag, msg.toString())

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String?, throwable: Throwable? = null) {
        if (throwable == null) {
            LogUtils.logError(tag, msg.toString())
        } else {
            LogUtils.logErrorWithTrace(tag, msg.toString(), throwable)
        }
    }
}
