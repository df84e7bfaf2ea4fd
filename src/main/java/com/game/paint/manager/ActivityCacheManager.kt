/*
 * Keeps one decoded finished image for the current painting task, loaded on a background
 * dispatcher and published on the main thread, where a generation counter lets only the newest
 * preload keep its bitmap.
 */
package com.game.paint.manager

import android.graphics.Bitmap
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ActivityCacheManager {
    var currentTask: PaintingTask? = null
    var bitmap: Bitmap? = null
    private var loadGeneration = 0

    /**
     * 预加载图纸
     */
    fun preload(paintingTask: PaintingTask?, block: (Boolean) -> Unit) {
        // The previous bitmap is recycled at once, so nobody may keep drawing an old reference
        // after calling preload.
        bitmap?.recycle()
        bitmap = null
        this.currentTask = paintingTask
        val generation = ++loadGeneration
        CoroutineScope(SupervisorJob()).launch(Dispatchers.Default) {
            val result = paintingTask?.loadFinishImage(GameApplication.appContext())
            CoroutineScope(SupervisorJob()).launch(Dispatchers.Main) {
                // A later preload has bumped the counter, so this result is stale: it is recycled
                // and the callback gets false.
                if (generation == loadGeneration) {
                    bitmap = result
                    block.invoke(result != null)
                } else {
                    result?.recycle()
                    block.invoke(false)
                }
            }
        }
    }

}
