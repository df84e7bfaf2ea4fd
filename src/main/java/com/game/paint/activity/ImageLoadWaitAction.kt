/*
 * Suspends for 500 ms, then switches to the main dispatcher to run the reveal step, since that
 * step changes views.
 */
package com.game.paint.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ImageLoadWaitAction(
    private val activity: PaintingTaskActivity
) {

    suspend fun run() {
        delay(500)
        withContext(Dispatchers.Main) {
            ImageLoadRevealAction(activity).run()
        }
    }
}
