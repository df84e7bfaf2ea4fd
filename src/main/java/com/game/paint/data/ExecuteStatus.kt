package com.game.paint.data

/**
 * Painting progress of a task; the name is stored in execute_state_table.task_status.
 */
enum class ExecuteStatus {
    None,
    Processing,
    Done
}
