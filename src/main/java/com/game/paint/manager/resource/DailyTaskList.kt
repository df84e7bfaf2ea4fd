package com.game.paint.manager.resource

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.paging.ModuleDataSourceFactory
import com.game.paint.data.PaintingTaskBrief

/**
 * Paged list of one module (the daily pictures and other server modules), loaded from the
 * catalogue through ModuleDataSourceFactory, with the same paging as PaintingTaskListResource.
 */
class DailyTaskList(val moduleKey: String, val moduleType: Int) {
    private val listState: MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> = MutableLiveData()
    private val dataSourceFactory = ModuleDataSourceFactory(moduleKey)
    private var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    /**
     * The first call builds the paged list and starts loading.
     */
    fun getState(): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> {
        if (pagedList == null) {
            refresh(false)
        }
        return listState
    }

    @UiThread
    fun refresh(forceUpdate: Boolean) {
        if (listState.value?.isLoading == true) {
            return
        }
        if (pagedList == null) {
            listState.setValue(Resource.loading(null))
            pagedList = LivePagedListBuilder(dataSourceFactory, PAGED_CONFIG).build().apply {
                observeForever {
                    listState.setValue(Resource.success(it))
                }
            }
        } else {
            // The current list stays visible while the module reloads.
            listState.setValue(Resource.loading(pagedList?.value))
            if (forceUpdate) {
                dataSourceFactory.reset()
            }
            pagedList?.value?.dataSource?.invalidate()
        }
    }

    companion object {
        private val PAGED_CONFIG = PagedList.Config.Builder()
            .setPageSize(30)
            .setInitialLoadSizeHint(30)
            .setEnablePlaceholders(false).setPrefetchDistance(10)
            .build()
    }
}
