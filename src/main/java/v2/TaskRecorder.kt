package v2

import com.game.paint.data.TaskRecord
import com.game.paint.utils.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The finished-task records the painting screen keeps (a Gson list of [TaskRecord] stored under
 * PreferenceHelper.getRecordKey()).
 */
object TaskRecorder {

    /** Drops the record of a deleted task; malformed stored JSON leaves the records unchanged. */
    fun removeTask(taskId: String) {
        try {
            val gson = Gson()
            val key = PreferenceHelper.getRecordKey()
            val list: MutableList<TaskRecord> =
                gson.fromJson(PreferenceHelper.getString(key), object : TypeToken<MutableList<TaskRecord>?>() {}.type)
                    ?: return
            if (list.removeAll { it.taskId == taskId }) {
                PreferenceHelper.putString(key, gson.toJson(list))
            }
        } catch (e: Exception) {
            e.printStackTrace(System.err)
        }
    }
}
