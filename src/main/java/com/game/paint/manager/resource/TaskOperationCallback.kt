package com.game.paint.manager.resource

/**
 * Result of an operation on a painting task (delete, restart, save) run by PaintingTaskResource.
 */
interface TaskOperationCallback {
    fun onResult(result: Any?)
    fun onError(e: Throwable)
}
