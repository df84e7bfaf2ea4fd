/*
 * Forwards one progress update, captured when the object is built, to a handler once it is run as
 * a RunCallback.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ProgressHandler
import io.bidmachine.rendering.internal.RunCallback

internal class ProgressRunnable(
    private val handler: Any,
    private val position: Long,
    private val duration: Long,
    private val progress: Float
) : RunCallback {

    override fun onRun() {
        (handler as ProgressHandler)
            .onProgress(
                position,
                duration,
                progress
            )
    }
}
