/*
 * Gives a screen the paged task list for one module key and list type, fetched lazily from
 * TaskCacheManager on first access. Both getters return that one cached LiveData, and
 * setSubscribed(true) asks the manager to refresh the same module.
 */
package app.paint.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Resource

public class PagedPaintingTaskViewModel(private val application: Application, private val moduleKey: String, private val listType: Int) : AndroidViewModel(application) {
    /**
     * The delegated property gets its own getter, whose JVM name would collide with the public
     * getPagedList(), so it is renamed.
     */
    @get:JvmName("pagedListLazy")
    private val pagedList: MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> by lazy {
        createPagedList(this)
    }

    private fun createPagedList(viewModel: PagedPaintingTaskViewModel):MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> {
        // Both the key and the list type select the LiveData; the same key with another type asks
        // the manager for a different one.
        return TaskCacheManager.getModuleLiveData(viewModel.moduleKey, viewModel.listType)
    }


    public fun getPagedList(): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> {
        return getMutablePagedList()
    }

    public fun getMutablePagedList(): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> {
        return pagedList
    }

    /**
     * true refreshes moduleKey's items in TaskCacheManager; false leaves them as they are.
     */
    public fun setSubscribed(z: Boolean) {
        if (z) {
            TaskCacheManager.refreshModule(moduleKey)
        }
    }
}
