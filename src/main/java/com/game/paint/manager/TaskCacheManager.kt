/*
 * Keeps process-wide caches of painting-task data in a companion object: paged category lists and
 * module sources keyed by string, per-task resource managers keyed by task id, and three lazily
 * created loaders for in-progress, done and local tasks. Screens get LiveData through the obtain
 * and get methods, which create and cache a source on first request. Restart, save and delete
 * first claim the task id in a shared in-progress set and refuse work while it is claimed. They
 * then hand the work to the task's manager with a callback, update the affected lists when it
 * completes, and release the claim. findTaskBrief searches the caches in a fixed order, so a new
 * manager can start from a brief some list has already loaded.
 */
package com.game.paint.manager

import android.app.Application
import android.util.LruCache
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.resource.DailyTaskList
import com.game.paint.manager.resource.IdSet
import com.game.paint.manager.resource.PaintingTaskResourceManager
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.ResourceCallback
import com.game.paint.manager.resource.TaskList
import com.game.paint.manager.resource.TaskListLoader
import com.game.paint.utils.FeatureFlags
import com.game.paint.utils.LogUtils
import com.game.paint.utils.TaskDrawingFacility
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * All state and behaviour live in the companion object, so every caller in the process shares the
 * same caches; an instance of the class holds nothing.
 */
class TaskCacheManager {
    /**
     * A fun interface, so Kotlin callers can pass a lambda; it reports whether an asynchronous
     * restart, save or delete succeeded.
     */
    fun interface ResultCallback {
        fun onComplete(result: Boolean)
    }

    /**
     * These fields live as long as the process, not any screen; LruCache bounds the list and
     * manager caches at 10 entries each, while the two LinkedHashMaps grow without limit.
     */
    companion object {
        // 缓存各类型的TaskListResource，用于缓存如日常任务，某个主题列表的整理分页数据
        private val taskListCache = LruCache<String, TaskList>(10)

        // 模块对应数据总条数
        private val taskListCounts = LinkedHashMap<String, Int>()

        // 模块数据源的缓存
        private val moduleResources = LinkedHashMap<String, DailyTaskList>()

        // 用于缓存从各列表进入各任务的数据对象
        private var taskResourceCache = LruCache<String, PaintingTaskResourceManager>(10)

        // 正在处理中的任务
        private val processingTaskSet: IdSet = IdSet()

        // 进行中的任务列表
        private val paintingTaskListResources = lazy { TaskListLoader(0) }

        // 已完成的任务列表
        private val doneTaskListResources = lazy { TaskListLoader(1) }

        // 本地任务列表资源
        private val localTaskListResources = lazy { TaskListLoader(2) }

        /**
         * The lazy value is read only in these three getters, so the isInitialized checks
         * elsewhere tell whether anything has ever asked for a loader, and refresh-only methods
         * never create one.
         */
        fun getDoneTaskList(): TaskListLoader = doneTaskListResources.value

        /**
         * The first call creates the in-progress loader; from then on findTaskBrief,
         * onTaskChanged, refreshAll, restartTask and deleteTask include it.
         */
        fun getPaintingTaskList(): TaskListLoader = paintingTaskListResources.value

        /**
         * The local loader is reached only through refreshAll; no task-change path here refreshes
         * it.
         */
        fun getLocalTaskList(): TaskListLoader = localTaskListResources.value

        /**
         * Calling this creates the done loader if needed, after which saveTask, onTaskChanged and
         * refreshAll also refresh it.
         */
        fun getDoneTaskLiveData(): MutableLiveData<Resource<PaintingTaskBriefList>?> = getDoneTaskList().liveData

        fun getPaintingTaskLiveData(): MutableLiveData<Resource<PaintingTaskBriefList>?> =
            getPaintingTaskList().liveData

        fun getLocalTaskLiveData(): MutableLiveData<Resource<PaintingTaskBriefList>?> = getLocalTaskList().liveData

        /**
         * Returns the first match from four places in order: the task's cached manager, each
         * module source's current data, the in-progress loader's colorList if that loader exists,
         * and every cached paged list. Returns null if none has it. For example, a task shown both
         * in a module and in a category list is returned from the module.
         */
        fun findTaskBrief(id: String): PaintingTaskBrief? {
            // A cached manager whose brief is still null does not end the search; takeIf lets the
            // lookup fall through to the lists. Reading the LruCache also marks that manager as
            // recently used.
            taskResourceCache.get(id)?.takeIf { it.brief != null }?.let { return it.brief }

            //查找并返回模块数据中的TaskBrief对象
            moduleResources.entries.forEach { entry ->
                entry.value.getState().getValue()?.data?.let { data ->
                    data.forEach { taskBrief ->
                        if (taskBrief.id == id) {
                            // This is a non-local return, so it leaves findTaskBrief from inside
                            // the nested forEach lambdas rather than ending only the current
                            // iteration.
                            return taskBrief
                        }
                    }
                }
            }

            //查找并返回进行中任务列表中的TaskBrief对象
            if (paintingTaskListResources.isInitialized()) {
                // Only data the loader already holds is searched; nothing is fetched, so a loader
                // that has not delivered a value yet gives no match.
                getPaintingTaskList().liveData.value?.data?.colorList?.forEach { taskBrief ->
                    if (taskBrief.id == id) {
                        return taskBrief
                    }
                }
            }

            //查找并返回任务列表中的TaskBrief对象
            // 复制缓存对象的状态
            val sourceTaskListCache = taskListCache.snapshot()
            // 遍历缓存对象
            sourceTaskListCache.entries.forEach { entry ->
                entry.value.getState().getValue()?.data?.forEach { taskBrief ->
                    if (taskBrief.id == id) {
                        // The snapshot copy means this read does not reorder the LruCache, unlike
                        // the indexed lookups used elsewhere.
                        return taskBrief
                    }
                }
            }
            // getPaintingTask passes this null on, and the new manager is built without a brief.
            return null
        }

        /**
         * 获取任务列表的LiveData
         */
        fun obtainTaskListLiveData(
            taskListKey: String,
            supportSoak: Boolean,
            autoExclude: Boolean,
            hasSetType: Boolean = false,
            from: String = ""
        ): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> {
            // Indexing marks the list as most recently used. With capacity 10, an eleventh
            // distinct key evicts the least recently used list, and a later call with that key
            // builds a new TaskList from scratch.
            var taskResource = taskListCache[taskListKey]
            if (taskResource == null) {
                // supportSoak, autoExclude, hasSetType and from take effect only here, at
                // creation; on a cache hit, the values passed in do not reach the existing list.
                taskResource = TaskList(taskListKey, supportSoak, autoExclude, hasSetType, from)
                taskListCache.put(taskListKey, taskResource)
            }
            return taskResource.getState()
        }

        /**
         * 获取列表数据总条数
         */
        fun getTaskListCount(taskListKey: String): Int {
            // Gives 0 both for a key never recorded and for a list recorded as empty;
            // updateTaskListVisibility treats both as nothing shown.
            return taskListCounts[taskListKey] ?: 0
        }

        /**
         * 预处理
         */
        fun prepare() {}

        // 缓存的key即任务id
        fun getTaskCacheKey(taskId: String, from: String? = null): String {
            // The key is the task id unchanged, whatever from holds. That is why the raw-id
            // lookups in saveTask and deleteTask find the same entries that getPaintingTask
            // stores.
            return taskId
        }

        /**
         * Passing the application context means the statically cached manager holds no Activity.
         */
        private fun createTaskResource(
            application: Application,
            key: String,
            taskBrief: PaintingTaskBrief?,
            from: String? = null
        ): PaintingTaskResourceManager {
            return PaintingTaskResourceManager(application.applicationContext, key, taskBrief)
        }

        /**
         * 刷新所有模块数据
         */
        fun refreshAllModules() {
            // Every module source ever requested is refreshed, because moduleResources only grows
            // through getModuleLiveData and nothing here removes from it.
            for (entry in moduleResources.entries) {
                entry.value.refresh(true)
            }
        }

        /**
         * 刷新所有任务列表数据
         */
        fun refreshAllTaskLists() {
            // LruCache.snapshot returns a copy ordered from least to most recently used. Iterating
            // the copy keeps the refreshes from changing the map being walked, and it does not
            // reorder the cache.
            val taskListSnapshot = taskListCache.snapshot()
            taskListSnapshot.entries.forEach { entry ->
                entry.value.refreshTaskList(true)
            }
        }

        /**
         * 任务状态改变后，刷新包含该任务的列表。
         */
        fun onTaskChanged(taskId: String, refresh: Boolean = true) {
            // Only cached lists that report the task are refreshed, with the caller's flag. The
            // in-progress and done loaders are refreshed only if they already exist and contain
            // the task.
            val taskListSnapshot = taskListCache.snapshot()
            taskListSnapshot.entries.forEach { entry ->
                val taskList = entry.value
                if (taskList.containsTask(taskId)) {
                    taskList.refreshTaskList(refresh)
                }
            }
            if (paintingTaskListResources.isInitialized()) {
                if (getPaintingTaskList().contains(taskId)) {
                    // 进行中列表
                    getPaintingTaskList().refresh()
                }
            }
            if (doneTaskListResources.isInitialized()) {
                if (getDoneTaskList().contains(taskId)) {
                    // 已完成列表
                    getDoneTaskList().refresh()
                }
            }
        }

        /**
         * 刷新指定模块的数据
         */
        fun refreshModule(moduleKey: String) {
            // An unknown moduleKey does nothing; unlike getModuleLiveData, no source is created
            // here.
            moduleResources[moduleKey]?.refresh(true)
        }

        /** A category page that comes into view with nothing shown reloads its list. */
        fun updateTaskListVisibility(taskListKey: String, visible: Boolean) {
            // The test reads taskListCounts, which setTaskListCount fills. A list whose count was
            // never recorded therefore counts as empty and reloads each time it becomes visible,
            // while a list with a nonzero count stays as it is.
            if (visible && getTaskListCount(taskListKey) == 0) {
                // Only a list still in the cache is refreshed; an evicted or never-requested key
                // is ignored.
                taskListCache[taskListKey]?.refreshTaskList(true)
            }
        }

        /**
         * 刷新进行中列表、已完成列表和本地列表
         */
        fun refreshAll() {
            // 进行中列表
            if (paintingTaskListResources.isInitialized()) {
                // Loaders nobody has requested are skipped rather than created, so refreshAll
                // starts no loading for screens that were never opened.
                getPaintingTaskList().refresh()
            }

            // 已完成列表
            if (doneTaskListResources.isInitialized()) {
                getDoneTaskList().refresh()
            }

            // 本地列表
            if (localTaskListResources.isInitialized()) {
                getLocalTaskList().refresh()
            }
        }

        /**
         * 刷新指定任务列表的数据
         */
        fun refreshTaskList(taskListKey: String) {
            taskListCache[taskListKey]?.refreshTaskList(true)
        }

        /**
         * 刷新指定任务列表
         */
        fun setTaskListRefreshing(taskListKey: String, refreshing: Boolean) {
            // Same lookup as refreshTaskList, but the caller's flag is passed on unchanged instead
            // of a fixed true.
            taskListCache[taskListKey]?.refreshTaskList(refreshing)
        }

        fun removeTaskResource(taskId: String, from: String? = null) {
            // Drops only the cached manager. The stored task data and any claim in
            // processingTaskSet stay as they are, and the next getPaintingTask builds a new
            // manager.
            taskResourceCache.remove(getTaskCacheKey(taskId, from))
        }

        /**
         * 重新开始任务
         */
        fun restartTask(
            taskId: String,
            taskResetAndRemove: Boolean = false,
            from: String? = null,
            restartCallback: ResultCallback? = null
        ): Boolean {
            LogUtils.logDebug("tag_data", "restartTask: $taskId")
            val key = getTaskCacheKey(taskId, from)
            // A task that is already being restarted, saved or deleted is refused with false, and
            // restartCallback is not called, so callers must act on the return value.
            if (processingTaskSet.containsId(key)) {
                LogUtils.logError("tag_data", "restartTask: cancel, the task is in processing")
                return false
            }
            // With no cached manager there is nothing to restart. The method returns false before
            // claiming the id and without calling the callback.
            val cacheTaskResource = taskResourceCache[key] ?: return false
            // The claim is taken before the async call and released in both callbacks, so a second
            // restart, save or delete of this id is refused until the manager reports back.
            processingTaskSet.addId(key)
            cacheTaskResource.restartExecutedTasksAsync(from, object : ResourceCallback<Boolean> {
                // On failure the caller hears false, then the claim is released. With
                // taskResetAndRemove, the manager is also reset and dropped, so the next
                // getPaintingTask starts a new one.
                override fun onFail(e: Throwable) {
                    restartCallback?.onComplete(false)
                    processingTaskSet.removeId(key)
                    if (taskResetAndRemove) {
                        cacheTaskResource.resetTask()
                        taskResourceCache.remove(key)
                    }
                }

                override fun onResult(result: Boolean) {
                    // The callback runs before the lists refresh and before the claim is released,
                    // so a restart, save or delete of this same task started from inside it is
                    // refused.
                    restartCallback?.onComplete(result)

                    // 遍历所有列表任务，出现在该列表时，刷新列表
                    val taskListSnapshot = taskListCache.snapshot()
                    taskListSnapshot.entries.forEach { entry ->
                        val taskList = entry.value
                        if (taskList.containsTask(taskId)) {
                            // Paged lists holding the task are refreshed with false, unlike the
                            // true passed by refreshAllTaskLists and refreshTaskList.
                            taskList.refreshTaskList(false)
                        }
                    }

                    if (paintingTaskListResources.isInitialized()) {
                        if (getPaintingTaskList().contains(taskId)) {
                            getPaintingTaskList().refresh()
                        }
                    }

                    if (doneTaskListResources.isInitialized()) {
                        if (getDoneTaskList().contains(taskId)) {
                            getDoneTaskList().refresh()
                        }
                    }

                    if (taskResetAndRemove) {
                        cacheTaskResource.resetTask()
                        taskResourceCache.remove(key)
                    }
                    // The claim is released last, after any reset and removal.
                    processingTaskSet.removeId(key)
                }
            })
            // true means the restart was handed to the manager, not that it succeeded; the outcome
            // arrives through restartCallback.
            return true
        }

        fun getPaintingTask(
            appContext: Application, id: String, from: String? = null
        ): MutableLiveData<Resource<PaintingTask>> {
            val key = getTaskCacheKey(id, from)
            // On a hit, the existing manager is asked to load its resource again and its LiveData
            // is returned. On a miss, a new manager is built and stored, and loadTaskResource is
            // not called here.
            var cacheTaskResource = taskResourceCache[key]
            LogUtils.logDebug("tag_data", "getPaintingTask, cacheTaskResource: $cacheTaskResource  | $from")
            if (cacheTaskResource != null) {
                cacheTaskResource.loadTaskResource()
                return cacheTaskResource.resourceLiveData
            }
            // findTaskBrief runs before the put, so its first step finds no manager for this key
            // and it goes on to the module and list caches.
            cacheTaskResource = createTaskResource(appContext, id, findTaskBrief(id), from)
            // Adding an eleventh manager evicts the least recently used one. An evicted task
            // cannot be saved or restarted through the cache until getPaintingTask or
            // getPaintingTaskProgress stores a manager for it again.
            taskResourceCache.put(key, cacheTaskResource)
            return cacheTaskResource.resourceLiveData
        }

        /**
         * Gets or creates the task's manager and returns the LiveData of its download progress.
         * With touch false a cached manager is read without marking it recently used.
         */
        fun getPaintingTaskProgress(
            appContext: Application, id: String, from: String? = null, touch: Boolean = true
        ): MutableLiveData<Int> {
            val key = getTaskCacheKey(id, from)
            // snapshot() copies the whole cache just to read one entry without reordering it. On a
            // miss, the put below marks the new manager as most recently used whatever touch says.
            var cacheTaskResource = if (touch) taskResourceCache[key] else taskResourceCache.snapshot()[key]
            if (cacheTaskResource == null) {
                cacheTaskResource = createTaskResource(appContext, id, findTaskBrief(id), from)
                taskResourceCache.put(key, cacheTaskResource)
            }
            return cacheTaskResource.progressLiveData
        }

        /**
         * 保存任务
         */
        fun saveTask(
            task: PaintingTask,
            taskDrawingFacility: TaskDrawingFacility?,
            releaseByComplete: Boolean = false,
            saveResultCallback: ResultCallback? = null,
            forceSave: Boolean = false,
            saveWhenPainting: Boolean
        ): Boolean {
            LogUtils.logDebug(
                "tag_save_task",
                "saveTask task.id=${task.id}, " +
                        "releaseByComplete=$releaseByComplete, " +
                        "forceSave=$forceSave, " +
                        "saveWhenPainting=$saveWhenPainting"
            )
            // forceSave skips only this in-progress check; the claim is still added and removed
            // below.
            if (!forceSave) {
                // 已在处理中
                if (processingTaskSet.containsId(task.id)) {
                    LogUtils.logVerbose("tag_save_task", "processingTaskSet contains task ")
                    // Returns false without calling saveResultCallback, unlike the missing-manager
                    // case below, which reports false through the callback as well.
                    return false
                }
            }
            //正常流程直接保存数据
            val cacheTaskResource = taskResourceCache[task.id]
            if (cacheTaskResource == null) {
                LogUtils.logVerbose("tag_save_task", "cacheTaskResource == null")
                saveResultCallback?.onComplete(false)
                return false
            }

            LogUtils.logDebug("tag_save_task", "processingTaskSet add task ${task.id}")
            // The claim is added only once a manager exists, so the early returns above leave
            // processingTaskSet unchanged.
            processingTaskSet.addId(task.id)
            // 保存任务
            cacheTaskResource.saveExecuteStatusAsync(
                taskDrawingFacility,
                releaseByComplete,
                saveWhenPainting,
                object : ResourceCallback<Boolean> {
                    // On failure, the callback hears false and the claim is released before
                    // anything is freed. With releaseByComplete, the manager is reset, dropped
                    // from the cache unless FeatureFlags.isAllowed returns true for this id, and
                    // the drawing facility is released.
                    override fun onFail(e: Throwable) {
                        LogUtils.logError("tag_save_task", "onFail")
                        LogUtils.logThrowable(e)
                        saveResultCallback?.onComplete(false)
                        processingTaskSet.removeId(task.id)

                        // 释放资源
                        if (releaseByComplete) {
                            cacheTaskResource.resetTask()
                            if (!FeatureFlags.isAllowed(task.id)) {
                                taskResourceCache.remove(task.id)
                            }
                            taskDrawingFacility?.release()
                        }
                    }

                    override fun onResult(result: Boolean) {
                        LogUtils.logDebug(
                            "tag_save_task",
                            "onResult task.id=${task.id}, " +
                                    "result=$result, " +
                                    "task.executeStatus=${task.executeStatus}"
                        )
                        // 已完成 / 已完成任务列表中包含此任务
                        if (doneTaskListResources.isInitialized()
                            && (task.executeStatus === ExecuteStatus.Done ||
                                    if (doneTaskListResources.isInitialized()) getDoneTaskList().contains(task.id) else false)
                        ) {
                            // The done loader is refreshed only if it already exists and either
                            // the task is now Done or the loader already lists it. A newly
                            // finished task therefore appears there, and a listed task that
                            // changed is reloaded.
                            LogUtils.logDebug("tag_save_task", "onResult localDoneTaskListResource.refreshTaskList()")
                            getDoneTaskList().refresh()
                        }

                        // 释放资源
                        if (releaseByComplete) {
                            // On success, resources are freed before saveResultCallback runs,
                            // which is the reverse of onFail, and the claim is removed last.
                            cacheTaskResource.resetTask()
                            if (!FeatureFlags.isAllowed(task.id)) {
                                LogUtils.logDebug("tag_save_task", "onResult paintingTaskMap.remove(${task.id})")
                                taskResourceCache.remove(task.id)
                            }
                            taskDrawingFacility?.release()
                        }

                        saveResultCallback?.onComplete(result)
                        processingTaskSet.removeId(task.id)
                        LogUtils.logDebug(
                            "tag_save_task",
                            "onResult  processingTaskSet.removeProcessTask(${task.id})"
                        )
                    }
                }
            )
            // true means the save was handed to the manager; success or failure comes through
            // saveResultCallback.
            return true
        }

        /**
         * 记录列表数据总数
         */
        fun setTaskListCount(taskListKey: String, totalCount: Int) {
            // Overwrites any earlier count. Nothing here removes entries, so a count outlives the
            // eviction of its list from taskListCache.
            taskListCounts[taskListKey] = totalCount
        }

        /**
         * 删除缓存中的全部任务,包括资源
         */
        @MainThread
        fun deleteAllTasks() {
            // Iterates a snapshot because deleteTask can remove entries from taskResourceCache. A
            // task that is already claimed is refused by deleteTask and keeps its entry.
            val snapshot = taskResourceCache.snapshot()
            for ((key, v) in snapshot) {
                deleteTaskQuietly(key, v)
            }
        }

        /**
         * Runs deleteTask with reset-and-remove and resource deletion both on and no callback, so
         * neither the result nor a refusal for a busy task is reported.
         */
        private fun deleteTaskQuietly(
            workId: String, taskResourceManager: PaintingTaskResourceManager
        ) {
            //非删除按钮触发,删除作品和资源
            deleteTask(workId, true, true, null)
        }

        /**
         * 删除单个任务。
         *
         * @param taskId  任务id
         * @param taskResetAndRemove  还原任务并移除该项
         */
        @MainThread
        fun deleteTask(
            taskId: String,
            taskResetAndRemove: Boolean = false,
            deleteResource: Boolean = true,
            onDeleteComplete: ResultCallback? = null
        ): Boolean {
            LogUtils.logDebug("tag_data", "deleteTask=$taskId  deleteResource=$deleteResource")
            // Same busy check as restartTask: returns false without calling onDeleteComplete.
            if (processingTaskSet.containsId(taskId)) {
                LogUtils.logError("tag_data", "deleteTask: cancel, the task is in processing")
                return false // 正在处理中
            }
            val cacheTaskResource = taskResourceCache[taskId]
            // The id is claimed whether or not a manager exists, so the direct-deletion path below
            // also blocks other operations on this id until its observer runs.
            processingTaskSet.addId(taskId)

            // With no cached manager, the stored state is deleted directly on the io scheduler and
            // the result is delivered on the main thread. Returning false here does not mean
            // nothing was deleted. The callback receives true on success, because
            // deleteTaskResource emits true.
            if (cacheTaskResource == null) {
                // The emitter is passed down so the work runs inside the Single. An exception
                // thrown by a helper call reaches onError, which releases the claim and reports
                // false.
                Single.create { emitter: SingleEmitter<Boolean> ->
                    deleteTaskResource(taskId, deleteResource, emitter)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Boolean> {
                        // The Disposable is not kept, so nothing here can cancel a deletion once
                        // it has started.
                        override fun onSubscribe(d: Disposable) {
                            // do nothing of subscribe operation.
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.logError("tag_data", "deleteTask " + e.message)
                            processingTaskSet.removeId(taskId)
                            onDeleteComplete?.onComplete(false)
                        }

                        override fun onSuccess(aBoolean: Boolean) {
                            processingTaskSet.removeId(taskId)
                            onDeleteComplete?.onComplete(aBoolean)
                        }
                    })
                return false
            }

            // With a manager present, deletion goes through it, in the same order as restartTask:
            // callback first, then on success the list refreshes, then optional reset and removal,
            // with the claim released last.
            cacheTaskResource.deleteExecutedTasksAsync(deleteResource, object : ResourceCallback<Boolean> {
                override fun onFail(e: Throwable) {
                    onDeleteComplete?.onComplete(false)
                    processingTaskSet.removeId(taskId)
                    if (taskResetAndRemove) {
                        cacheTaskResource.resetTask()
                        taskResourceCache.remove(taskId)
                    }
                }

                override fun onResult(result: Boolean) {
                    onDeleteComplete?.onComplete(result)

                    // 遍历所有列表任务，出现在该列表时，刷新列表
                    val taskListSnapshot = taskListCache.snapshot()
                    taskListSnapshot.entries.forEach { entry ->
                        val taskList = entry.value
                        if (taskList.containsTask(taskId)) {
                            taskList.refreshTaskList(false)
                        }
                    }

                    if (paintingTaskListResources.isInitialized()) {
                        if (getPaintingTaskList().contains(taskId)) {
                            // 刷新进行中列表
                            getPaintingTaskList().refresh()
                        }
                    }

                    if (doneTaskListResources.isInitialized()) {
                        if (getDoneTaskList().contains(taskId)) {
                            // 刷新已完成列表
                            getDoneTaskList().refresh()
                        }
                    }

                    // 需要还原任务状态的情况下，还原状态后移除该项
                    if (taskResetAndRemove) {
                        cacheTaskResource.resetTask()
                        taskResourceCache.remove(taskId)
                    }
                    processingTaskSet.removeId(taskId)
                }
            })
            // true means deletion was started through the cached manager; the outcome comes
            // through onDeleteComplete.
            return true
        }

        /**
         * Runs on the io scheduler inside the Single. It removes the stored task and its execution
         * state, then either deletes the resource or sets its status to None, and emits true if no
         * helper call throws.
         */
        private fun deleteTaskResource(workId: String, delete: Boolean, emitter: SingleEmitter<Boolean>) {
            PaintingTaskHelper.deleteTaskAndExecuteState(workId)
            if (delete) {
                PaintingTaskHelper.deleteTaskResource(workId)
            } else {
                PaintingTaskHelper.updateTaskResourceStatus(workId, ResourceStatus.None)
            }
            emitter.onSuccess(true)
        }

        /**
         * 任务结束下载
         */
        fun onDownloadComplete(taskId: String) {
            LogUtils.logDebug("tag_data", "downloadComplete, taskId: $taskId")
            val key = getTaskCacheKey(taskId)
            // Only a cached manager is notified. If the task's manager was evicted or never
            // created, nothing here handles the download result.
            val taskResourceManager = taskResourceCache[key] ?: return
            taskResourceManager.handleTaskResourceDownloadResult()
        }

        /**
         * 计算模块中列表的已完成数量
         */
        @WorkerThread
        fun countDoneTasksInModule(taskListKey: String): Int {
            var doneCount = 0
            // Returns 0 when the module has no stored info or no task ids. Both helper queries run
            // synchronously, which is why the method is marked @WorkerThread.
            val moduleThemeInfo = PaintingTaskHelper.queryModuleThemeInfo(taskListKey)
            if (moduleThemeInfo != null) {
                val taskIdList = moduleThemeInfo.taskIds
                if (!taskIdList.isNullOrEmpty()) {
                    val doneExecuteState = PaintingTaskHelper.queryExecuteStatesByStatus(ExecuteStatus.Done)
                    val doneIds = ArrayList<String>()
                    for (executeState in doneExecuteState) {
                        doneIds.add(executeState.idText)
                    }
                    // Counts matching id pairs between the module's tasks and all Done states. For
                    // example, module ids [a, b, c] with Done states for b, c and x give 2.
                    for (s in taskIdList) {
                        for (doneId in doneIds) {
                            if (doneId == s) {
                                doneCount++
                            }
                        }
                    }
                }
            }
            return doneCount
        }

        /**
         * Creates a DailyTaskList on first request and keeps it for the life of the process.
         * moduleType is used only at creation, so a later call with a different type gets the
         * existing source.
         */
        fun getModuleLiveData(moduleKey: String, moduleType: Int): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>?> {
            var resource = moduleResources[moduleKey]
            if (resource == null) {
                resource = DailyTaskList(moduleKey, moduleType)
                moduleResources[moduleKey] = resource
            }
            return resource.getState()
        }
    }
}
