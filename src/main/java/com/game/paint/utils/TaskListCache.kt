/*
 * Caches each category's task list as JSON in the app cache directory and reads it back, falling
 * back to a JSON asset bundled with the app. saveTaskList and loadTaskList share the file layout
 * cache_task_list/<category> under the cache dir, so a category saved once is served from that
 * file on later loads. Parse and I/O errors inside the try blocks are logged and reported to
 * CrashReporter instead of reaching the caller.
 */
package com.game.paint.utils

import android.text.TextUtils
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTaskBriefList
import analytics2.CrashReporter
import com.google.gson.Gson
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import org.json.JSONObject

object TaskListCache {
    const val CACHE_DIR = "cache_task_list"
    val DEFAULT_JSON_TAG = "TaskListDefaultJson"

    /**
     * Only the close in the finally block can throw to the caller; everything before it is caught
     * and reported.
     */
    @Throws(IOException::class)
    fun saveTaskList(category: String, taskList: PaintingTaskBriefList) {
        var bw: BufferedWriter? = null
        try {
            val context = AppContextProvider.getContext()
            val cacheDir = File(context.cacheDir, CACHE_DIR)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val cacheFile = File(cacheDir, category)
            // If serialization fails after this delete, no file remains and the next loadTaskList
            // falls back to the asset.
            if (cacheFile.exists()) {
                cacheFile.delete()
            }

            val gson = Gson()
            val str = gson.toJson(taskList)

            bw = BufferedWriter(FileWriter(cacheFile.absoluteFile))
            bw.write(str)

        } catch (e: Exception) {
            LogUtils.logError("tag_data", category + " cacheList -> data failure")
            CrashReporter.reportException(e)
        } finally {
            bw?.close()
        }
    }

    fun loadTaskList(category: String): PaintingTaskBriefList? {
        try {
            val context = AppContextProvider.getContext()
            val cacheDir = File(context.cacheDir, CACHE_DIR)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val cacheFile = File(cacheDir, category)
            // With no cache file, the bundled asset list is returned instead.
            if (!cacheFile.exists()) {
                LogUtils.logVerbose("tag_data", category + " getCachedList -> use assets json data")
                return loadDefaultTaskList(category)
            }

            val str = FileUtils.readFileToString(cacheFile.absolutePath)
            // An empty file skips parsing and ends in null below, without trying the asset.
            if (!TextUtils.isEmpty(str)) {
                LogUtils.logVerbose("tag_data", category + " getCachedList -> use last cache data")
                val gson = Gson()
                return gson.fromJson(str, PaintingTaskBriefList::class.java)
            }
        } catch (e: Exception) {
            LogUtils.logError("tag_data", category + " getCachedList -> parse data failure")
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
        return null
    }

    fun loadDefaultTaskList(category: String): PaintingTaskBriefList? {
        try {
            // The asset cache/<category>.json wraps the list in a top-level data field; a missing
            // field gives an empty string, which Gson turns into null.
            val fileName = "cache/$category.json"
            LogUtils.logDebug(DEFAULT_JSON_TAG, "$category parseTaskListFromDefaultJson fileName=$fileName")
            val inputStream = GameApplication.getAppContext()
                .assets
                .open(fileName)
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            val gson = Gson()

            val jsonObject = JSONObject(jsonString)
            val data = jsonObject.optString("data")

            return gson.fromJson(data, PaintingTaskBriefList::class.java)
        } catch (e: Exception) {
            CrashReporter.reportException(e)
        }
        return null
    }
}
