/*
 * Builds filtered lists of painting-task briefs on an IO thread and publishes them through a
 * LiveData wrapped in Resource. The constructor's mode picks the list: 0 keeps Processing tasks
 * and fills in their progress, 1 keeps Done tasks, and any other value keeps Done tasks that also
 * have a take record from getTodayDoneList. Each build joins deduplicated execute states to the
 * sorted brief library by id. It puts the filtered result in shownList and leaves the full library
 * in colorList. refresh owns the single running subscription and sets loading, then success or
 * error, always on the main thread.
 */
package com.game.paint.manager.resource

import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.TaskTakeInfo
import com.game.paint.manager.PaintingTaskHelper
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TaskListLoader internal constructor(private val mode: Int) {
    /**
     * Null before the first refresh; holds loading while a build runs, then success with the list
     * or error with null data.
     */
    val liveData = MutableLiveData<Resource<PaintingTaskBriefList>?>()
    /**
     * The current subscription; refresh disposes it before starting another.
     */
    private var disposable: Disposable? = null

    init {
        // refresh calls setValue, so the constructor has to run on the main thread.
        refresh()
    }

    private fun emitTaskList(emitter: SingleEmitter<PaintingTaskBriefList>) {
        // Modes 0 and 1 share buildBriefList; every other value goes to the take-record list.
        if (mode != 0 && mode != 1) {
            val values = buildTakenBriefList()
            emitter.onSuccess(values)
        } else {
            val values = buildBriefList()
            emitter.onSuccess(values)
        }
    }

    /**
     * Changes the library's brief objects in place and returns the same PaintingTaskBriefList with
     * shownList set. Briefs without an execute state are skipped. An unknown statusText makes
     * ExecuteStatus.valueOf throw, which reaches the observer's onError.
     */
    fun buildBriefList(): PaintingTaskBriefList {
        val executeStates: List<ExecuteState> = loadExecuteStates()
        val briefList = ArrayList<PaintingTaskBrief>()
        val taskList: PaintingTaskBriefList = PaintingTaskHelper.retrieveSortedTaskBriefs()
        val executeStateMap = HashMap<String, ExecuteState>()
        for (state in executeStates) {
            // The ids here are already unique, because loadExecuteStates keeps the first state per
            // id.
            executeStateMap[state.idText] = state
        }
        for (briefTask in taskList.colorList) {
            val executeState = executeStateMap[briefTask.id]
            if (executeState == null) {
                continue
            }
            val executeStatus = ExecuteStatus.valueOf(executeState.statusText)
            if (mode == 0) {
                if (executeStatus == ExecuteStatus.Processing) {
                    // An empty executedRegionsText would still split into one element, so it is
                    // excluded here rather than counted as one region.
                    if (executeState.executedRegionsText.length > 0) {
                        val regions = executeState.executedRegionsText.split(",")
                        // A positive sectionCount guards the division. A state listing more
                        // regions than sections leaves the brief's progress fields unchanged,
                        // though it is still listed below.
                        if (executeState.sectionCountValue > 0 && regions.size <= executeState.sectionCountValue) {
                            // Integer division truncates: 3 regions of 200 gives 300 / 200 = 1,
                            // and 3 of 400 gives 0, which is raised to 1 so a started task never
                            // shows 0%.
                            var percentage = regions.size * 100 / executeState.sectionCountValue
                            if (percentage == 0) {
                                percentage = 1
                            }
                            briefTask.executeStatus = executeStatus
                            briefTask.lastUpdateTime = executeState.updatedTimeValue
                            briefTask.percentage = percentage
                        }
                    }
                }
            }
            // && binds tighter than ||, so this reads (mode 1 and Done) or (mode 0 and
            // Processing).
            if (mode == 1
                    && executeStatus == ExecuteStatus.Done
                    || mode == 0
                    && executeStatus == ExecuteStatus.Processing
            ) {
                briefList.add(briefTask)
            }
        }
        // Only shownList is filtered; colorList still holds every sorted brief.
        taskList.shownList = briefList
        return taskList
    }

    /**
     * Searches colorList of the current value, the full library, not shownList. Returns false for
     * an empty id, before the first success, and after an error.
     */
    operator fun contains(id: String): Boolean {
        if (id.isEmpty()) {
            return false
        }
        val shownTaskList = liveData.value
        if (shownTaskList != null && shownTaskList.data != null) {
            val taskBriefList = shownTaskList.data.colorList
            if (taskBriefList != null) {
                for (briefTask in taskBriefList) {
                    if (briefTask.id == id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun loadExecuteStates(): List<ExecuteState> {
        val filter: String
        // Modes 0 and 1 query with an empty filter; other modes use "todayDone".
        filter = if (mode == 0
                || mode == 1) {
            ""
        } else {
            "todayDone"
        }
        val all: Iterable<ExecuteState> = PaintingTaskHelper.queryExecuteStatesByFilter(filter)
        val set: MutableSet<String> = HashSet()
        val list: MutableList<ExecuteState> = ArrayList<ExecuteState>()
        for (t in all) {
            // HashSet.add returns false for a repeated id, so only the first state per id in query
            // order is kept.
            if (set.add(t.idText)) list.add(t)
        }
        return list
    }

    fun refresh() {
        val value = liveData.value
        // A build already in progress is not restarted; the call just returns.
        if (value != null && value.isLoading) {
            return
        }
        val oldDisposable = disposable
        if (oldDisposable != null) {
            if (!oldDisposable.isDisposed) {
                oldDisposable.dispose()
            }
        }
        disposable = null
        liveData.setValue(Resource.loading(null))
        // emitTaskList runs on the IO scheduler, and its result is delivered on the main thread so
        // setValue below is allowed.
        Single.create { emitter: SingleEmitter<PaintingTaskBriefList> -> emitTaskList(emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<PaintingTaskBriefList> {
                    public override fun onSubscribe(d: Disposable) {
                        // Stored so the next refresh can dispose this subscription.
                        disposable = d
                    }

                    public override fun onSuccess(t: PaintingTaskBriefList) {
                        liveData.setValue(Resource.success(t))
                    }

                    public override fun onError(e: Throwable) {
                        // Error carries null data, so contains returns false until a later refresh
                        // succeeds.
                        liveData.setValue(Resource.error(e.message, null))
                    }
                })
    }

    /**
     * Keeps only execute states whose id has a take record from getTodayDoneList, then maps each
     * to its library brief. The result follows execute-state order, not the library's sort order.
     */
    private fun buildTakenBriefList(): PaintingTaskBriefList {
        val executeStates: List<ExecuteState> = loadExecuteStates()
        val takeTaskInfoList: List<TaskTakeInfo> = PaintingDataBaseProxy.getOrCreate()
                .taskTakeInfoDao()
                .getTodayDoneList()
        // Used as a set of taken task ids; the Boolean value is never read.
        val taskIdTakenList: MutableMap<Any?, Boolean?> = HashMap<Any?, Boolean?>()
        for (takeTaskInfo in takeTaskInfoList) {
            taskIdTakenList[takeTaskInfo.taskId] = true
        }
        val takenExecuteStates: MutableList<ExecuteState> = ArrayList<ExecuteState>()
        for (state in executeStates) {
            if (taskIdTakenList.containsKey(state.idText)) {
                takenExecuteStates.add(state)
            }
        }
        val briefList = ArrayList<PaintingTaskBrief>()
        val taskList: PaintingTaskBriefList = PaintingTaskHelper.retrieveSortedTaskBriefs()
        val taskLibMap = HashMap<String, PaintingTaskBrief?>()
        for (briefTask in taskList.colorList) {
            taskLibMap[briefTask.id] = briefTask
        }
        for (executeState in takenExecuteStates) {
            val brief = taskLibMap[executeState.idText]
            val executeStatus = ExecuteStatus.valueOf(executeState.statusText)
            if (mode == 0) {
                if (executeStatus == ExecuteStatus.Processing) {
                    if (executeState.executedRegionsText.length > 0) {
                        val regions = executeState.executedRegionsText.split(",")
                        if (executeState.sectionCountValue > 0 && regions.size <= executeState.sectionCountValue) {
                            var percentage = regions.size * 100 / executeState.sectionCountValue
                            if (percentage == 0) {
                                percentage = 1
                            }
                            if (brief != null) {
                                brief.executeStatus = executeStatus
                            }
                            if (brief != null) {
                                brief.lastUpdateTime = executeState.updatedTimeValue
                            }
                            if (brief != null) {
                                brief.percentage = percentage
                            }
                        }
                    }
                }
            }
            // States with no matching brief in the library are dropped, as are those not Done.
            if (brief != null && executeStatus == ExecuteStatus.Done
            ) {
                briefList.add(brief)
            }
        }
        taskList.shownList = briefList
        return taskList
    }

}
