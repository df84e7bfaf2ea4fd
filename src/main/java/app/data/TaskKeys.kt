/*
 * Companion string constants for task take info: task ID, color number, take time and done time.
 */
package app.data

class TaskKeys {
    companion object {
        const val taskTakeInfoKey = "task_take_info"
        const val taskIdKey = "task_id"
        const val colorNumberKey = "color_number"
        const val takeTimeKey = "take_time"
        const val doneTimeKey = "done_time"
    }
}
