/*
 * Picks one of three task lists from TaskCacheManager by the numeric type. Type 0 is the painting
 * list, 1 the done list and 2 the local list. Each list's LiveData is fetched lazily, so a screen
 * that only calls getList creates just the one it needs. refresh asks the manager to reload all
 * lists at once, not only the selected one.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Resource

public class PaintingTaskBriefListViewModel(private val application: Application, public val type: Int) :
    ViewModel() {
    /**
     * Renamed getters keep these delegated properties' JVM accessors clear of the public
     * getListZero, getListOne and getListTwo.
     */
    @get:JvmName("listZeroLazy")
    private val listZero: MutableLiveData<Resource<PaintingTaskBriefList>?> by lazy {
        createListZero() }
    @get:JvmName("listOneLazy")
    private val listOne: MutableLiveData<Resource<PaintingTaskBriefList>?> by lazy {
        createListOne() }
    @get:JvmName("listTwoLazy")
    private val listTwo: MutableLiveData<Resource<PaintingTaskBriefList>?> by lazy {
        createListTwo() }

    public fun createListOne(): MutableLiveData<Resource<PaintingTaskBriefList>?> {
        return TaskCacheManager.getDoneTaskLiveData()
    }

    public fun createListZero(): MutableLiveData<Resource<PaintingTaskBriefList>?> {
        return TaskCacheManager.getPaintingTaskLiveData()
    }

    public fun createListTwo(): MutableLiveData<Resource<PaintingTaskBriefList>?> {
        return TaskCacheManager.getLocalTaskLiveData()
    }

    public fun refresh() {
        TaskCacheManager.refreshAll()
    }

    public fun getListOne(): MutableLiveData<Resource<PaintingTaskBriefList>?> {
        return listOne
    }

    public fun getListZero(): MutableLiveData<Resource<PaintingTaskBriefList>?> {
        return listZero
    }

    public fun getListTwo(): MutableLiveData<Resource<PaintingTaskBriefList>?> {
        return listTwo
    }

    // Unknown types fall back to list zero
    public fun getList(): LiveData<Resource<PaintingTaskBriefList>?> {
        // For type 1, the first call runs createListOne and so getDoneTaskLiveData; later calls
        // reuse the cached LiveData.
        when(type) {
            0 -> return getListZero()
            1 -> return getListOne()
            2 -> return getListTwo()
        }
        return getListZero()
    }
}
