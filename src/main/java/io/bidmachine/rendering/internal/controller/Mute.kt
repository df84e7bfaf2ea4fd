/*
 * Finds the object under key and queues a MuteRunnable with the optional duration on the UI
 * thread, or reports a missing or wrongly typed object.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

/**
 * T is reified, which the inline function needs so that T::class.java can be checked at runtime.
 */
internal inline fun <reified T : Any> DefaultAdPhaseController.mute(
    key: String,
    tag: String,
    messageFormat: String,
    duration: Int?
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(MuteRunnable(obj, duration))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
