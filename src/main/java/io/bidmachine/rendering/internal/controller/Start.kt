/*
 * Finds the object under key and, when it is a T, queues a StartRunnable with the nullable source
 * on the UI thread; otherwise it reports the object as missing or invalid.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.start(
    key: String,
    tag: String,
    messageFormat: String,
    source: String?
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(StartRunnable(obj, source))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
