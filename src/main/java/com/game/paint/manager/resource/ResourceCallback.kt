package com.game.paint.manager.resource

/**
 * Result of an asynchronous operation on a task's resources (delete, restart, save).
 */
interface ResourceCallback<T> {
    fun onResult(result: T)
    fun onFail(e: Throwable)
}
