/*
 * Loads painting-task briefs for one module key page by page, with the page number as the key.
 * loadInitial either takes the daily preview data preloaded in PreviewPreloader.daily, consuming
 * it once, or fetches page 1 with a blocking request. Both paths go through dispatchItems, which
 * runs the preview-file check, stamps each item with the module key and hands out 2 as the next
 * key. loadAfter fetches the keyed page and moves the key forward by one on success, failure or
 * exception, and loadBefore delivers nothing.
 */
package app.paging

import androidx.paging.PageKeyedDataSource
import com.game.paint.PreviewPreloader
import com.game.paint.data.ModuleContentItems
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.request.RequestManager
import com.game.paint.utils.LogUtils.logDebug
import com.game.paint.utils.LogUtils.logError
import com.game.paint.utils.LogUtils.logVerbose

/**
 * On the first load, preloaded preview data is used when it is loaded and not yet consumed;
 * otherwise the first page is requested from the server.
 * */
class ModuleContentDataSource(private val moduleKey: String) :
    PageKeyedDataSource<Int, PaintingTaskBrief>() {

    companion object {
        private const val TAG = "tag_daily"

        const val DAILY = "daily"
    }

    /**
     * Delivers 0 as the previous key and page + 1 as the next, so with page 1 the first loadAfter
     * asks for page 2; clearing the preloader fields is left to the caller.
     */
    fun dispatchItems(
        items: ModuleContentItems,
        page: Int,
        callback: LoadInitialCallback<Int, PaintingTaskBrief>,
    ) {
        // check them status
        items.items.forEach {
            PaintingTaskHelper.checkPreviewFiles(it)
            // listKey is set here for the first page and in loadAfter for later pages.
            it.listKey = moduleKey
        }
        logDebug(TAG, "loadInitial data.items.size=${items.items.size}")
        callback.onResult(items.items, 0, page + 1)
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, PaintingTaskBrief>,
    ) {
        // no op
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, PaintingTaskBrief>,
    ) {
        // The key is the page number handed out by the previous result, e.g. 2 right after the
        // initial load.
        val nextPage = params.key
        val requestSize = params.requestedLoadSize
        logDebug(TAG, "loadAfter -> size= $requestSize key=$moduleKey")
        try {
            val response = RequestManager.getCommonApiSync().getModuleItems(moduleKey, nextPage!!, requestSize).execute()
            val isSuccessful = response.isSuccessful
            logDebug(TAG, "loadInitial response ${response.code()} ${response.message()}")
            if (!isSuccessful) {
                // A failed response still delivers an empty page with the next key, so if paging
                // continues it asks for the following page rather than this one again.
                callback.onResult(mutableListOf(), nextPage + 1)
                return
            }
            if (response.body() == null) {
                logError(TAG, "loadInitial  response.body() is null")
                callback.onResult(mutableListOf(), nextPage + 1)
                return
            }
            // as? gives null when data is not a ModuleContentItems, and that is handled the same
            // way as a missing body.
            val items = response.body()?.data as? ModuleContentItems
            if (items == null) {
                logError(TAG, "loadInitial response.body().data is null")
                callback.onResult(mutableListOf(), nextPage + 1)
                return
            }
            logDebug(TAG, "loadInitial data.items.size=${items.items.size}")

            // check the previews.
            items.items.forEach {
                PaintingTaskHelper.checkPreviewFiles(it)
                it.listKey = moduleKey
            }
            callback.onResult(items.items, nextPage + 1)
        } catch (e: Exception) {
            // Network or parsing exceptions end like a failed response: an empty page, with the
            // key still advanced.
            callback.onResult(mutableListOf(), nextPage + 1)
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, PaintingTaskBrief>,
    ) {
        val requestSize = params.requestedLoadSize
        try {
            // May use preview data instead ,then we needn't get data from service
            val previewData = PreviewPreloader.daily.dailyItems
            // Preview data is used only when preloading has finished, no load is marked in
            // progress and the items are still present.
            if (PreviewPreloader.daily.loaded.get() &&
                !PreviewPreloader.daily.loading.get() && previewData != null
            ) {
                logVerbose(TAG, "loadInitial -> usePreviewData")
                dispatchItems(previewData, 1, callback)

                // Marks the preload as consumed, so the branch above is skipped while loading
                // stays true and dailyItems stays null.
                PreviewPreloader.daily.loading.set(true)
                PreviewPreloader.daily.dailyItems = null
            } else {
                logDebug(TAG, "loadInitial -> useServiceData size= $requestSize key=$moduleKey")

                val response = RequestManager.getCommonApiSync().getModuleItems(moduleKey, 1, requestSize).execute()

                logDebug(TAG, "loadInitial response ${response.code()} ${response.message()}")
                if (!response.isSuccessful) {
                    // Same keys as a successful first page, previous 0 and next 2, so page 1 is
                    // not fetched again by loadAfter.
                    callback.onResult(mutableListOf(), 0, 2)
                    return
                }
                if (response.body() == null) {
                    logError(TAG, "loadInitial  response.body() is null")
                    callback.onResult(mutableListOf(), 0, 2)
                    return
                }
                val items = response.body()?.data as? ModuleContentItems
                if (items == null) {
                    logError(TAG, "loadInitial response.body().data is null")
                    callback.onResult(mutableListOf(), 0, 2)
                    return
                }

                dispatchItems(items, 1, callback)
            }
        } catch (e: Exception) {
            callback.onResult(mutableListOf(), 0, 2)
        }
    }
}
