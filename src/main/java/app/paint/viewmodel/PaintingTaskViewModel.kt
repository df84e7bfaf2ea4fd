package app.paint.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.BuildConfig
import com.game.paint.config.RemoteConfigManager
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Resource
import com.game.paint.utils.MiscPrefs
import com.game.paint.utils.TaskDrawingFacility
import download.DownloadManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Exposes the cached live data for one task id and wraps TaskCacheManager edits so every completed
 * save, delete or restart also marks the user's work as changed.
 */
open class PaintingTaskViewModel(
    private val appContext: Application,
    val id: String
) : AndroidViewModel(appContext) {

    /**
     * The live data is fetched from TaskCacheManager only on the first read of
     * mutableTaskLiveData, not when the view model is built.
     */
    private val taskLiveData = lazy { createLiveData() }

    private fun createLiveData(): MutableLiveData<Resource<PaintingTask>> {
        return TaskCacheManager.getPaintingTask(appContext, id)
    }

    /**
     * Retrieves the live data associated with the painting task.
     * This function provides access to the task's lifecycle-aware live data.
     * Useful for observing changes to the painting task state.
     */
    fun getTaskLiveData(): LiveData<Resource<PaintingTask>> = mutableTaskLiveData

    open val mutableTaskLiveData: MutableLiveData<Resource<PaintingTask>> by taskLiveData

    /**
     * Saves a painting task and marks the user's work as changed once the save completes.
     *
     * @param paintingTask The painting task to be saved.
     * @param cacheModify Optional ResultCallback to be notified when the save operation is complete.
     */
    fun savePaintingTask(
        paintingTask: PaintingTask,
        taskDrawingFacility: TaskDrawingFacility?,
        replace: Boolean = false,
        cacheModify: TaskCacheManager.ResultCallback? = null,
        isReplace: Boolean = false,
        asynchronous: Boolean = false
    ) {
        // The caller's callback is wrapped so the work-changed mark runs first.
        TaskCacheManager.saveTask(
            paintingTask,
            taskDrawingFacility,
            replace,
            saveResultCallback = object : TaskCacheManager.ResultCallback {
                // Runs for both success and failure. The caller's callback sees the same success
                // flag afterwards.
                override fun onComplete(success: Boolean) {
                    notifyMyWorkChanged()
                    cacheModify?.onComplete(success)
                }
            },
            forceSave = isReplace,
            saveWhenPainting = asynchronous
        )
    }

    /**
     * Marks the user's work data as changed.
     */
    fun notifyMyWorkChanged() {
        SaveGameDataManager.markChanged(appContext, "app_type_my_work")
    }

    /**
     * Deletes a painting task by its identifier and marks the user's work as changed once done.
     *
     * @param taskId The identifier of the task to be deleted.
     * @param requireUnlock Optional ResultCallback to be invoked upon completion of the deletion process.
     */
    @MainThread
    fun deletePaintingTask(
        taskId: String,
        isReplace: Boolean = false,
        tellIfSafe: Boolean = true,
        requireUnlock: TaskCacheManager.ResultCallback? = null,
    ) = TaskCacheManager.deleteTask(
        taskId, isReplace, tellIfSafe, object : TaskCacheManager.ResultCallback {
            // Marks work as changed even when the delete reports failure, then forwards the flag.
            override fun onComplete(success: Boolean) {
                notifyMyWorkChanged()
                requireUnlock?.onComplete(success)
            }
        }
    )

    /**
     * Restarts a painting task and marks the user's work as changed once done.
     */
    @MainThread
    fun restartPaintingTask(
        taskId: String,
        isNewTask: Boolean = false,
        functionName: String? = null,
        cacheModify: TaskCacheManager.ResultCallback? = null
    ) = TaskCacheManager.restartTask(
        taskId, isNewTask, functionName, object : TaskCacheManager.ResultCallback {
            // Marks work as changed even when the restart reports failure, then forwards the flag.
            override fun onComplete(success: Boolean) {
                notifyMyWorkChanged()
                cacheModify?.onComplete(success)
            }
        }
    )

    fun releaseTask() = DownloadManager.checkTaskStatus(id)

    fun isAllowed(context: Context): Boolean {
        // When BuildConfig.P is set, this always returns true and remote config is not read.
        return if (BuildConfig.P) {
            true
        } else {
            RemoteConfigManager.getInstance(context).isExperimentDisabled()
        }
    }

    /**
     * Returns the stored entry for taskId, or a fresh PaintBuckInfo(taskId) when the pref is null
     * or empty, has no match, or fails to parse. With duplicate ids the first match wins.
     */
    fun findBucketInfo(taskId: String): PaintBuckInfo {
        val buckInfo = try {
            val string = MiscPrefs.getString(appContext, "PalGames_prefPaintBucketList")
            if (string.isNullOrEmpty().not()) {
                val buckList = LoganSquare.parseList(string , PaintBuckInfo::class.java)
                val index = buckList.indexOfFirst { it.taskId == taskId }
                (if (index == -1) PaintBuckInfo(taskId) else buckList[index])
            } else {
                PaintBuckInfo(taskId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            PaintBuckInfo(taskId)
        }
        return buckInfo
    }

    /**
     * Upserts by taskId, replacing the first match in place or appending. With isRemove, every
     * entry with that taskId is dropped.
     */
    fun saveBucketInfo(buckInfo: PaintBuckInfo, isRemove: Boolean = false) {
        try {
            val string = MiscPrefs.getString(appContext, "PalGames_prefPaintBucketList")
            if (string.isNullOrEmpty().not()) {
                val buckList = LoganSquare.parseList(string , PaintBuckInfo::class.java)
                if (isRemove) {
                    buckList.removeIf { it.taskId == buckInfo.taskId }
                } else {
                    val index = buckList.indexOfFirst { it.taskId == buckInfo.taskId }
                    if (index == -1) {
                        buckList.add(buckInfo)
                    } else {
                        buckList[index] = buckInfo
                    }
                }
                val newItems = LoganSquare.serialize(buckList)
                MiscPrefs.putString(appContext, "PalGames_prefPaintBucketList", newItems)
            } else if (!isRemove) {
                val newItems = LoganSquare.serialize(arrayListOf(buckInfo))
                MiscPrefs.putString(appContext, "PalGames_prefPaintBucketList", newItems)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
