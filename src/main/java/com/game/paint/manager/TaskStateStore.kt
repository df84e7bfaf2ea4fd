package com.game.paint.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.TaskInfo
import com.game.paint.manager.resource.Resource
import java.util.concurrent.ConcurrentHashMap

/**
 * The stored state of the painting tasks, as the painting screen, the brief view model and the
 * local push worker read it: the task resource through [TaskCacheManager], briefs and execute
 * states through the database facade [PaintingTaskHelper]. Not to be confused with
 * [com.game.paint.manager.resource.TaskStateStore], the set of tasks with an operation in flight.
 */
object TaskStateStore {

    /** The painting state of each task the screen has marked, by task id (0 once it is done). */
    private val taskStates = ConcurrentHashMap<String, Int>()

    /** The task's resource (download, unzip, parse) as the painting screen observes it. */
    fun getTaskLiveData(taskId: String): LiveData<Resource<PaintingTask>> {
        return TaskCacheManager.getPaintingTask(GameApplication.getInstance(), taskId)
    }

    fun saveState(taskId: String, state: Int) {
        taskStates[taskId] = state
    }

    /** The brief stored in the database, for a task no list in memory holds; null if unknown. */
    fun loadBrief(taskId: String): PaintingTaskBrief? {
        return PaintingTaskHelper.queryPaintingTaskBrief(taskId)
    }

    /** The task's list key from its stored resource row, updated whenever the row changes. */
    fun getTaskInfo(id: String): LiveData<TaskInfo> {
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao().observeByTaskId(id).map { state ->
            TaskInfo(id = id, taskListKey = state?.listKeyValue)
        }
    }

    /** Every stored brief. Reads the database: call off the main thread. */
    fun getBriefs(): List<PaintingTaskBrief> {
        return PaintingTaskHelper.retrieveTaskBriefs()
    }

    /** Every execute state (the tasks that were started). Reads the database: call off the main thread. */
    fun getExecuteStates(): List<ExecuteState> {
        return PaintingTaskHelper.queryExecuteStatesByFilter()
    }
}
