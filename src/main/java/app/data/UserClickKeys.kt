/*
 * Companion string constants for user click task info: "_id", task ID, creation day, event and
 * count.
 */
package app.data

class UserClickKeys {
    companion object {
        const val userClickTaskInfoKey = "user_click_task_info"
        const val idKey = "_id"
        const val taskIdKey = "task_id"
        const val createDayKey = "createDay"
        const val eventKey = "event"
        const val countKey = "count"
    }
}
