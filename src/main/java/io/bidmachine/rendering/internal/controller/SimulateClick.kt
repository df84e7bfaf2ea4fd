/*
 * Finds the object under key and queues a SimulateClickRunnable for it on the UI thread when it is
 * a T; otherwise it reports the object as missing or invalid.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.simulateClick(
    key: String,
    tag: String,
    messageFormat: String
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(SimulateClickRunnable(obj))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
