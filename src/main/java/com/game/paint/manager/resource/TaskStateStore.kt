package com.game.paint.manager.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Ids of the tasks with an operation (delete, save, restart) in flight. The current set is also
 * published through [data], so screens can show those tasks as busy.
 */
class TaskStateStore {
    private val ids = LinkedHashSet<String>()
    private val idsLiveData = MutableLiveData<Set<String>>(emptySet())

    val data: LiveData<Set<String>>
        get() = idsLiveData

    @Synchronized
    fun isProcessing(id: String): Boolean = ids.contains(id)

    @Synchronized
    fun add(id: String) {
        ids.add(id)
        idsLiveData.postValue(HashSet(ids))
    }

    @Synchronized
    fun remove(id: String) {
        ids.remove(id)
        idsLiveData.postValue(HashSet(ids))
    }
}
