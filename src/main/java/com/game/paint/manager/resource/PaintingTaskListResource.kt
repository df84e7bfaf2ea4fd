package com.game.paint.manager.resource

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.database.entity.ExecuteState
import com.game.paint.manager.TaskStateStore
import com.game.paint.utils.Logger2

import datasource.TaskDataSourceFactory

import io.reactivex.disposables.Disposable

import o0O0ooO0.o00O0O0_2
import o0O0ooO0.o00O0OO0_2
import o0O0ooO0.oo0o0O0_2

import o0O0ooo.o000OOo_2

class PaintingTaskListResource(
    val taskListKey: String,
    showFinish: Boolean,
    showNew: Boolean,
    useCache: Boolean = false,
    from: String = ""
) {
    private val listState: MutableLiveData<Resource<PagedList<PaintingTaskBrief>?>> = MutableLiveData()
    private val dataSourceFactory = TaskDataSourceFactory(taskListKey, showFinish, showNew, useCache, from)
    private var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    fun getState(): MutableLiveData<Resource<PagedList<PaintingTaskBrief>?>> = listState

    fun invalidateList() {
        // Reset comes before invalidation so the replacement data source is created from the reset
        // factory.
        dataSourceFactory.reset()
        pagedList?.value?.dataSource?.invalidate()
    }

    fun containsTask(id: String): Boolean {
        // An empty id never matches any task.
        if (id.isEmpty()) {
            return false;
        }
        val pageList = pagedList;
        if (pageList != null) {
            // With placeholders disabled, only items already loaded are searched.
            val list = pageList.value
            if (list != null) {
                for (task in list) {
                    if (task.id == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @UiThread
    fun refreshTaskList(forceUpdate: Boolean = true) {
        Logger2.d("tag_data", "refreshTaskList, taskListKey: ${this.taskListKey}, forceUpdate: ${forceUpdate}")
        // A refresh requested during loading is dropped, including its forceUpdate.
        if (listState.value?.isLoading() == true) {
            return
        }
        var filterSingleObserver: oo0o0O0_2<PagedList<PaintingTaskBrief>> = object : oo0o0O0_2<PagedList<PaintingTaskBrief>> {
            override fun OooO0O0(d: Disposable) {
            }

            override fun onSuccess(list: PagedList<PaintingTaskBrief>) {
                Logger2.d("tag_data", "filterSingleObserver onSuccess size=${list.size}")
                listState.setValue(Resource(Status.SUCCESS, list, null))
            }

            override fun onError(e: Throwable) {
                Logger2.e("tag_data", "filterSingleObserver onError", e)
                listState.setValue(Resource(Status.ERROR, null, e.message))
            }
        }
        // First call builds the paged list; every PagedList it emits, including those after
        // invalidation, passes through fetchBriefs before reaching listState.
        if (pagedList == null) {
            listState.setValue(Resource(Status.LOADING, null, null))
            pagedList = LivePagedListBuilder(dataSourceFactory, PAGED_CONFIG).build().apply {
                observeForever {
                    fetchBriefs(it, filterSingleObserver)
                }
            }
        } else {
            // The current list stays in the LOADING state so it remains visible while reloading.
            listState.setValue(Resource(Status.LOADING, pagedList?.value, null))
            if (forceUpdate) {
                // Requested before invalidating so the data source created by the invalidation
                // sees it.
                dataSourceFactory.requestForceUpdate()
            }
            pagedList?.value?.dataSource?.invalidate()
        }
    }

    private fun fetchBriefs(list: PagedList<PaintingTaskBrief>?, observer: oo0o0O0_2<PagedList<PaintingTaskBrief>>) {
        o00O0O0_2.OooOoo0 { emitter: o00O0OO0_2<PagedList<PaintingTaskBrief>> ->
            // keep only the first execute state per task id
            val execStateList = ArrayList<ExecuteState>()
            val execIds: HashSet<String> = HashSet<String>()
            TaskStateStore.getExecuteStates().forEach {
                // HashSet.add returns false for a repeated id, so only the first state per task
                // from getExecuteStates is kept.
                if (execIds.add(it.taskId)) {
                    execStateList.add(it)
                }
            }
            list?.forEach {
                var status = ExecuteStatus.None
                var startTime: Long = 0
                var completeQuantity: Int = 0
                val state = execStateList.firstOrNull { s -> s.taskId == it.id }
                if (state != null) {
                    // Throws IllegalArgumentException if state.status is not an ExecuteStatus
                    // name.
                    status = ExecuteStatus.valueOf(state.status)
                    startTime = state.startTime
                    // percentage of finished parts, at least 1 once processing has started
                    if (status == ExecuteStatus.Processing && state.finishedParts.isNotEmpty()) {
                        // A non-empty string splits into comma count plus one parts, so "1,2,3"
                        // counts as 3.
                        val readyParts = state.finishedParts.split(",")
                        if (state.totalParts > 0 && readyParts.size <= state.totalParts) {
                            // For example, 3 of 8 parts gives 300 / 8 = 37. 1 of 200 gives 0,
                            // which is raised to 1. A count above totalParts leaves 0.
                            completeQuantity = (readyParts.size * 100) / state.totalParts
                            if (completeQuantity == 0) {
                                completeQuantity = 1
                            }
                        }
                    }
                }
                // Every brief's per-item flags are reset on each fetch, whether or not it has a
                // state.
                it.loadProgress = 0
                it.isLoading = false
                it.isSelected = false
                it.executeStatus = status
                it.executeStartTime = startTime
                it.completePercent = completeQuantity
            }
            // A null or empty list is reported as ERROR with "list is empty", never as an empty
            // SUCCESS.
            if (list == null || list.isEmpty()) {
                emitter.onError(Throwable("list is empty"))
            } else {
                emitter.onSuccess(list)
            }
        }.o0000OoO(o0OO00o0.OooO0O0_2.OooO0Oo())
            .o00000O(o000OOo_2.OooO0OO())
            .OooO00o(observer)
    }

    companion object {
        private const val PAGE_SIZE = 30;
        private const val INITIAL_LOAD_SIZE = 30;
        private const val PREFETCH_DISTANCE = 10;
        /**
         * Pages of 30 items with no placeholders; the next page loads when the view comes within
         * 10 items of the loaded end.
         */
        private val PAGED_CONFIG = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(INITIAL_LOAD_SIZE)
            .setEnablePlaceholders(false).setPrefetchDistance(PREFETCH_DISTANCE)
            .build()
    }
}
