package reporting

import analytics2.AnalyticsHub
import android.os.Bundle

/**
 * Reports problems with a task's files (the task folder name) to the analytics sinks.
 */
class ReportManager private constructor() {

    fun reportFileError(taskId: String) {
        val bundle = Bundle()
        bundle.putString(KEY_TASK_ID, taskId)
        AnalyticsHub.logEvent(EVENT_FILE_ERROR, bundle)
    }

    companion object {
        private const val EVENT_FILE_ERROR = "file_error"
        private const val KEY_TASK_ID = "task_id"
        private val instance by lazy { ReportManager() }

        @JvmStatic
        fun get(): ReportManager = instance
    }
}
