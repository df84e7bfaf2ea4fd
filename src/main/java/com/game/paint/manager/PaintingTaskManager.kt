/*
 * Keeps process-wide caches of painting task resources and task list resources, and runs delete,
 * save and restart operations on them from the main thread. Each operation adds the task id to
 * processingTasks before the asynchronous work starts and removes it in every completion path, so
 * a second operation on the same id is refused while one is running. When an operation finishes,
 * each keyed list resource that contains the task is refreshed. The local list and the local done
 * list are invalidated only if they have already been created and hold the task. Task resources
 * are created on demand by getPaintingTask and getPaintingTaskProgress, using a brief found in the
 * cache or in lists that are already loaded.
 */
package com.game.paint.manager

import android.app.Application

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import com.game.paint.AppConfig
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.resource.PaintingTaskListHolder
import com.game.paint.manager.resource.PaintingTaskListResource
import com.game.paint.manager.resource.PaintingTaskResource
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.manager.resource.TaskOperationCallback
import com.game.paint.manager.resource.TaskStateStore
import com.game.paint.utils.Logger2
import com.game.paint.utils.TaskDrawingFacility
import com.game.paint.utils.TaskPersistenceUtil

import io.reactivex.disposables.Disposable

import mainthread.MainThreadSchedulers

import rx.AsyncCompletable
import rx.AsyncSingle
import rx.CompletableResultObserver
import rx.SingleResultEmitter
import rx.SingleResultObserver
import rx.SingleSubscribeAction

import schedulers.WorkerSchedulers

/**
 * All state and operations live in the companion object, so there is one shared set of caches per
 * process and no instance is ever needed.
 */
class PaintingTaskManager {
    /**
     * Gets true or false once for each accepted operation; a call refused because the id is
     * processing never invokes it, restartTask with no cached resource returns false without
     * calling it, while saveTask with no cached resource reports false at once.
     */
    interface ResultCallback {
        fun onResult(success: Boolean)
    }

    companion object {
        /**
         * List resources keyed by list key; they are created in getTaskList, never removed here,
         * and every post-operation refresh walks all of them.
         */
        val taskListResources = mutableMapOf<String, PaintingTaskListResource>()
        /**
         * Last progress value stored per list key by setTaskListProgress.
         */
        private val taskListProgress = mutableMapOf<String, Int>()
        /**
         * Task resources keyed by resolveTaskKey, which is the bare task id; entries are added by
         * getPaintingTask and getPaintingTaskProgress and leave through removeTaskResource or the
         * removeFromCache and release paths.
         */
        var taskResourceCache = mutableMapOf<String, PaintingTaskResource>()
        /**
         * Ids with an operation in flight; each operation adds its id before the async call and
         * removes it in its completion callbacks, and the set is exposed as processingTasksData.
         */
        val processingTasks = TaskStateStore()
        /**
         * Lazy so that isInitialized() lets refresh code skip a holder nobody has asked for,
         * instead of creating it only to invalidate it.
         */
        val localTaskListResourceDelegate = lazy { PaintingTaskListHolder(0) }
        val localDoneTaskListResourceDelegate =
            lazy { PaintingTaskListHolder(1) }

        fun setVerbose(verbose: Boolean) {
        }

        fun reset() {
        }

        /**
         * Deletes every cached task with removeFromCache and markDone set; ids not in the cache
         * are not touched, and ids already processing are skipped because deleteTask returns false
         * for them.
         */
        @MainThread
        fun deleteAllTasks() {
            taskResourceCache.keys.forEach { taskId ->
                deleteTask(taskId, removeFromCache = true, markDone = true, null)
            }
        }

        @MainThread
        fun deleteTask(
            taskId: String, removeFromCache: Boolean = false, markDone: Boolean = true,
            onResult: ResultCallback? = null
        ): Boolean {
            Logger2.d("tag_data", "deleteTask: $taskId")
            // Refuses a second operation on the same id; the caller gets false and onResult is not
            // called.
            if (processingTasks.isProcessing(taskId)) {
                Logger2.e("tag_data", "deleteTask: cancel, the task is in processing")
                return false
            }
            val taskResource = taskResourceCache[taskId]
            // Marked processing before either branch, so the id stays blocked until the matching
            // callback removes it.
            processingTasks.add(taskId)
            // With no cached resource, only the stored record is changed, on a background
            // scheduler, with the result delivered on the main thread; this branch returns false,
            // always reports false to onResult, and refreshes no list.
            if (null == taskResource) {
                AsyncSingle
                    .create(object : SingleSubscribeAction<Boolean> {
                        override fun subscribe(emitter: SingleResultEmitter<Boolean>) {
                            // startTask runs before the status change in both cases; markDone
                            // chooses between marking the record done and resetting its resource
                            // status to None.
                            TaskRecordStore.startTask(taskId)
                            if (markDone) {
                                TaskRecordStore.markDone(taskId)
                            } else {
                                TaskRecordStore.setResourceStatus(taskId, ResourceStatus.None)
                            }
                            emitter.onSuccess(false)
                        }
                    })
                    .subscribeOn(WorkerSchedulers.background())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(object : SingleResultObserver<Boolean> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {
                            Logger2.e("tag_data", "deleteTask " + e.message)
                            processingTasks.remove(taskId)
                            onResult?.onResult(false)
                        }

                        override fun onSuccess(t: Boolean) {
                            processingTasks.remove(taskId)
                            onResult?.onResult(t)
                        }
                    })
                return false
            }
            // With a cached resource the resource performs the deletion and this method returns
            // true at once; the outcome arrives through the callback below.
            taskResource.delete(markDone, object : TaskOperationCallback {
                override fun onResult(result: Any?) {
                    // The resource reports its result as Any?; a value that is not a Boolean makes
                    // this cast throw.
                    onResult(result as Boolean)
                }

                // On failure the caller hears false first, then the id is released; with
                // removeFromCache the resource is still released and dropped even though the
                // deletion failed.
                override fun onError(e: Throwable) {
                    onResult?.onResult(false)
                    processingTasks.remove(taskId)

                    if (removeFromCache) {
                        taskResource.release()
                        taskResourceCache.remove(taskId)
                    }
                }

                // Order on success: notify the caller, refresh every keyed list holding the task
                // without invalidation, invalidate existing local lists that hold it, drop it from
                // the cache if asked, and clear the processing mark last, so a caller callback
                // that retries at once still sees the task as processing.
                fun onResult(result: Boolean) {
                    onResult?.onResult(result)
                    taskListResources.entries.forEach { entry ->
                        val resource = entry.value
                        if (resource.containsTask(taskId)) {
                            resource.refreshTaskList(false)
                        }
                    }

                    if (localTaskListResourceDelegate.isInitialized() && localTaskListResource.containsTask(
                            taskId
                        )
                    ) {
                        localTaskListResource.invalidateList()
                    }
                    if (localDoneTaskListResourceDelegate.isInitialized() &&
                        localDoneTaskListResource.containsTask(taskId)
                    ) {
                        localDoneTaskListResource.invalidateList()
                    }

                    if (removeFromCache) {
                        taskResource.release()
                        taskResourceCache.remove(taskId)
                    }

                    processingTasks.remove(taskId)
                }
            })

            return true
        }

        /**
         * invalidate the task list specified by the task list key
         */
        fun invalidateTaskList(taskListKey: String) {
            // Unknown keys are ignored; no list resource is created here.
            val taskListResource = taskListResources[taskListKey]
            taskListResource?.invalidateList()
        }

        /**
         * Passes the invalidate flag on to the list resource; unknown keys are ignored.
         */
        fun refreshTaskList(taskListKey: String, invalidate: Boolean) {
            val taskListResource = taskListResources[taskListKey]
            taskListResource?.refreshTaskList(invalidate)
        }

        /**
         * Observer for fire-and-forget completables: completion does nothing and only errors are
         * logged.
         */
        class CompletableLogObserver : CompletableResultObserver {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                Logger2.e("tag_data", e.message)
            }
        }

        /**
         * update the task in background and don't notify invalidate to the list.
         * Use this function if need to update the task in the list,
         * and avoid to cause the change of contents in the list
         */
        fun updateTaskListInBackground(
            taskId: String, taskListKey: String, ordinal: Int, version: Boolean, mark: Boolean
        ) {
            // The record update runs on a background scheduler; no list resource is refreshed, and
            // the caller gets no completion signal, only an error log on failure.
            AsyncCompletable.create {
                TaskRecordStore.update(taskId, taskListKey, ordinal, version, mark)
                it.onComplete()
            }
                .subscribeOn(WorkerSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(CompletableLogObserver())
        }

        /**
         * update the task list specified by the task id
         */
        fun updateTaskState(taskId: String, invalidate: Boolean = true) {
            // The invalidate flag reaches only keyed lists that contain the task; the local lists,
            // when created and holding the task, are invalidated whatever the flag says.
            taskListResources.forEach { (key, value) ->
                if (value.containsTask(taskId)) {
                    value.refreshTaskList(invalidate)
                }
            }
            if (localTaskListResourceDelegate.isInitialized() && localTaskListResource.containsTask(taskId)) {
                localTaskListResource.invalidateList()
            }
            if (localDoneTaskListResourceDelegate.isInitialized() && localDoneTaskListResource.containsTask(taskId)) {
                localDoneTaskListResource.invalidateList()
            }
        }

        /**
         * The key is the task id unchanged and taskListKey has no effect, so resolveTaskKey("t1",
         * "listA") and resolveTaskKey("t1") both give "t1" and share one cache entry and one
         * processing mark.
         */
        fun resolveTaskKey(taskId: String, taskListKey: String? = null): String {
            return taskId
        }

        /**
         * Drops the cache entry without releasing the resource or touching the processing set.
         */
        fun removeTaskResource(taskId: String, taskListKey: String?) {
            val key = resolveTaskKey(taskId, taskListKey)
            taskResourceCache.remove(key)
        }

        /**
         * Completion handler for saveTask; it carries what is needed to refresh lists, release the
         * resource and drawing facility, and clear the processing mark after the resource's save
         * finishes.
         */
        class SaveTaskCallback(
            private val task: PaintingTask,
            private val releaseByComplete: Boolean,
            private val taskResource: PaintingTaskResource,
            private val taskDrawingFacility: TaskDrawingFacility?,
            private val onResult: ResultCallback?
        ) : TaskOperationCallback {
            override fun onResult(result: Any?) {
                onResult(result as Boolean)
            }

            override fun onError(e: Throwable) {
                onResult?.onResult(false)
                processingTasks.remove(task.taskId)
                // With releaseByComplete the resource and drawing facility are released even on
                // failure; a persisted task keeps its cache entry, while an unpersisted one is
                // removed.
                if (releaseByComplete) {
                    taskResource.release()
                    val persisted =
                        TaskPersistenceUtil.PersistenceChecker.isPersisted(task.taskId)
                    if (!persisted) {
                        taskResourceCache.remove(task.taskId)
                    }
                    taskDrawingFacility?.release()
                }
            }

            fun onResult(result: Boolean) {
                Logger2.d("tag_data", "saveTask.onResult: " + result)
                taskListResources.forEach { (key, resource) ->
                    if (resource.containsTask(task.taskId)) {
                        resource.refreshTaskList(false)
                    }
                }
                if (localTaskListResourceDelegate.isInitialized() && localTaskListResource.containsTask(
                        task.taskId
                    )
                ) {
                    localTaskListResource.invalidateList()
                }
                // The done list is invalidated when the saved task now has Done status or the list
                // already contains it, so a task that just finished is picked up and a listed
                // task's change is shown; a task with any other status that is not in the list
                // leaves it alone.
                if (localDoneTaskListResourceDelegate.isInitialized()) {
                    val isDone =
                        task.executeStatus == ExecuteStatus.Done ||
                                localDoneTaskListResource.containsTask(task.taskId)
                    if (isDone) {
                        localDoneTaskListResource.invalidateList()
                    }
                }

                if (releaseByComplete) {
                    taskResource.release()
                    val persisted =
                        TaskPersistenceUtil.PersistenceChecker.isPersisted(task.taskId)
                    if (!persisted) {
                        taskResourceCache.remove(task.taskId)
                    }
                    taskDrawingFacility?.release()
                }
                // The caller is notified after the release and before the processing mark is
                // cleared.
                onResult?.onResult(result)

                processingTasks.remove(task.taskId)
                Logger2.d("tag_data", "saveTask.onResult-")
            }
        }

        fun saveTask(
            task: PaintingTask,
            taskDrawingFacility: TaskDrawingFacility?,
            releaseByComplete: Boolean = false,
            onResult: ResultCallback? = null,
            internalNotify: Boolean = false,
            refreshWithoutUpdateLiveData: Boolean
        ): Boolean {
            Logger2.d(
                "tag_data",
                "saveTask: $task, releaseByComplete: $releaseByComplete"
            )
            // internalNotify skips the busy check, so a save can start while the id is already
            // marked processing.
            if (!internalNotify && processingTasks.isProcessing(task.taskId)) {
                return false
            }

            var taskResource = taskResourceCache[task.taskId]
            // No cached resource: report false at once and leave the task unmarked.
            if (null == taskResource) {
                onResult?.onResult(false)
                return false
            }

            processingTasks.add(task.taskId)
            // Returns true as soon as the save is handed off; the result arrives through
            // SaveTaskCallback.
            taskResource.save(taskDrawingFacility, releaseByComplete, refreshWithoutUpdateLiveData, SaveTaskCallback(
                task,
                releaseByComplete, taskResource, taskDrawingFacility, onResult
            ))
            return true
        }

        fun restartTask(
            taskId: String,
            removeFromCacheByComplete: Boolean = false,
            taskListKey: String? = null,
            onResult: ResultCallback? = null
        ): Boolean {
            Logger2.d("tag_data", "restartTask: $taskId")
            // The processing mark and cache use taskKey, while the list lookups below use taskId;
            // since resolveTaskKey returns the id, they are the same value.
            val taskKey = resolveTaskKey(taskId, taskListKey)
            if (processingTasks.isProcessing(taskKey)) {
                Logger2.e("tag_data", "restartTask: cancel, the task is in processing")
                return false
            }
            val taskResource = taskResourceCache[taskKey]
            // Without a cached resource there is no restart and no callback.
            if (null == taskResource) {
                return false
            }
            processingTasks.add(taskKey)
            // taskListKey is passed on to the resource; success and failure handling mirror
            // deleteTask, with removeFromCacheByComplete in place of removeFromCache.
            taskResource.restart(taskListKey, object : TaskOperationCallback {
                override fun onResult(result: Any?) {
                    onResult(result as Boolean)
                }

                override fun onError(e: Throwable) {
                    onResult?.onResult(false)
                    processingTasks.remove(taskKey)
                    if (removeFromCacheByComplete) {
                        taskResource.release()
                        taskResourceCache.remove(taskKey)
                    }
                }

                fun onResult(result: Boolean) {
                    onResult?.onResult(result)

                    taskListResources.entries.forEach { entry ->
                        val resource = entry.value
                        if (resource.containsTask(taskId)) {
                            resource.refreshTaskList(false)
                        }
                    }
                    if (localTaskListResourceDelegate.isInitialized() && localTaskListResource.containsTask(
                            taskId
                        )
                    ) {
                        localTaskListResource.invalidateList()
                    }
                    if (localDoneTaskListResourceDelegate.isInitialized() &&
                        localDoneTaskListResource.containsTask(taskId)
                    ) {
                        localDoneTaskListResource.invalidateList()
                    }
                    if (removeFromCacheByComplete) {
                        taskResource.release()
                        taskResourceCache.remove(taskKey)
                    }

                    processingTasks.remove(taskKey)
                }

            })
            return true
        }

        fun onDownloadComplete(taskId: String) {
            Logger2.d("tag_data", "downloadComplete, taskId: $taskId")
            val taskKey = resolveTaskKey(taskId)
            // Tasks not in the cache are ignored; a download notice never creates a resource.
            val taskResource = taskResourceCache[taskKey] ?: return
            taskResource.onDownloaded()
        }

        /**
         * Reading this getter creates the holder, so code that only wants to refresh checks the
         * delegate's isInitialized() first.
         */
        val localDoneTaskListResource: PaintingTaskListHolder
            get() = localDoneTaskListResourceDelegate.value
        val localDoneTaskListData: MutableLiveData<Resource<PaintingTaskBriefList?>>
            get() = localDoneTaskListResource.liveData()
        val localTaskListResource: PaintingTaskListHolder
            get() = localTaskListResourceDelegate.value

        /**
         * Invalidates only the local lists that already exist.
         */
        fun refreshLocalTaskLists() {
            if (localTaskListResourceDelegate.isInitialized()) {
                localTaskListResource.invalidateList()
            }
            if (localDoneTaskListResourceDelegate.isInitialized()) {
                localDoneTaskListResource.invalidateList()
            }
        }

        val localTaskListData: MutableLiveData<Resource<PaintingTaskBriefList?>>
            get() = localTaskListResource.liveData()

        /**
         * Forces invalidation on every keyed list; the local lists are not touched here.
         */
        fun refreshAllTaskLists() {
            taskListResources.entries.forEach { entry ->
                entry.value.refreshTaskList(true)
            }
        }

        /**
         * get the set of the tasks which are in processing
         */
        val processingTasksData: LiveData<Set<String>>
            get() = processingTasks.data

        /**
         * Creates the local list holder if needed, but does not invalidate a holder that already
         * exists.
         */
        fun refreshLocalTaskList() {
            // Reading the property creates the lazy local task list resource
            localTaskListResource
        }

        /**
         * The task may need a [PaintingTaskBrief] to initialize,
         * this function provides a way to use [PaintingTaskBrief] while creating a [PaintingTaskResource].
         */
        fun findTaskBrief(id: String): PaintingTaskBrief? {
            // Try in-memory first
            val mem = taskResourceCache[id]
            // Search order: the cached resource's brief, then the loaded local list, then each
            // keyed list's loaded page in map insertion order; the first match wins.
            if (null != mem?.getBrief()) {
                return taskResourceCache[id]?.getBrief()
            }

            // Otherwise try the local task list resource
            if (localTaskListResourceDelegate.isInitialized()) {
                // Only data that is already loaded is searched; a list with no value or a null
                // brief list is skipped, and nothing is fetched.
                localTaskListResource.liveData().value?.data?.briefs?.forEach { brief ->
                    if (brief.taskId == id) {
                        return brief
                    }
                }
            }

            taskListResources.forEach { (key, value) ->
                value.listState.value?.data?.forEach { brief ->
                    if (brief.taskId == id) {
                        return brief
                    }
                }
            }
            return findCachedTaskBrief(id)
        }

        fun findCachedTaskBrief(id: String): PaintingTaskBrief? {
            return null
        }

        /**
         * find the task list key which the task with specified id in.
         * If the task belongs to nothing, return null
         */
        fun findTaskListKey(taskId: String): String? {
            // Only lists whose current state is SUCCESS are searched; mutableMapOf keeps insertion
            // order, so if lists "a" and "b" both hold the id, the key of whichever list was added
            // first is returned.
            taskListResources.forEach { (key: String, value: PaintingTaskListResource) ->
                val resource = value
                val state = resource.listState.value
                if (state != null && state.status == Status.SUCCESS) {
                    state.data?.forEach { brief ->
                        if (brief.taskId == taskId) {
                            return resource.getTaskListKey()
                        }
                    }
                }
            }
            return null
        }

        /**
         * get or create the assigned [PaintingTaskResource] and returns its [LiveData] of PaintingTask
         */
        fun getPaintingTask(
            appContext: Application,
            id: String,
            taskListKey: String? = null
        ): MutableLiveData<Resource<PaintingTask?>> {
            // On a hit the resource is touched and its existing LiveData returned; on a miss a new
            // resource seeded from findTaskBrief is created and cached under the same key.
            val key = resolveTaskKey(id, taskListKey)
            var taskResource = taskResourceCache[key]
            Logger2.d(
                "tag_data",
                "getPaintingTask, cacheTaskResource: $taskResource  | $taskListKey"
            )
            if (null != taskResource) {
                taskResource.touch()
                return taskResource.taskLiveData()
            }
            taskResource = createTaskResource(appContext, id, findTaskBrief(id), taskListKey)
            taskResourceCache[key] = taskResource
            return taskResource.taskLiveData()
        }

        /**
         * get or create the assigned [PaintingTaskResource] and returns its [LiveData] of the progress of the task.
         */
        fun getPaintingTaskProgress(
            appContext: Application,
            id: String,
            taskListKey: String? = null,
            touch: Boolean = true
        ): MutableLiveData<Int> {
            val key = resolveTaskKey(id, taskListKey)
            var taskResource = taskResourceCache[key]

            Logger2.d(
                "tag_data",
                "getPaintingTaskProgress, cacheTaskResource: $taskResource"
            )
            if (null != taskResource) {
                // With touch = false, progress is read without touching the resource.
                if (touch) {
                    taskResource.touch()
                }
                return taskResource.progressLiveData()
            }
            taskResource = createTaskResource(
                appContext,
                id,
                findTaskBrief(id),
                taskListKey
            )
            taskResourceCache[key] = taskResource
            return taskResource.progressLiveData()
        }

        /**
         * create a new [PaintingTaskResource]
         */
        private fun createTaskResource(
            application: Application,
            taskId: String,
            taskBrief: PaintingTaskBrief?, taskListKey: String? = null
        ): PaintingTaskResource {
            // Creation goes ahead only when the debug flag check passes; otherwise a
            // RuntimeException propagates to the getPaintingTask or getPaintingTaskProgress caller
            // and nothing is cached.
            if (!AppConfig.DebugFlags.isEnabled()) {
                throw RuntimeException("Should not be here")
            }
            return PaintingTaskResource(application, taskId, taskBrief)
        }

        /**
         * get the [LiveData] of the resource of a painting task list
         */
        fun getTaskList(
            taskListKey: String,
            pickle: Boolean,
            immediately: Boolean,
            isDoneTasks: Boolean = false,
            from: String = ""
        ): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> {
            // An existing resource for the key is returned unchanged, so pickle, immediately,
            // isDoneTasks and from take effect only on the first call for a key.
            var taskListResource = taskListResources[taskListKey]
            if (null != taskListResource) {
                return taskListResource.listState
            }
            taskListResource =
                PaintingTaskListResource(taskListKey, pickle, immediately, isDoneTasks, from)
            taskListResources[taskListKey] = taskListResource
            return taskListResource.listState
        }

        fun setTaskListProgress(taskListKey: String, progress: Int) {
            taskListProgress[taskListKey] = progress
        }

        /**
         * Keys that were never set report 0.
         */
        fun getTaskListProgress(taskListKey: String): Int {
            return taskListProgress[taskListKey] ?: 0
        }
    }
}
