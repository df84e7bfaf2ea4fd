/*
 * Looks up the object under key and, if it is a T, queues a LockVisibilityRunnable carrying
 * visibilityLocked on the UI thread; otherwise it reports the object as missing or invalid.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.UiUtils

internal inline fun <reified T : Any> DefaultAdPhaseController.lockVisibility(
    key: String,
    tag: String,
    messageFormat: String,
    visibilityLocked: Boolean
) {
    val obj = findObject(key)
    if (null == obj) {
        reportMissing(tag, key)
    } else if (T::class.java.isInstance(obj)) {
        if (T::class.java.isInstance(obj)) {
            UiUtils.onUiThread(LockVisibilityRunnable(obj, visibilityLocked))
        }
    } else {
        reportInvalid(tag, key, messageFormat)
    }
}
