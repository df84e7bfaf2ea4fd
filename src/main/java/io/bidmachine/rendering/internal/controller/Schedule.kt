/*
 * Finds the object under key and, when it is a T, queues a ScheduleRunnable with the given delay
 * on the UI thread, reporting missing or mistyped objects instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.schedule(
    key: String,
    tag: String,
    messageFormat: String,
    delay: Long
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(ScheduleRunnable(obj, delay))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
