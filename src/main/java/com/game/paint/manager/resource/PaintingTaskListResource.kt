/*
 * Shows a paged list of painting task briefs, each marked with its current execute status and
 * progress. The first call to refreshTaskList builds the paged LiveData from the data source
 * factory and observes it forever. Each PagedList it emits is filled in on an IO thread from the
 * stored execute states, then reported on the main thread into listState as SUCCESS or ERROR.
 * Later refreshes or invalidateList invalidate the current data source, which makes a new
 * PagedList flow through the same path. While listState says LOADING, further refresh calls are
 * dropped.
 */
package com.game.paint.manager.resource

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.database.entity.ExecuteState
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.utils.Logger2

import app.paging.PaintingTaskDataSourceFactory

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PaintingTaskListResource(
    val taskListKey: String,
    showFinish: Boolean,
    showNew: Boolean,
    useCache: Boolean = false,
    from: String = ""
) {
    private val listState: MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> = MutableLiveData()
    private val dataSourceFactory = PaintingTaskDataSourceFactory(taskListKey, showFinish, showNew, useCache, from)
    /**
     * Stays null until the first refreshTaskList. After that it is never replaced, and its
     * forever-observer is never removed.
     */
    private var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    fun getState(): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> = listState

    fun invalidateList() {
        // The factory's page is reset before the invalidate, so the data source it creates next
        // starts from that reset state.
        dataSourceFactory.resetPage()
        pagedList?.value?.dataSource?.invalidate()
    }

    /**
     * Only the items already loaded are searched, one by one. Before the first load, or for an
     * empty id, the result is false.
     */
    fun containsTask(id: String): Boolean {
        if (id.isEmpty()) {
            return false;
        }
        val pageList = pagedList;
        if (pageList != null) {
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
        // A refresh that arrives while a load is running is skipped. LOADING is cleared only when
        // onSuccess or onError sets a new Resource.
        if (listState.value?.isLoading == true) {
            return
        }
        var filterSingleObserver: SingleObserver<PagedList<PaintingTaskBrief>> = object : SingleObserver<PagedList<PaintingTaskBrief>> {
            override fun onSubscribe(d: Disposable) {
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
        if (pagedList == null) {
            listState.setValue(Resource(Status.LOADING, null, null))
            pagedList = LivePagedListBuilder(dataSourceFactory, PAGED_CONFIG).build().apply {
                // The observer runs on every new PagedList, including each one created after an
                // invalidate, so a refresh does not need to fetch again itself.
                observeForever {
                    fetchBriefs(it, filterSingleObserver)
                }
            }
        } else {
            // The old list is kept in the LOADING state, so it can stay on screen until the new
            // result arrives.
            listState.setValue(Resource(Status.LOADING, pagedList?.value, null))
            if (forceUpdate) {
                dataSourceFactory.resetPage()
            }
            pagedList?.value?.dataSource?.invalidate()
        }
    }

    private fun fetchBriefs(list: PagedList<PaintingTaskBrief>?, observer: SingleObserver<PagedList<PaintingTaskBrief>>) {
        Single.create { emitter: SingleEmitter<PagedList<PaintingTaskBrief>> ->
            // keep only the first execute state per task id
            val execStateList = ArrayList<ExecuteState>()
            val execIds: HashSet<String> = HashSet<String>()
            PaintingTaskHelper.queryExecuteStatesByFilter().forEach {
                // HashSet.add returns false for an id it already holds, so later states for the
                // same task are dropped.
                if (execIds.add(it.idText)) {
                    execStateList.add(it)
                }
            }
            list?.forEach {
                var status = ExecuteStatus.None
                var startTime: Long = 0
                var completeQuantity: Int = 0
                val state = execStateList.firstOrNull { s -> s.idText == it.id }
                if (state != null) {
                    // valueOf throws on unknown status text, and an exception thrown inside
                    // Single.create reaches the observer as onError.
                    status = ExecuteStatus.valueOf(state.statusText)
                    startTime = state.updatedTimeValue
                    // percentage of finished parts, at least 1 once processing has started
                    if (status == ExecuteStatus.Processing && state.executedRegionsText.isNotEmpty()) {
                        val readyParts = state.executedRegionsText.split(",")
                        if (state.sectionCountValue > 0 && readyParts.size <= state.sectionCountValue) {
                            // For example, 3 ready parts of 400 gives 300/400 = 0, which is then
                            // raised to 1, while 5 of 10 gives 50. If there are more ready parts
                            // than sections, the value stays 0.
                            completeQuantity = (readyParts.size * 100) / state.sectionCountValue
                            if (completeQuantity == 0) {
                                completeQuantity = 1
                            }
                        }
                    }
                }
                it.executeStatus = status
                it.lastUpdateTime = startTime
                it.percentage = completeQuantity
            }
            // An empty or null list is reported as an error, so listState shows ERROR with the
            // message "list is empty" and no data.
            if (list == null || list.isEmpty()) {
                emitter.onError(Throwable("list is empty"))
            } else {
                emitter.onSuccess(list)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    companion object {
        /**
         * Pages hold 30 items, the first load also asks for 30, and the next page is fetched when
         * the view is within 10 items of the end. Placeholders are off.
         */
        private const val PAGE_SIZE = 30;
        private const val INITIAL_LOAD_SIZE = 30;
        private const val PREFETCH_DISTANCE = 10;
        private val PAGED_CONFIG = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(INITIAL_LOAD_SIZE)
            .setEnablePlaceholders(false).setPrefetchDistance(PREFETCH_DISTANCE)
            .build()
    }
}
