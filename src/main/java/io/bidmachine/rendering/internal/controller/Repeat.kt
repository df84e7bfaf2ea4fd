/*
 * Finds the object under key and queues a RepeatRunnable for it on the UI thread if it is a T; a
 * null lookup calls reportMissing, and any other type calls reportInvalid.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.repeat(
    key: String,
    tag: String,
    messageFormat: String
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(RepeatRunnable(obj))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
