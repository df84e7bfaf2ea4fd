package com.game.paint.data

/**
 * Download state of a task's files; the name is stored in resource_status.task_status.
 */
enum class ResourceStatus {
    None,
    Downloading,
    Downloaded,
    Ready
}
