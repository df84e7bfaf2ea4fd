/*
 * Mirror of hide: finds the object under key and queues a ShowRunnable with other and duration on
 * the UI thread, or reports a missing or wrongly typed object.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.show(
    key: String,
    tag: String,
    messageFormat: String,
    other: DefaultAdPhaseController?,
    duration: Int?
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(ShowRunnable(obj, other, duration))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
