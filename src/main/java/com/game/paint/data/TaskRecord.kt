package com.game.paint.data

/**
 * One finished-task record kept as Gson JSON in the preferences.
 */
data class TaskRecord(
    var taskId: String = "",
    var status: String = ""
)
