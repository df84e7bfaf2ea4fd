/*
 * Prepares one painting task's resources and publishes the outcome as LiveData: resourceLiveData
 * carries loading, success or error for the PaintingTask, and progressLiveData carries a 0..100
 * bar value. Each prepare flow runs its steps on the io scheduler and delivers through
 * buildTaskObserver on the main thread. The steps are: resolve the brief, store the resource
 * status in the database, unzip or verify files, then load the config and execute state. When
 * files are missing, the flow hands its emitter to a download callback and the Single completes
 * from there. Save, delete and restart of the execute state form a second group that shows loading
 * and then restores the previous resource value; prepareDisposable and taskDisposable let a new
 * flow of either group dispose the running one. Between real progress steps, a main-looper Handler
 * raises the bar by one every 500 ms.
 */
package com.game.paint.manager.resource

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.ResourceStatus
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.getTaskPath
import com.game.paint.manager.hasEnoughSpace
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.FeatureFlags
import com.game.paint.utils.FileUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.TaskDrawingFacility
import analytics2.CrashReporter
import download.DownloadManager
import event.FragmentRegistry
import event.PaintingTaskChangeEvent
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class PaintingTaskResourceManager(
    val appContext: Context,
    val taskId: String,
    var brief: PaintingTaskBrief?
) {

    /**
     * 22 serves both as a Handler message id and as the value the simulated prepare progress stops
     * at; 95 is only a message id, and its ticks run up to 100.
     */
    companion object {
        const val PREPARE_PROGRESS_MSG = 22
        const val DOWNLOAD_PROGRESS_MSG = 95

        /**
         * Runs on the io thread. Removes the execute state rows and then either the resource rows
         * or, with deleteResource false, only resets the resource status to None. It then removes
         * all task files, anim and execute-state files included. The emitted flag reflects the
         * database step alone: true when either deletion removed at least one row, whatever
         * deleteTaskFiles returns.
         */
        private fun deleteExecutedTasks(
            manager: PaintingTaskResourceManager,
            deleteResource: Boolean,
            emitter: SingleEmitter<Boolean>
        ) {
            val start = System.currentTimeMillis()
            val deleteCount = PaintingTaskHelper.deleteTaskAndExecuteState(manager.taskId)
            val deleteResourceCount = if (deleteResource) {
                PaintingTaskHelper.deleteTaskResource(manager.taskId)
            } else {
                PaintingTaskHelper.updateTaskResourceStatus(manager.taskId, ResourceStatus.None)
                // Resetting the status counts as zero resource rows removed.
                0
            }
            LogUtils.logDebug("tag_data", "Delete executed data tasks ${System.currentTimeMillis() - start} ms")

            manager.deleteTaskFiles(true)
            emitter.onSuccess(deleteCount > 0 || deleteResourceCount > 0)
        }

        /**
         * Runs on the io thread. Clears the task's files and, only when at least one delete
         * succeeded, resets the resource status to None, so the next loadTaskResource takes the
         * download branch. It then writes a fresh Processing execute state. Emits true when the
         * insert returned a non-negative id.
         */
        private fun restartExecutedTasks(
            manager: PaintingTaskResourceManager,
            emitter: SingleEmitter<Boolean>
        ) {
            val start = System.currentTimeMillis()
            val deleteFileResult = manager.deleteTaskFiles(true)
            if (deleteFileResult) {
                PaintingTaskHelper.updateTaskResourceStatus(manager.taskId, ResourceStatus.None)
            }

            // The fresh state has an empty region string and the current section count, and it
            // keeps the task's auto-save flag.
            val dbResult = PaintingTaskHelper.insertExecuteState(
                manager.taskId,
                "",
                ExecuteStatus.Processing,
                manager.task.getSectionCount(),
                isAutoSave = manager.task.isAutoSave
            )
            LogUtils.logDebug("tag_data", "Restart executed data tasks ${System.currentTimeMillis() - start} ms")
            emitter.onSuccess(dbResult >= 0)
        }

        /**
         * Runs on the io thread. Stores the accumulated paint time, painted region ids and execute
         * status in the database, and in some cases writes the current picture and a preview image
         * to disk. Afterwards the cached brief gets the new status and a PaintingTaskChangeEvent
         * is posted with it. Emits true when the insert returned a non-negative id.
         */
        private fun saveExecuteStatusSync(
            deleteResource: Boolean,
            taskFacility: TaskDrawingFacility?,
            manager: PaintingTaskResourceManager,
            saveWhenPainting: Boolean,
            emitter: SingleEmitter<Boolean>
        ) {
            // In this path deleteResource only cancels the facility's rendering; nothing is
            // deleted here.
            if (deleteResource) {
                taskFacility?.cancelRender()
            }

            val start = System.currentTimeMillis()

            val executedSectionsInfo = manager.task.getRegionIdsString()
            val executedStatus = manager.task.getExecuteStatus()
            var paintSeconds = manager.task.consumeElapsedSeconds()

            // The previously stored state decides how paint time is combined below and whether
            // this counts as a first save.
            val endState = PaintingTaskHelper.queryExecuteState(manager.taskId)

            LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus id=${manager.taskId}, executedSectionsInfo=$executedSectionsInfo")
            LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus id=${manager.taskId}, executedStatus=${executedStatus.name}")
            LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus id=${manager.taskId}, oldStatus=${endState?.statusText}")

            // With a stored state, the session seconds are added to the stored total, e.g. 30 now
            // plus 120 stored gives 150; a stored total of 0 or less turns the result into -1.
            // Without a stored state this is the first save, reported as FirstBack with the
            // session seconds alone.
            if (endState != null) {
                paintSeconds = if (endState.secondsValue > 0) {
                    paintSeconds + endState.secondsValue
                } else {
                    -1
                }
            } else {
                EventTracker.reportEventWithParams("PaintingTaskActivity_FirstBack", Bundle().apply {
                    putString("cardName", manager.taskId)
                    putInt("time", paintSeconds)
                })
            }
            // The finish event needs a positive total, so a -1 from the branch above never reports
            // it.
            if (ExecuteStatus.Done == executedStatus && paintSeconds > 0) {
                EventTracker.reportEventWithParams("TaskFinishedActivity_PaintingFinished", Bundle().apply {
                    putString("cardName", manager.taskId)
                    putInt("time", paintSeconds)
                })
            }

            LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus id=${manager.taskId}, saveTaskExecuteStatusSync")
            val dbId = PaintingTaskHelper.insertExecuteState(
                manager.taskId,
                executedSectionsInfo,
                executedStatus,
                manager.task.getSectionCount(),
                paintSeconds,
                manager.task.isAutoSave
            )
            LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus saveTask into db dbId=$dbId")
            manager.task.setStartTime(0L)

            LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus saveWhenPainting=$saveWhenPainting")
            // Images are written only when saveWhenPainting is false, a facility is given and the
            // painted region count differs from the section count, e.g. 40 of 50 regions painted.
            if (!saveWhenPainting && taskFacility != null && taskFacility.task.getRegionIds().size != taskFacility.task.getSectionCount()) {
                LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus it.useSVG()=${taskFacility.isSvgLoaded()}")
                // With the SVG loaded the composite bitmap is saved, otherwise the current bitmap;
                // an RGB_565 bitmap goes to the separate 565 path.
                val bmp = if (taskFacility.isSvgLoaded()) {
                    taskFacility.getCompositeBitmap(manager.appContext)
                } else {
                    taskFacility.getCurrentBitmap(manager.appContext)
                }
                if (bmp != null) {
                    val picPath = if (bmp.config == Bitmap.Config.RGB_565) {
                        manager.task.getExecuted565Path(manager.appContext)
                    } else {
                        manager.task.getExecutedPath(manager.appContext)
                    }
                    val picFile = File(picPath)
                    // The old picture is deleted first and the PNG is written to a temporary path,
                    // then renamed onto the target, so the target is never written in place; the
                    // final delete only has an effect when the rename did not happen.
                    picFile.delete()

                    val tempPath = manager.task.getExecutedTmpPath(manager.appContext)
                    FileOutputStream(tempPath).use { outputStream ->
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                    }
                    val tempFile = File(tempPath)
                    tempFile.renameTo(picFile)
                    tempFile.delete()
                }

                // A null brief passes task type 0.
                val previewBmp = taskFacility.createPreviewBitmap(
                    manager.appContext,
                    manager.brief?.taskTypeValue ?: 0
                )
                val previewPath = manager.task.getPreviewPath(manager.appContext)
                val previewTempPath = manager.task.getPreviewTmpPath(manager.appContext)

                FileOutputStream(previewTempPath).use { outputStream ->
                    previewBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    // The preview bitmap is recycled inside the use block right after compressing,
                    // so it must not be used past this point.
                    previewBmp.recycle()
                    outputStream.flush()
                }

                val previewFile = File(previewPath)
                val previewTempFile = File(previewTempPath)
                previewTempFile.renameTo(previewFile)
                previewTempFile.delete()
                LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus update file")
            }

            LogUtils.logDebug("tag_save_task", "Save executed data tasks ${System.currentTimeMillis() - start} ms")

            // The cached brief may be null; the event is posted with whatever was found, its
            // execute status refreshed from the in-memory task.
            val taskBrief = TaskCacheManager.findTaskBrief(manager.task.getTaskId())
            PaintingTaskHelper.checkPreviewFiles(taskBrief)
            taskBrief?.executeStatus = manager.task.getExecuteStatus()
            FragmentRegistry.post(PaintingTaskChangeEvent(manager.task.getTaskId(), taskBrief))
            emitter.onSuccess(dbId >= 0)
        }

        /**
         * Runs on the io thread for handleTaskAnim and fails the Completable when neither the
         * constructor nor the database has a brief. An anim zip already on disk is unzipped and
         * loaded here. Otherwise a non-empty anim URL starts a download, and its callback calls
         * handleTaskAnim again, which then finds the zip.
         */
        private fun checkTaskAnim(manager: PaintingTaskResourceManager, emitter: CompletableEmitter) {
            var task = manager.brief
            if (task == null) {
                task = PaintingTaskHelper.queryPaintingTaskBrief(manager.taskId)
            }
            if (task == null) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("Invalid data"))
                    CrashReporter.reportException(RuntimeException("handleTaskAnim invalid data: task is null"))
                }
                return
            }

            // Only the zip's presence decides the branch, not whether it was unzipped before, so
            // an existing zip is unpacked again on every call.
            val animFilePath = PaintingTask.getAnimZipPath(manager.appContext, manager.taskId)
            val animFile = File(animFilePath)
            if (animFile.exists()) {
                manager.unzipTaskAnimFile()
                manager.loadTaskAnimData()
            } else if (!TextUtils.isEmpty(task.animGifUrl)) {
                // download anim file
                manager.downloadTaskAnimFile()
            }
        }

        /**
         * Handler callback on the main looper. Each tick raises the bar by one and schedules the
         * next tick 500 ms later. Prepare ticks stop once the value reaches 22, download ticks at
         * 100, e.g. a bar at 90 runs 91..100 over about five seconds. Returning false also lets
         * the Handler's own handleMessage run.
         */
        private fun handleProgressMessage(manager: PaintingTaskResourceManager, msg: Message): Boolean {
            if (msg.what == PREPARE_PROGRESS_MSG) {
                // Before the first posted value is dispatched the LiveData holds null, which
                // counts as 0; a real value posted in between becomes the base of the next tick.
                val progress = (manager.progressLiveData.value ?: 0)
                if (progress < PREPARE_PROGRESS_MSG) {
                    manager.postProgress(progress + 1)
                    manager.sendDelayedProgress(PREPARE_PROGRESS_MSG)
                }
            } else if (msg.what == DOWNLOAD_PROGRESS_MSG) {
                val progress = (manager.progressLiveData.value ?: 0)
                if (progress < 100) {
                    manager.postProgress(progress + 1)
                    manager.sendDelayedProgress(DOWNLOAD_PROGRESS_MSG)
                }
            }
            return false
        }
    }

    /**
     * Disposable of the running prepare flow, set in buildTaskObserver's onSubscribe and cleared
     * on its terminal events.
     */
    private var prepareDisposable: Disposable? = null
    /**
     * Disposable of the running save, delete or restart flow; it is public, so code outside this
     * class can read or dispose it.
     */
    var taskDisposable: Disposable? = null
    /**
     * In-memory task that every flow fills and emits; its title falls back to the id when there is
     * no brief.
     */
    var task = PaintingTask(appContext, taskId, brief?.title ?: taskId)
    val resourceLiveData = MutableLiveData<Resource<PaintingTask>>()
    val progressLiveData = MutableLiveData<Int>()
    /**
     * Ticks run on the main thread whichever thread scheduled them.
     */
    val progressHandler = Handler(Looper.getMainLooper()) { message -> handleProgressMessage(this, message) }

    /**
     * Event name for resource failures, also used by the download callbacks.
     */
    val errorEventName: String
        get() = "ResourceError"

    /**
     * Starts preparation as soon as the manager is built. This block must stay below the property
     * declarations, because Kotlin runs initializers in order and these calls use resourceLiveData
     * and progressHandler. Because loadTaskResource sets LiveData values directly, the constructor
     * must run on the main thread.
     */
    init {
        loadTaskResource()
        handleTaskAnim()
    }

    /**
     * Deletes the task's execute state and files in the background, first disposing any running
     * save, delete or restart. Observers see loading and then the value that was there before. If
     * there was none, they get success with the task, or an error with the task on failure. The
     * callback receives the emitted flag or the throwable.
     */
    @MainThread
    open fun deleteExecutedTasksAsync(
        deleteResource: Boolean,
        callback: ResourceCallback<Boolean>?
    ) {
        // An empty id addresses no rows or files, so the callback gets false at once and loading
        // is never shown.
        if (TextUtils.isEmpty(taskId)) {
            callback?.onResult(false)
            return
        }

        // Only the newest execute-state flow may deliver to resourceLiveData and its callback.
        if (taskDisposable != null && !taskDisposable!!.isDisposed) {
            taskDisposable!!.dispose()
        }
        taskDisposable = null

        val old = resourceLiveData.value
        resourceLiveData.value = Resource.loading(null)
        Single.create<Boolean> { emitter ->
            deleteExecutedTasks(this, deleteResource, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {

                override fun onSubscribe(disposable: Disposable) {
                    taskDisposable = disposable
                }

                override fun onSuccess(value: Boolean) {
                    // The previous value is restored rather than replaced, so this flow never
                    // leaves a new resource state behind.
                    resourceLiveData.value = old ?: Resource.success(task)
                    callback?.onResult(value)
                    taskDisposable = null
                }

                override fun onError(e: Throwable) {
                    LogUtils.logVerboseWithTrace("tag_data", "saveTaskTaskResourceStatusSync, onError", e)
                    resourceLiveData.value = old ?: Resource.error(e.message, task)
                    callback?.onFail(e)
                    taskDisposable = null
                }

            })
    }

    /**
     * Same pattern as deleteExecutedTasksAsync around restartExecutedTasks, which clears files and
     * writes a fresh Processing state so painting starts over.
     */
    open fun restartExecutedTasksAsync(
        reserved: String?,
        callback: ResourceCallback<Boolean>?
    ) {
        if (TextUtils.isEmpty(taskId)) {
            callback?.onResult(false)
            return
        }

        if (taskDisposable != null && !taskDisposable!!.isDisposed) {
            taskDisposable!!.dispose()
        }
        taskDisposable = null

        val old = resourceLiveData.value
        resourceLiveData.value = Resource.loading(null)
        Single.create<Boolean> { emitter ->
            restartExecutedTasks(this, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {

                override fun onSubscribe(disposable: Disposable) {
                    taskDisposable = disposable
                }

                override fun onSuccess(value: Boolean) {
                    resourceLiveData.value = old ?: Resource.success(task)
                    callback?.onResult(value)
                    taskDisposable = null
                }

                override fun onError(e: Throwable) {
                    LogUtils.logVerboseWithTrace("tag_data", "saveTaskTaskResourceStatusSync, onError", e)
                    resourceLiveData.value = old ?: Resource.error(e.message, task)
                    callback?.onFail(e)
                    taskDisposable = null
                }

            })
    }

    /**
     * Same pattern as deleteExecutedTasksAsync around saveExecuteStatusSync; failures are also
     * logged at error level and through logThrowable.
     */
    open fun saveExecuteStatusAsync(
        taskFacility: TaskDrawingFacility?,
        deleteResource: Boolean = false,
        saveWhenPainting: Boolean,
        callback: ResourceCallback<Boolean>?
    ) {
        LogUtils.logDebug("tag_save_task", "handleSaveExecuteStatus id=$taskId, deleteResource=$deleteResource, saveWhenPainting=$saveWhenPainting")
        if (TextUtils.isEmpty(taskId)) {
            callback?.onResult(false)
            return
        }

        if (taskDisposable != null && !taskDisposable!!.isDisposed) {
            taskDisposable!!.dispose()
        }
        taskDisposable = null

        val old = resourceLiveData.value
        resourceLiveData.value = Resource.loading(null)
        Single.create<Boolean> { emitter ->
            saveExecuteStatusSync(deleteResource, taskFacility, this, saveWhenPainting, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {

                override fun onSubscribe(disposable: Disposable) {
                    taskDisposable = disposable
                }

                override fun onSuccess(value: Boolean) {
                    LogUtils.logDebug("tag_save_task", "saveTaskTaskResourceStatusSync onSuccess")
                    resourceLiveData.value = old ?: Resource.success(task)
                    callback?.onResult(value)
                    taskDisposable = null
                }

                override fun onError(e: Throwable) {
                    LogUtils.logErrorWithTrace("tag_save_task", "saveTaskTaskResourceStatusSync onError", e)
                    LogUtils.logThrowable(e)
                    resourceLiveData.value = old ?: Resource.error(e.message, task)
                    callback?.onFail(e)
                    taskDisposable = null
                }

            })
    }

    /**
     * Loads the task's animation. For ids FeatureFlags allows, the zip is unzipped and loaded
     * directly on the calling thread. For other ids, checkTaskAnim runs on io and TaskAnimObserver
     * only logs its errors. Called from init, and again by TaskAnimDownloadCallback once the anim
     * zip has arrived.
     */
    fun handleTaskAnim() {
        LogUtils.logDebug("tag_data", "handleTaskAnim, id: $taskId")
        if (TextUtils.isEmpty(taskId)) {
            return
        }

        // Both branches unpack and load; only the allowed ids skip the file and URL checks.
        if (FeatureFlags.isAllowed(taskId)) {
            unzipTaskAnimFile()
            loadTaskAnimData()
        } else {
            Completable.create { checkTaskAnim(this, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskAnimObserver())
        }
    }

    /**
     * Main entry for preparing a task. Ids FeatureFlags allows go to prepareOfflineApkTask.
     * Otherwise, any running prepare flow is disposed and the steps below run on io, ending in
     * buildTaskObserver. When a download is needed, the Single stays open until the download
     * callback emits.
     */
    fun loadTaskResource() {
        LogUtils.logDebug("tag_data", "handleTaskResource, id: $taskId")
        // Progress restarts at 0 on every call, even for an invalid id.
        postProgress(0)
        if (TextUtils.isEmpty(taskId)) {
            LogUtils.logDebug("tag_data", "Invalid data")
            resourceLiveData.value = Resource.error("Invalid data", null)
            CrashReporter.reportException(RuntimeException("handleTaskResource invalid data: id is empty"))
            return
        }
        if (FeatureFlags.isAllowed(taskId)) {
            prepareOfflineApkTask()
            return
        }

        // A disposed flow's observer never clears prepareDisposable, so it is reset here;
        // disposing also keeps late emissions of the old flow from overwriting the new one.
        if (prepareDisposable != null && !prepareDisposable!!.isDisposed) {
            prepareDisposable!!.dispose()
        }
        prepareDisposable = null

        // Observers see loading at once, on the calling thread.
        resourceLiveData.value = Resource.loading(null)
        Single.create(object : SingleOnSubscribe<PaintingTask> {
            override fun subscribe(emitter: SingleEmitter<PaintingTask>) {
                // This flow posts 2, 3, 60, 80 and 90 itself; the download callbacks map into
                // 22..90 and the handler ticks fill the gaps.
                postProgress(2)
                val currentBrief = brief
                if (currentBrief != null) {
                    // The brief's preview files and list key are refreshed first; a null listKey
                    // becomes an empty string.
                    PaintingTaskHelper.checkPreviewFiles(currentBrief)
                    PaintingTaskHelper.updateTaskListKey(currentBrief.id, brief?.listKey ?: "")
                }
                // This local task holds the brief and shadows the manager's task property, which
                // is reached through this@PaintingTaskResourceManager below.
                var task = brief
                if (task == null) {
                    task = PaintingTaskHelper.queryPaintingTaskBrief(taskId)
                }
                if (task == null) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Invalid data"))
                        CrashReporter.reportException(RuntimeException("handleTaskResource invalid data: task is null"))
                    }
                    return
                }

                // The status stored in the database picks the branch: None downloads, Downloaded
                // unpacks first, and any other status goes straight to loading the config.
                this@PaintingTaskResourceManager.task.setResourceStatus(
                    PaintingTaskHelper.queryResourceStatus(taskId))
                postProgress(3)
                if (this@PaintingTaskResourceManager.task.getResourceStatus() != ResourceStatus.None) {
                    if (this@PaintingTaskResourceManager.task.getResourceStatus() == ResourceStatus.Downloaded) {
                        // unzip
                        val unzipResult = if (isZipEnabled()) {
                            unzipTaskFile()
                        } else {
                            isTaskDataExists()
                        }
                        // The unpacked data cannot be used, so files, the zip and the rows
                        // deleteTaskAndExecuteState covers are removed and the download starts
                        // over; a null brief url downloads the finished file instead of the task
                        // zip.
                        if (!unzipResult) {
                            // try download again
                            deleteTaskFiles(true)
                            deleteDownloadFile()
                            PaintingTaskHelper.deleteTaskAndExecuteState(taskId)
                            if (task.url == null) {
                                downloadFinishFile(emitter)
                            } else {
                                downloadTaskFile(emitter)
                            }
                            return
                        } else {
                            postProgress(60)
                            val ready = ResourceStatus.Ready
                            // Ready is stored before the zip is deleted, so a negative id fails
                            // the flow with the zip still on disk.
                            val dbId = PaintingTaskHelper.insertResourceState(task, ready)
                            postProgress(80)
                            if (dbId < 0) {
                                if (!emitter.isDisposed) {
                                    emitter.onError(Throwable("Fail to save database"))
                                }
                                return
                            } else {
                                // success, delete downloaded zip
                                deleteDownloadFile()
                                this@PaintingTaskResourceManager.task.setResourceStatus(ready)
                            }
                        }
                    }
                    // The subscriber may have been disposed during the unzip; stop before loading.
                    if (emitter.isDisposed) {
                        return
                    }
                    postProgress(90)
                    // A load exception fails the Single but execution continues; the emitter calls
                    // that follow are skipped because onError leaves the emitter disposed.
                    try {
                        loadPaintingTaskData()
                    } catch (e: Exception) {
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                        }
                    }

                    // The final ticks towards 100 start while the result travels to the main
                    // thread.
                    sendDelayedProgress(DOWNLOAD_PROGRESS_MSG)

                    // A task whose status is ERROR after loading fails the flow even when nothing
                    // threw.
                    if (this@PaintingTaskResourceManager.task.getStatus() == PaintingTask.Status.ERROR) {
                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("Fail to prepare painting task"))
                        }
                    } else if (!emitter.isDisposed) {
                        emitter.onSuccess(this@PaintingTaskResourceManager.task)
                    }
                    return
                } else if (task.url == null) {
                    downloadFinishFile(emitter)
                } else {
                    downloadTaskFile(emitter)
                }
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(buildTaskObserver())
    }

    /**
     * Takes the task from Downloaded to Ready on io. It stores Downloaded, unpacks the zip or
     * checks for the config, stores Ready and loads the config. A failed step fails the flow and
     * sends a crash report plus a tracking event whose errorType names the step: db, unzip,
     * saveReady or prepare.
     */
    fun handleTaskResourceDownloadResult() {
        LogUtils.logDebug("tag_data", "handleTaskResourceDownloadResult, id: $taskId")
        postProgress(90)
        if (TextUtils.isEmpty(taskId)) {
            resourceLiveData.value = Resource.error("Invalid data", null)
            CrashReporter.reportException(RuntimeException("handleTaskResourceDownloadResult invalid data: id is empty"))
            return
        }

        if (prepareDisposable != null && !prepareDisposable!!.isDisposed) {
            prepareDisposable!!.dispose()
        }
        prepareDisposable = null

        resourceLiveData.value = Resource.loading(null)
        Single.create(object : SingleOnSubscribe<PaintingTask> {
            override fun subscribe(emitter: SingleEmitter<PaintingTask>) {
                var time = System.currentTimeMillis()
                var task = brief
                if (task == null) {
                    task = PaintingTaskHelper.queryPaintingTaskBrief(taskId)
                }
                if (task == null) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Invalid data"))
                        CrashReporter.reportException(RuntimeException("handleTaskResourceDownloadResult invalid data: task is null"))
                    }
                    return
                }

                // The bar moves 91, 92, 93 as Downloaded is stored and the unzip succeeds.
                postProgress(91)
                val downloaded = ResourceStatus.Downloaded
                val downloadDbId = PaintingTaskHelper.insertResourceState(task, downloaded)
                LogUtils.logDebug("tag_data", "Save downloaded takes ${System.currentTimeMillis() - time} ms")
                // A negative id means Downloaded was not stored; the flow stops before touching
                // any files.
                if (downloadDbId < 0) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to save database"))
                    }
                    CrashReporter.reportException(RuntimeException("Failed to save downloaded into database $taskId"))
                    EventTracker.reportEventWithParams(errorEventName, Bundle().apply {
                        putString("cardName", taskId)
                        putString("errorType", "db")
                    })
                    return
                } else {
                    postProgress(92)
                    this@PaintingTaskResourceManager.task.setResourceStatus(downloaded)
                }

                // With nobody observing, the data is unpacked and loaded straight away, but the
                // status stays Downloaded. The next loadTaskResource sees Downloaded and unpacks
                // again then.
                if (!resourceLiveData.hasObservers()) {
                    // In this branch the final ticks start before unpacking, whereas the observed
                    // path starts them after a successful load.
                    if (!emitter.isDisposed) {
                        sendDelayedProgress(DOWNLOAD_PROGRESS_MSG)
                        try {
                            if (isZipEnabled()) {
                                unzipTaskFile()
                            }
                            loadPaintingTaskData()
                            emitter.onSuccess(this@PaintingTaskResourceManager.task)
                        } catch (e: Exception) {
                            if (!emitter.isDisposed) {
                                emitter.onError(e)
                            }
                        }
                    }
                    return
                }

                time = System.currentTimeMillis()
                val unzipResult = if (isZipEnabled()) {
                    unzipTaskFile()
                } else {
                    isTaskDataExists()
                }
                LogUtils.logDebug("tag_data", "Unzip task file takes ${System.currentTimeMillis() - time} ms")
                // A failed unzip drops the zip and the rows deleteTaskAndExecuteState covers, so a
                // later load finds no Downloaded data to unpack.
                if (!unzipResult) {
                    deleteDownloadFile()
                    PaintingTaskHelper.deleteTaskAndExecuteState(taskId)
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to unzip"))
                    }
                    CrashReporter.reportException(RuntimeException("Failed to unzip $taskId"))
                    EventTracker.reportEventWithParams(errorEventName, Bundle().apply {
                        putString("cardName", taskId)
                        putString("errorType", "unzip")
                    })
                    return
                } else {
                    postProgress(93)
                    time = System.currentTimeMillis()
                    val result = ResourceStatus.Ready
                    val dbId = PaintingTaskHelper.insertResourceState(task, result)
                    LogUtils.logDebug("tag_data", "Save ready takes ${System.currentTimeMillis() - time} ms")
                    if (dbId < 0) {
                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("Fail to save database"))
                        }
                        CrashReporter.reportException(RuntimeException("Failed to save ready into database $taskId"))
                        EventTracker.reportEventWithParams(errorEventName, Bundle().apply {
                            putString("cardName", taskId)
                            putString("errorType", "saveReady")
                        })
                        return
                    } else {
                        this@PaintingTaskResourceManager.task.setResourceStatus(result)
                    }
                }

                time = System.currentTimeMillis()
                // As in loadTaskResource, a load exception fails the Single and the ERROR check
                // below still runs.
                try {
                    loadPaintingTaskData()
                } catch (e: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
                LogUtils.logDebug("tag_data", "Prepare task takes ${System.currentTimeMillis() - time} ms")

                // The crash report and event are sent whenever the status is ERROR, even if a load
                // exception has already failed the Single.
                if (this@PaintingTaskResourceManager.task.getStatus() == PaintingTask.Status.ERROR) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to prepare painting task"))
                    }
                    CrashReporter.reportException(RuntimeException("Failed to prepare painting task $taskId"))
                    EventTracker.reportEventWithParams(errorEventName, Bundle().apply {
                        putString("cardName", taskId)
                        putString("errorType", "prepare")
                    })
                    return
                }

                if (!emitter.isDisposed) {
                    sendDelayedProgress(DOWNLOAD_PROGRESS_MSG)
                    emitter.onSuccess(this@PaintingTaskResourceManager.task)
                }
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(buildTaskObserver())
    }

    /**
     * Prepares a task without downloading or unzipping. The four files isResourceComplete checks
     * must already be in the task directory; Ready is then stored and the config loaded. Progress
     * goes 10, 50 and 90, then ticks to 100.
     */
    fun prepareOfflineApkTask() {
        if (TextUtils.isEmpty(taskId)) {
            resourceLiveData.value = Resource.error("Invalid data", null)
            CrashReporter.reportException(RuntimeException("handlePrepareOfflineApkTask invalid data: id is empty"))
            return
        }

        if (prepareDisposable != null && !prepareDisposable!!.isDisposed) {
            prepareDisposable!!.dispose()
        }
        prepareDisposable = null

        resourceLiveData.value = Resource.loading(null)
        Single.create(object : SingleOnSubscribe<PaintingTask> {
            override fun subscribe(emitter: SingleEmitter<PaintingTask>) {
                var time = System.currentTimeMillis()
                var task = brief
                if (task == null) {
                    task = PaintingTaskHelper.queryPaintingTaskBrief(taskId)
                }
                if (task == null) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Invalid data"))
                        CrashReporter.reportException(RuntimeException("handlePrepareOfflineApkTask invalid data: task is null"))
                    }
                    return
                }

                postProgress(10)
                // A missing file fails the flow with no download attempt.
                val resourceComplete = isResourceComplete()
                if (!resourceComplete) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("miss some files"))
                    }
                    return
                } else {
                    postProgress(50)
                    time = System.currentTimeMillis()
                    val result = ResourceStatus.Ready
                    val dbId = PaintingTaskHelper.insertResourceState(task, result)
                    LogUtils.logDebug("tag_data", "Save ready takes ${System.currentTimeMillis() - time} ms")
                    if (dbId < 0) {
                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("Fail to save database"))
                        }
                        return
                    } else {
                        postProgress(90)
                        this@PaintingTaskResourceManager.task.setResourceStatus(result)
                    }
                }

                time = System.currentTimeMillis()
                try {
                    loadPaintingTaskData()
                } catch (e: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
                LogUtils.logDebug("tag_data", "Prepare task takes ${System.currentTimeMillis() - time} ms")

                if (this@PaintingTaskResourceManager.task.getStatus() == PaintingTask.Status.ERROR) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to prepare painting task"))
                    }
                } else if (!emitter.isDisposed) {
                    sendDelayedProgress(DOWNLOAD_PROGRESS_MSG)
                    emitter.onSuccess(this@PaintingTaskResourceManager.task)
                }
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(buildTaskObserver())
    }

    /**
     * Prepares a task from a zip expected at the zip path, without downloading it. It stores
     * Downloaded, unpacks, stores Ready and loads, posting 10, 50, 70 and 90. Unlike
     * handleTaskResourceDownloadResult, a failed unzip here deletes nothing and sends no report or
     * event.
     */
    fun prepareOfflineTask() {
        if (TextUtils.isEmpty(taskId)) {
            resourceLiveData.value = Resource.error("Invalid data", null)
            CrashReporter.reportException(RuntimeException("handlePrepareOfflineTask invalid data: id is empty"))
            return
        }

        if (prepareDisposable != null && !prepareDisposable!!.isDisposed) {
            prepareDisposable!!.dispose()
        }
        prepareDisposable = null

        resourceLiveData.value = Resource.loading(null)
        Single.create(object : SingleOnSubscribe<PaintingTask> {
            override fun subscribe(emitter: SingleEmitter<PaintingTask>) {
                var time = System.currentTimeMillis()
                var task = brief
                if (task == null) {
                    task = PaintingTaskHelper.queryPaintingTaskBrief(taskId)
                }
                if (task == null) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Invalid data"))
                        CrashReporter.reportException(RuntimeException("handlePrepareOfflineTask invalid data: task is null"))
                    }
                    return
                }

                postProgress(10)
                // result is reused: Downloaded first, then Ready after a successful unzip.
                var result = ResourceStatus.Downloaded
                val dbId = PaintingTaskHelper.insertResourceState(task, result)
                LogUtils.logDebug("tag_data", "Save downloaded takes ${System.currentTimeMillis() - time} ms")
                if (dbId < 0) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to save database"))
                    }
                    return
                } else {
                    postProgress(50)
                    this@PaintingTaskResourceManager.task.setResourceStatus(result)
                }

                time = System.currentTimeMillis()
                val unzipResult = if (isZipEnabled()) {
                    unzipTaskFile()
                } else {
                    isTaskDataExists()
                }
                LogUtils.logDebug("tag_data", "Unzip task file takes ${System.currentTimeMillis() - time} ms")
                if (!unzipResult) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to unzip"))
                    }
                    return
                } else {
                    postProgress(70)
                    time = System.currentTimeMillis()
                    result = ResourceStatus.Ready
                    val downDbId = PaintingTaskHelper.insertResourceState(task, result)
                    LogUtils.logDebug("tag_data", "Save ready takes ${System.currentTimeMillis() - time} ms")
                    if (downDbId < 0) {
                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("Fail to save database"))
                        }
                        return
                    } else {
                        postProgress(90)
                        this@PaintingTaskResourceManager.task.setResourceStatus(result)
                    }
                }

                time = System.currentTimeMillis()
                try {
                    loadPaintingTaskData()
                } catch (e: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
                LogUtils.logDebug("tag_data", "Prepare task takes ${System.currentTimeMillis() - time} ms")

                if (this@PaintingTaskResourceManager.task.getStatus() == PaintingTask.Status.ERROR) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("Fail to prepare painting task"))
                    }
                } else if (!emitter.isDisposed) {
                    sendDelayedProgress(DOWNLOAD_PROGRESS_MSG)
                    emitter.onSuccess(this@PaintingTaskResourceManager.task)
                }
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(buildTaskObserver())
    }

    /**
     * Shared subscriber for every prepare flow; it stores the Disposable so a new flow can cancel
     * this one. Only a task that is both resource Ready and status READY becomes success. Anything
     * else is published as loading with the task attached, such as the Downloading task a download
     * callback emits. Errors carry the throwable but no task.
     */
    fun buildTaskObserver(): SingleObserver<PaintingTask> {
        return object : SingleObserver<PaintingTask> {

            override fun onSubscribe(disposable: Disposable) {
                prepareDisposable = disposable
            }

            override fun onSuccess(value: PaintingTask) {
                LogUtils.logDebug("tag_data", "onSuccess, resourceStatus: ${value.getResourceStatus()}")
                if (value.getResourceStatus() == ResourceStatus.Ready && value.getStatus() == PaintingTask.Status.READY) {
                    resourceLiveData.value = Resource.success(value)
                } else {
                    resourceLiveData.value = Resource.loading(value)
                }
                prepareDisposable = null
            }

            override fun onError(e: Throwable) {
                LogUtils.logVerboseWithTrace("tag_data", "onError", e)
                resourceLiveData.value = Resource.errorWithThrowable(e.message, null, e)
                prepareDisposable = null
            }

        }
    }

    /**
     * Constant true, so every unpack step unzips instead of only checking for the config file.
     */
    fun isZipEnabled() = true

    fun resetTask() {
        task.reset()
    }

    /**
     * postValue may be called from io and from the download callbacks; the value reaches observers
     * on the main thread, and several posts made before dispatch collapse into the last one.
     */
    fun postProgress(progress: Int) {
        progressLiveData.postValue(progress)
    }

    /**
     * Keeps a single tick chain: all pending messages and callbacks are removed before one tick is
     * scheduled 500 ms ahead, so prepare and download ticks never run together.
     */
    fun sendDelayedProgress(msgWhat: Int) {
        progressHandler.removeMessages(PREPARE_PROGRESS_MSG)
        progressHandler.removeMessages(DOWNLOAD_PROGRESS_MSG)
        progressHandler.removeCallbacksAndMessages(null)
        progressHandler.sendEmptyMessageDelayed(msgWhat, 500)
    }

    /**
     * True only when the zip existed and was removed; a missing file gives false.
     */
    fun deleteDownloadFile(): Boolean {
        val path = PaintingTask.getZipPath(appContext, taskId)
        return if (!TextUtils.isEmpty(path) && File(path).exists()) {
            File(path).delete()
        } else {
            false
        }
    }

    /**
     * Removes the anim zip and the gif file and returns true when either delete succeeded; the
     * non-short-circuit or lets the gif delete run even after the zip delete succeeded.
     */
    @WorkerThread
    fun deleteTaskAnimFiles(): Boolean {
        var deleteResult = false

        val animZipPath = PaintingTask.getAnimZipPath(appContext, taskId)
        if (!TextUtils.isEmpty(animZipPath) && File(animZipPath).exists()) {
            if (File(animZipPath).delete()) {
                deleteResult = true
            }
        }

        val animTempPath = PaintingTask.getGifPath(appContext, taskId)
        if (!TextUtils.isEmpty(animTempPath)) {
            val animTempFile = File(animTempPath)
            if (animTempFile.exists()) {
                deleteResult = deleteResult or animTempFile.delete()
            }
        }

        return deleteResult
    }

    /**
     * The executed temp file is only looked at when the colorized path is non-empty; the result is
     * true if either delete succeeded.
     */
    @WorkerThread
    fun deleteExecuteStateFiles(): Boolean {
        var deleteResult = false

        val cachePath = PaintingTask.getColorizedPath(appContext, taskId)
        if (!TextUtils.isEmpty(cachePath)) {
            val cacheFile = File(cachePath)
            var deleteCacheResult = false
            if (cacheFile.exists()) {
                deleteCacheResult = cacheFile.delete()
            }

            val cacheBackupPath = PaintingTask.getExecutedTmpPath(appContext, taskId)
            val cacheBackupFile = File(cacheBackupPath)
            if (cacheBackupFile.exists()) {
                val deleteCacheBackupResult = cacheBackupFile.delete()
                deleteResult = deleteCacheResult || deleteCacheBackupResult
            } else {
                deleteResult = deleteCacheResult
            }
        }

        return deleteResult
    }

    /**
     * Removes the anim zip and the unpacked anim directory. File.delete removes a directory only
     * when it is empty, so a populated anim directory stays and the result then depends on the
     * zip.
     */
    fun deleteTaskResources(): Boolean {
        var deleteResult = false

        val path = PaintingTask.getAnimZipPath(appContext, taskId)
        if (!TextUtils.isEmpty(path) && File(path).exists()) {
            deleteResult = File(path).delete()
        }

        val dirPath = PaintingTask.getAnimDirPath(appContext, taskId)
        if (!TextUtils.isEmpty(dirPath) && File(dirPath).exists()) {
            deleteResult = File(dirPath).delete() || deleteResult
        }

        return deleteResult
    }

    /**
     * mkdir creates only the last level of the path, so its parent must exist; the result is
     * whatever FileUtils.unzip returns.
     */
    @WorkerThread
    fun unzipTaskAnimFile(): Boolean {
        // unzip task anim file
        val dirPath = PaintingTask.getAnimDirPath(appContext, taskId)
        if (TextUtils.isEmpty(dirPath)) {
            return false
        }
        val animDir = File(dirPath)
        if (!animDir.exists()) {
            animDir.mkdir()
        }
        return FileUtils.unzip(PaintingTask.getAnimZipPath(appContext, taskId), dirPath)
    }

    /**
     * Same as unzipTaskAnimFile for the task zip and the task directory.
     */
    @WorkerThread
    fun unzipTaskFile(): Boolean {
        val taskDirPath = getTaskPath(appContext, taskId)
        if (TextUtils.isEmpty(taskDirPath)) {
            return false
        }
        val taskDir = File(taskDirPath)
        if (!taskDir.exists()) {
            taskDir.mkdir()
        }
        return FileUtils.unzip(PaintingTask.getZipPath(appContext, taskId), taskDirPath)
    }

    /**
     * The name is appended to getTaskPath directly, so it lands inside the task directory only
     * when that path ends with a separator; isResourceComplete adds the separator itself.
     */
    @WorkerThread
    fun isTaskDataExists(): Boolean {
        val rawData = getTaskPath(appContext, taskId) + "config"
        val rawFile = File(rawData)
        return rawFile.exists()
    }

    /**
     * Fills the manager's task from the config file and the stored execute state. A null read
     * makes the !! throw NullPointerException, and an unknown status name makes valueOf throw
     * IllegalArgumentException. The prepare flows catch both as Exception and fail their Single.
     */
    @WorkerThread
    open fun loadPaintingTaskData() {
        val data = FileUtils.readFileToString(getTaskPath(appContext, taskId) + "config")
        PaintingTask.restoreTask(task, data!!, true)

        val executeState = PaintingTaskHelper.queryExecuteState(taskId)
        if (executeState == null) {
            task.setExecuteStatus(ExecuteStatus.None)
            task.setRegionIdsFromString("")
        } else {
            // isAutoSave becomes true only for a stored lockColorValue of 1; without a stored
            // state it keeps its current value.
            task.setExecuteStatus(ExecuteStatus.valueOf(executeState.statusText))
            task.setRegionIdsFromString(executeState.executedRegionsText)
            task.isAutoSave = executeState.lockColorValue == 1
        }
    }

    /**
     * Does nothing when the anim data file is absent.
     */
    @WorkerThread
    fun loadTaskAnimData() {
        // load painting task anim file
        val animDataPath = PaintingTask.getAnimDataPath(appContext, taskId)
        val animFile = File(animDataPath)
        if (animFile.exists()) {
            val data = FileUtils.readFileToString(animDataPath)
            PaintingTask.restoreTaskAnim(task, data!!)
        }
    }

    /**
     * True only when the task directory exists as a directory and holds config, contourv, finished
     * and thumbs.jpg; an empty path gives false.
     */
    @WorkerThread
    open fun isResourceComplete(): Boolean {
        val taskDir = getTaskPath(appContext, taskId)
        if (TextUtils.isEmpty(taskDir)) {
            return false
        }
        val dir = File(taskDir)
        if (!dir.exists() || !dir.isDirectory) {
            return false
        }

        val configFile = File("${dir.path}${File.separator}config")
        val contourvFile = File("${dir.path}${File.separator}contourv")
        val finishFile = File("${dir.path}${File.separator}finished")
        val thumbsFile = File("${dir.path}${File.separator}thumbs.jpg")

        return finishFile.exists() && thumbsFile.exists() && configFile.exists() && contourvFile.exists()
    }

    /**
     * Runs when the brief has no task url. It downloads the finished file and hands the pending
     * emitter to FinishFileDownloadCallback, which completes or fails it later. Each precondition
     * that fails ends the emitter with its own error type: a known brief, a non-null finish url,
     * enough storage and a non-empty path.
     */
    fun downloadFinishFile(emitter: SingleEmitter<PaintingTask>) {
        LogUtils.logDebug("tag_data", "downloadFinishFile")

        // Prepare ticks climb towards 22 until the first real progress report cancels them.
        sendDelayedProgress(PREPARE_PROGRESS_MSG)
        val task = brief ?: PaintingTaskHelper.queryPaintingTaskBrief(taskId)
        if (task == null) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadTaskError("Unknown task"))
            }
            return
        }

        val downloadUrl = task.finish
        if (downloadUrl == null) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadUrlError("Null finish url"))
            }
            return
        }

        if (!appContext.hasEnoughSpace()) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadNotEnough("No enough storage"))
            }
            return
        }

        val path = PaintingTask.getFinishedPath(appContext, taskId)
        if (TextUtils.isEmpty(path)) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadError("Fail to download"))
            }
            return
        }

        val startTime = System.currentTimeMillis()
        // From here the callback owns the emitter, completing it on the first progress report or
        // failing it on error.
        DownloadManager.download(
            taskId,
            downloadUrl,
            path,
            FinishFileDownloadCallback(startTime, this, emitter)
        )
    }

    /**
     * Same as downloadFinishFile, but fetches the brief's url into the zip path through
     * TaskFileDownloadCallback.
     */
    fun downloadTaskFile(emitter: SingleEmitter<PaintingTask>) {
        LogUtils.logDebug("tag_data", "downloadTaskFile")

        sendDelayedProgress(PREPARE_PROGRESS_MSG)
        val task = brief ?: PaintingTaskHelper.queryPaintingTaskBrief(taskId)
        if (task == null) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadTaskError("Unknown task"))
            }
            return
        }

        val downloadUrl = task.url
        if (downloadUrl == null) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadUrlError("Null url"))
            }
            return
        }

        if (!appContext.hasEnoughSpace()) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadNotEnough("No enough storage"))
            }
            return
        }

        val path = PaintingTask.getZipPath(appContext, taskId)
        if (TextUtils.isEmpty(path)) {
            if (!emitter.isDisposed) {
                emitter.onError(DownloadError("Fail to download"))
            }
            return
        }

        val startTime = System.currentTimeMillis()
        DownloadManager.download(
            taskId,
            downloadUrl,
            path,
            TaskFileDownloadCallback(startTime, this, emitter)
        )
    }

    /**
     * A missing brief or anim URL returns silently, no storage check is made, and
     * TaskAnimDownloadCallback gets no emitter, so no flow waits on this download.
     */
    fun downloadTaskAnimFile() {
        LogUtils.logDebug("tag_data", "downloadTaskAnimFile")

        val task = brief ?: PaintingTaskHelper.queryPaintingTaskBrief(taskId) ?: return
        val downloadUrl = task.animGifUrl ?: return

        val path = PaintingTask.getAnimZipPath(appContext, taskId)
        val startTime = System.currentTimeMillis()
        DownloadManager.download(
            taskId,
            downloadUrl,
            path,
            TaskAnimDownloadCallback(startTime, this)
        )
    }

    /**
     * Removes the task's files and returns true if any single delete succeeded. Each delete is
     * written before || deleteResult, so Kotlin's short-circuit never skips a delete once an
     * earlier one has succeeded.
     */
    @WorkerThread
    fun deleteTaskFiles(deleteFullData: Boolean = false): Boolean {
        var deleteResult = false

        // task data
        val rawData = getTaskPath(appContext, taskId) + "config"
        // Appending config makes this path non-empty, so only the existence check matters.
        if (!TextUtils.isEmpty(rawData) && File(rawData).exists()) {
            deleteResult = File(rawData).delete()
        }

        // task dir
        var deleteDirResult = false
        // The config is removed first, but File.delete still removes the directory only if nothing
        // else is left in it.
        val dirPath = getTaskPath(appContext, taskId)
        if (!TextUtils.isEmpty(dirPath) && File(dirPath).exists()) {
            deleteDirResult = File(dirPath).delete()
            deleteResult = deleteResult || deleteDirResult
        }

        val taskFilePath = PaintingTask.getExecutedPath(appContext, taskId)
        if (!TextUtils.isEmpty(taskFilePath) && File(taskFilePath).exists()) {
            deleteResult = File(taskFilePath).delete() || deleteResult
        }

        val extraFilePath = PaintingTask.getExecuted565Path(appContext, taskId)
        if (!TextUtils.isEmpty(extraFilePath)) {
            val extraFile = File(extraFilePath)
            if (extraFile.exists()) {
                deleteResult = extraFile.delete() || deleteResult
            }
        }

        // cache file
        val cachePath = PaintingTask.getColorizedPath(appContext, taskId)
        if (!TextUtils.isEmpty(cachePath)) {
            val cacheFile = File(cachePath)
            if (cacheFile.exists()) {
                deleteResult = cacheFile.delete() || deleteResult
            }
        }
        // cache backup file
        val cacheBackupPath = PaintingTask.getExecutedTmpPath(appContext, taskId)
        if (!TextUtils.isEmpty(cacheBackupPath)) {
            val cacheBackupFile = File(cacheBackupPath)
            if (cacheBackupFile.exists()) {
                deleteResult = cacheBackupFile.delete() || deleteResult
            }
        }

        // finish file, only for unfinished tasks with a download url
        val deleteFinishFile = task.getExecuteStatus() != ExecuteStatus.Done && brief?.url != null
        if (deleteFinishFile) {
            val finishFilePath = PaintingTask.getFinishedPath(appContext, taskId)
            if (!TextUtils.isEmpty(finishFilePath)) {
                val finishFile = File(finishFilePath)
                if (finishFile.exists()) {
                    deleteResult = finishFile.delete() || deleteResult
                }
            }
        }

        // Full data also clears animation and execute-state files; deleteExecutedTasks and
        // restartExecutedTasks request this. The execute-state result does not count towards the
        // return value.
        if (deleteFullData) {
            // delete task anim
            deleteResult = deleteTaskAnimFiles() || deleteResult
            // delete execute states
            deleteExecuteStateFiles()
        }

        // The zip and the anim resources are removed on every call, whatever deleteFullData says.
        val deleteZipResult = deleteDownloadFile()
        val deleteResourceResult = deleteTaskResources()
        return deleteResult || deleteZipResult || deleteResourceResult
    }

}
