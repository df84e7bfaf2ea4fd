/*
 * Finds the object under key and, when it is a T, hands position, duration and progress to a
 * ProgressRunnable run on the UI thread.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.progress(
    key: String,
    tag: String,
    messageFormat: String,
    position: Long,
    duration: Long,
    progress: Float
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            // ProgressRunnable later casts obj to ProgressHandler, so T must be one.
            UiUtils.onUiThread(ProgressRunnable(obj, position, duration, progress))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
