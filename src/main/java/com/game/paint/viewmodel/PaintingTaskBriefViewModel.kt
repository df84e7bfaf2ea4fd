/*
 * Exposes one painting task, picked by id, to the UI. The brief is fetched once from
 * PaintingTaskManager and wrapped in LiveData, and task info comes lazily from TaskStateStore on
 * first read. Restart and progress updates are passed on to PaintingTaskManager. The ids of tasks
 * whose watermark was removed live in one preference string set, which isWatermarkRemoved reads
 * and markWatermarkRemoved adds to.
 */
package com.game.paint.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.database.entity.TaskInfo
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.TaskStateStore
import com.game.paint.manager.resource.Resource
import com.game.paint.utils.PreferenceHelper

class PaintingTaskBriefViewModel(private val appContext: Application, val id: String) : ViewModel() {

    /**
     * The lookup runs once, on first access, and its result is stored with value, so that first
     * access must happen on the main thread. Nothing in this class sets the LiveData again.
     */
    val brief: LiveData<PaintingTaskBrief> by lazy {
        val b = PaintingTaskManager.findTaskBrief(id)
        MutableLiveData<PaintingTaskBrief>().let {
            it.value = b
            it
        }
    }

    // Read at construction, so the brief is loaded as soon as the view model exists
    val paintingTaskBrief: LiveData<PaintingTaskBrief> = brief

    /**
     * Built on first access for the constructor id and cached for the life of this view model;
     * calling loadTaskInfo directly skips this cache.
     */
    val taskInfo:LiveData<TaskInfo> by lazy {
        loadTaskInfo(id)
    }

    fun releaseTasks(){
        PaintingTaskManager.refreshLocalTaskLists()
    }

    fun loadTaskInfo(id:String):LiveData<TaskInfo>{
        return TaskStateStore.getTaskInfo(id)
    }

    fun loadPaintingTask(id: String): MutableLiveData<Resource<PaintingTask?>> {
        return PaintingTaskManager.getPaintingTask(appContext, id)
    }

    fun isWatermarkFree(context: Context): Boolean {
        return false
    }

    fun isWatermarkRemoved(context: Context, taskId: String?): Boolean {
        // A null or empty id counts as not removed and never touches preferences.
        if (taskId.isNullOrEmpty()) return false
        val taskIdList = PreferenceHelper.getStringSet(context, "PalGames_prefRemoveWatermarkTaskIdList")
        return taskIdList.contains(taskId)
    }

    fun startTask(
        taskId: String,
        increaseExecutionCount: Boolean = false,
        scid: String? = null,
        callback: PaintingTaskManager.ResultCallback? = null
    ) {
        // The caller's callback is wrapped, so null is allowed, and the success flag is passed
        // through unchanged.
        PaintingTaskManager.restartTask(taskId, increaseExecutionCount, scid, object : PaintingTaskManager.ResultCallback {
            override fun onResult(success: Boolean) {
                callback?.onResult(success)
            }
        })
    }


    fun markWatermarkRemoved(context: Context, taskId: String?) {
        if (taskId == null || taskId.isEmpty()) return
        // The stored set is copied into a mutable set before adding, so the set returned from
        // preferences is not changed in place.
        val taskIdList = PreferenceHelper.getStringSet(context, "PalGames_prefRemoveWatermarkTaskIdList").toMutableSet()
        // The set is written back only when the id is new, so repeated calls leave preferences
        // unchanged.
        if (!taskIdList.contains(taskId)) {
            taskIdList.add(taskId)
            PreferenceHelper.putStringSet(context, "PalGames_prefRemoveWatermarkTaskIdList", taskIdList)
        }
    }

    fun updateProgress(taskId: String, taskKey:String = "", progressValue:Int = 0, setOnlyValue:Boolean = false){
        // The fourth argument is always false here; with the defaults, an empty key and a progress
        // of zero are sent.
        PaintingTaskManager.updateTaskListInBackground(taskId,taskKey, progressValue, false,setOnlyValue)
    }
}
