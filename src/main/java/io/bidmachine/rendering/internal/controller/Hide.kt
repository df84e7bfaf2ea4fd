/*
 * Looks up the object under key and queues a HideRunnable for it, with other and duration, on the
 * UI thread, reporting instead when the object is missing or has the wrong type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.hide(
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
            UiUtils.onUiThread(HideRunnable(obj, other, duration))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
