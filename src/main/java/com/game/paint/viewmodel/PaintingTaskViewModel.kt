/*
 * Backs a painting screen for one task id. Task data and progress come lazily from
 * TaskCacheManager and are exposed read-only through paintingTaskLiveData and progress. Delete,
 * restart and save go to TaskCacheManager, and each completion clears saved game data for the
 * current app mode before calling the caller's callback. Paint bucket state is kept per task as a
 * JSON list of PaintBuckInfo in one preference string, which LoganSquare parses and rewrites whole
 * on every load or save; task dates are stored the same way in another string.
 */
package com.game.paint.viewmodel

import android.app.Application
import android.content.Context

import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.AppConfig
import com.game.paint.BuildConfig
import com.game.paint.data.PaintBuckInfo
import com.game.paint.data.PaintingTask
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.manager.resource.Resource
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.TaskDrawingFacility
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.core.FeatureFlags

import java.io.IOException

open class PaintingTaskViewModel(private val appContext: Application, val id:String) : AndroidViewModel(appContext) {

    /**
     * These are open and lazy, so a subclass can supply its own source, and the read-only getters
     * below read through them, so an override also changes what those getters return.
     */
    open val paintingTaskData:MutableLiveData<Resource<PaintingTask>> by lazy {
        TaskCacheManager.getPaintingTask(appContext, id)
    }
    open val paintingTaskProgress:MutableLiveData<Int> by lazy {
        TaskCacheManager.getPaintingTaskProgress(appContext, id)
    }

    val paintingTaskLiveData: LiveData<Resource<PaintingTask>>
        get() = paintingTaskData
    val progress: LiveData<Int>
        get() = paintingTaskProgress

    fun clearTask(){
        // Drops the cached resource for this view model's own id, not for any id the caller picks.
        TaskCacheManager.removeTaskResource(id, null)
    }

    @MainThread
    fun deletePaintingTask(taskId: String, changeToNoRecord:Boolean = false, recordDate:Boolean = true, callback: TaskCacheManager.ResultCallback? = null){
        // Saved game data is cleared before the caller's callback runs, whether success is true or
        // false.
        TaskCacheManager.deleteTask(taskId,changeToNoRecord,recordDate,object:TaskCacheManager.ResultCallback{
            override fun onComplete(success: Boolean) {
                clearSaveData()
                callback?.onComplete(success)
            }
        })
    }

    /**
     * Searches the list in order and returns the first entry whose taskId matches. A missing
     * preference, an empty string, no match or any parse error each yield a fresh PaintBuckInfo
     * for the id, so the result is never null. For example, a stored list with entries for a and
     * b, asked for c, gives PaintBuckInfo(c), which is stored only once saveBucketInfo is called.
     */
    fun loadBucketInfo(taskId: String): PaintBuckInfo {
        return try {
            val listString = PreferenceHelper.getString(getApplication<Application>(), "PalGames_prefPaintBucketList") ?: ""
            if (listString.isNotEmpty()) {
                val list = LoganSquare.parseList(listString, PaintBuckInfo::class.java)
                val index = list.indexOfFirst { it.taskId == taskId }
                if (index == -1) {
                    PaintBuckInfo(taskId)
                } else {
                    list[index]
                }
            } else {
                PaintBuckInfo(taskId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            PaintBuckInfo(taskId)
        }
    }

    fun loadProgress(realValue:Boolean): MutableLiveData<Int> {
        // realValue is passed on as touch, and the LiveData comes straight from TaskCacheManager,
        // not from the lazily cached paintingTaskProgress.
        return TaskCacheManager.getPaintingTaskProgress(getApplication(), id, touch = realValue)
    }

    fun restartPaintingTask(taskId: String, increaseExecutionCount: Boolean = false,scid: String? = null,callback:TaskCacheManager.ResultCallback? = null){
        TaskCacheManager.restartTask(taskId, increaseExecutionCount,scid,object:TaskCacheManager.ResultCallback{
            override fun onComplete(success: Boolean) {
                clearSaveData()
                callback?.onComplete(success)
            }
        })
    }

    fun savePaintingTask(paintingTask: PaintingTask, facility: TaskDrawingFacility?, lastFixedTransformValue:Boolean = false, callback:TaskCacheManager.ResultCallback? = null, localSaveOnly:Boolean = false, usePngQuality:Boolean = false){
        // The callback goes before localSaveOnly and usePngQuality, in the argument order that
        // saveTask takes.
        TaskCacheManager.saveTask(paintingTask, facility, lastFixedTransformValue, object:TaskCacheManager.ResultCallback{
            override fun onComplete(success: Boolean) {
                clearSaveData()
                callback?.onComplete(success)

            }
        },localSaveOnly,usePngQuality)
    }

    fun isFeatureEnabled(context: Context): Boolean {
        // When the build flag is set, the result is true without reading FeatureFlags.
        return if (BuildConfig.enableNewEventTab) true else FeatureFlags.isEnabled()
    }

    fun saveBucketInfo(buckInfo: PaintBuckInfo, remove:Boolean = false){
        // The whole list is read, changed and written back. With remove, every entry sharing the
        // taskId is dropped. Otherwise the first match is replaced or the entry is appended, so
        // one task id keeps a single entry.
        try {
            val listString = PreferenceHelper.getString(getApplication<Application>(), "PalGames_prefPaintBucketList") ?: ""
            if (listString.isNotEmpty()) {
                val list = LoganSquare.parseList(listString, PaintBuckInfo::class.java)
                if (remove){
                    list.removeIf { it.taskId == buckInfo.taskId }
                } else {
                    val index = list.indexOfFirst { it.taskId == buckInfo.taskId }
                    if (index == -1) {
                        list.add(buckInfo)
                    } else {
                        list[index] = buckInfo
                    }
                }
                val newListString = LoganSquare.serialize(list)
                PreferenceHelper.putString(getApplication<Application>(), "PalGames_prefPaintBucketList", newListString)
            } else if (!remove) {
                val list = mutableListOf<PaintBuckInfo>()
                list.add(buckInfo)
                val newListString = LoganSquare.serialize(list)
                PreferenceHelper.putString(getApplication<Application>(), "PalGames_prefPaintBucketList", newListString)
            }
        } catch (e: Exception) {
            // Failures are printed and reported to Crashlytics and are never rethrown to the
            // caller.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun clearSaveData(){
        // My-work mode clears one data slot and resource mode clears two; if both checks would
        // pass, my-work wins, and any other mode clears nothing.
        if (AppConfig.isMyWorkMode()){
            SaveGameDataManager.clearGameData(getApplication(),"app_type_my_work")
        } else if (AppConfig.isResourceMode()){
            SaveGameDataManager.clearGameData(getApplication(),"app_type_resource")
            SaveGameDataManager.clearGameData(getApplication(),"app_type_execute")
        }
    }

    /**
     * Unlike the bucket helpers, parse and serialize errors reach the caller. A missing preference
     * parses as an empty list, and a date already present is not added again, so dates stay unique
     * in the order they were first recorded.
     */
    @Throws(IOException::class)
    fun recordTaskDate(context: Context, date: String) {
        val listString = PreferenceHelper.getString(context, "PalGames_prefTaskDateList")
        val list = LoganSquare.parseList(listString ?: "[]", String::class.java)
        if (!list.contains(date)) {
            list.add(date)
            val newListString = LoganSquare.serialize(list)
            PreferenceHelper.putString(context, "PalGames_prefTaskDateList", newListString)
        }
    }
}
