/*
 * Serves one tab of local painting tasks, chosen by tabPosition, from LiveData held by
 * TaskCacheManager. Refreshes and single-task lookups are passed on to the manager.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Resource

/**
 * LocalTaskListViewModel负责本地任务的管理，
 * 分两个,进行中，已完成
 */
class LocalTaskListViewModel(private val appContext: Application, private val tabPosition: Int) : ViewModel() {

    /**
     * Both lists are taken from TaskCacheManager on first access. refreshTasks reloads them
     * through the manager.
     */
    private val localInProgressTaskBriefList: MutableLiveData<Resource<PaintingTaskBriefList>?> by lazy {
        TaskCacheManager.getLocalTaskLiveData()
    }

    private val localDoneTaskBriefList: MutableLiveData<Resource<PaintingTaskBriefList>?> by lazy {
        TaskCacheManager.getDoneTaskLiveData()
    }

    fun refreshTasks() {
        TaskCacheManager.refreshAll()
    }

    fun getTaskBriefList(): LiveData<Resource<PaintingTaskBriefList>?> {
        // Tab 0 is the in-progress list and 1 is the done list; any other position falls back to
        // in-progress. Only the chosen list's lazy delegate is triggered.
        return when (tabPosition) {
            0 -> {
                localInProgressTaskBriefList
            }
            1 -> {
                localDoneTaskBriefList
            }
            else -> {
                localInProgressTaskBriefList
            }
        }
    }

    /**
     * Returns the manager's LiveData for that id directly; this view model keeps no reference to
     * it.
     */
    fun getPaintingTask(id: String): MutableLiveData<Resource<PaintingTask>> {
        return TaskCacheManager.getPaintingTask(appContext, id)
    }
}
