/*
 * Exposes the unlock-task list from TaskTimerHelper as LiveData and forwards unlock requests to
 * it. The LiveData is fetched from TaskTimerHelper on the first getUnlockTaskList call and the
 * same instance is reused afterwards.
 */
package com.game.paint.viewmodel

import android.app.Application
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.game.paint.database.entity.UnlockTaskInfo
import com.game.paint.manager.TaskTimerHelper

class UnlockTaskViewModel(appContext: Application): AndroidViewModel(appContext) {

    private val unlockTaskList: Lazy<LiveData<List<UnlockTaskInfo>>> = lazy{ TaskTimerHelper.unlockTaskListLiveData() }

    fun getUnlockTaskList():LiveData<List<UnlockTaskInfo>>{
        return getUnlockTaskLiveData()
    }

    private fun getUnlockTaskLiveData():LiveData<List<UnlockTaskInfo>>{
        return unlockTaskList.value
    }


    /**
     * Annotated for worker-thread use, so callers must invoke it off the main thread; unlockTasks
     * carries no such annotation.
     */
    @WorkerThread
    fun unlockTask(id:String, unlockBy:String){
        TaskTimerHelper.unlockTask(id,unlockBy)
    }

    fun unlockTasks(ids: List<String>, unlockBy:String){
        TaskTimerHelper.unlockTasks(ids,unlockBy)
    }
}
