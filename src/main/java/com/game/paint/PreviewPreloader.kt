/*
 * Preloads first-screen data for the gallery and daily screens with blocking network calls and
 * stores it in shared companion holders. The gallery load has two steps: fetch the category list,
 * take its first entry, then fetch the first 50 items for that entry's key. The daily load fetches
 * the first 50 module items. Completion flags are set only after a full success, so a failed or
 * partial run lets a later call retry. Each exception is logged and swallowed, so callers never
 * see failures.
 */
package com.game.paint

import androidx.annotation.WorkerThread
import com.game.paint.activity.fragment.DailyFragment
import com.game.paint.config.RemoteConfigManager
import com.game.paint.request.RequestManager
import com.game.paint.utils.LogUtils

class PreviewPreloader {

    companion object {
        /**
         * Process-wide holders that other code reads after a preload.
         */
        val gallery = TaskDataHolder()

        val daily = DailyCache()

        @WorkerThread
        fun preloadGallery() {
            loadGalleryData()
        }

        /**
         * Uses blocking execute() like the gallery load, so it must also run off the main thread.
         */
        fun loadDailyData(){
            // Skipped when the build flag or remote config disables daily features, or a previous
            // load succeeded.
            if(!BuildConfig.DAILY_ENABLED) return
            if(!RemoteConfigManager.sharedInstance.isDailyFeaturesDisplayEnabled()){
                return
            }
            if(daily.loaded.get()) return
            try {
                val startT = System.currentTimeMillis()
                LogUtils.logDebug("tag_daily", "previewLoadDailyData start")
                // First page: cursor 1, 50 items, under the DailyFragment.cacheKey module.
                val response = RequestManager.getCommonApiSync().getModuleItems(moduleName=DailyFragment.cacheKey, cursor = 1, count=50).execute()
                if (response.isSuccessful && response.body() != null) {
                    // If the body is present but its data is null, loaded stays false and the next
                    // call retries.
                    response.body()?.data?.let {
                        LogUtils.logDebug("tag_daily", "previewLoadDailyData success")
                        daily.loaded.set(true)
                        daily.dailyItems = it
                    }
                }
                val duration = System.currentTimeMillis() - startT
                LogUtils.logDebug("tag_daily", "previewLoadDailyData end dur=$duration")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logError("tag_daily", "previewLoadDailyData failure")
            }
        }

        private fun loadGalleryData() {
            // loadingFlag is set only at the end of a full success, so this returns early after a
            // completed load, not while one is running.
            if (gallery.loadingFlag.get()) {
                return
            }
            try {
                val startT = System.currentTimeMillis()
                LogUtils.logDebug("tag_gallery", "previewGalleryLoadData start")
                // A pair of the whole category list and its first task entry; null when the
                // request fails, data is null, or taskList is empty.
                val category =
                    RequestManager.getCommonApiSync().getTaskList(mpInfo = "").execute().let {
                        return@let if (it.isSuccessful && it.body() != null) {
                            it.body()?.data?.let { cateList ->
                                cateList.taskList.firstOrNull()?.let { item ->
                                    Pair(cateList, item)
                                }
                            }
                        } else {
                            null
                        }
                    }
                if (category != null) {
                    LogUtils.logDebug(
                        "tag_gallery",
                        "previewGalleryLoadData cache category"
                    )
                    val (categories, firstPage) = category
                    // Stored before the second request, so categories updates even when that
                    // request then fails and loadingFlag stays false.
                    gallery.categories = categories
                    // A null key becomes an empty string for both the request and source.
                    val categoryValue = firstPage.key ?: ""
                    val briefList = RequestManager.getCommonApiSync().getTaskInfoList(
                        mpInfo = categoryValue,
                        cursor = 1,
                        count = 50
                    ).execute().let {
                        return@let if (it.isSuccessful && it.body() != null) {
                            it.body()?.data
                        } else {
                            null
                        }
                    }
                    if (briefList != null) {
                        LogUtils.logDebug(
                            "tag_gallery",
                            "previewGalleryLoadData cache first category list $categoryValue"
                        )
                        gallery.briefList = briefList
                        gallery.source = firstPage.key ?: ""
                        // Set after briefList and source are written, marking the gallery cache
                        // complete.
                        gallery.loadingFlag.set(true)
                    }
                }
                val duration = System.currentTimeMillis() - startT
                LogUtils.logDebug(
                    "tag_gallery",
                    "previewGalleryLoadData end dur=$duration"
                )
            } catch (e: Exception) {
                // Network and parsing errors land here with the flag unchanged, so a later call
                // tries again.
                e.printStackTrace()
                LogUtils.logError("tag_gallery", "previewGalleryLoadData failure")
                LogUtils.logThrowable(e)
            }
        }
    }
}
