/*
 * Supplies the paging library with pages of painting task briefs for one listKey. loadInitial uses
 * the preloaded gallery list once when it matches this listKey, and otherwise fetches page 1
 * synchronously over the network. Both paths go through onDataLoaded, which sets each item's
 * execute status and may insert a transfer entry; an empty or failed first page falls back to the
 * on-disk task list cache. loadAfter fetches later pages by key and records the key in the shared
 * tracker. Load progress goes to statusLiveData, and per-page item counts go to the companion's
 * pageEvents.
 */
package app.paging

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import analytics2.CrashReporter
import com.game.paint.PreviewPreloader
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.TransferInfo
import com.game.paint.manager.CategoryStore
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Status
import com.game.paint.request.RequestManager
import com.game.paint.request.ResultData
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.TaskListCache
import retrofit2.Call

/**
 * The source parameter only matters in loadFallback, where the cache is read just for "gallery".
 * With the empty default, the fallback never reads the cache and always reports ERROR.
 */
class PaintingTaskDataSource(
    private val listKey: String,
    private val isPreviewEnabled: Boolean,
    private val isTrackingEnabled: Boolean,
    private val tracker: PaintingTaskDataSourceFactory.PageTracker,
    private val source: String = ""
) : PageKeyedDataSource<Int, PaintingTaskBrief>() {

    companion object DataSourceCompanion {
        /**
         * Lives in the companion, so every instance posts to the same LiveData; observers tell
         * lists apart by the listKey inside each PageKeyedDataSourceInfo.
         */
        val pageEvents = MutableLiveData<PageKeyedDataSourceInfo>()
    }

    /**
     * Each load posts LOADING first and then SUCCESS or ERROR. postValue is used because the load
     * methods run blocking execute() calls, and postValue may be called from any thread.
     */
    val statusLiveData = MutableLiveData<Status>()

    /**
     * Returns an unexecuted Call; callers run it with execute(). Page numbers start at 1, since
     * loadInitial always asks for page 1.
     */
    private fun requestPage(page: Int, pageSize: Int): Call<ResultData<PaintingTaskBriefList>> {
        return RequestManager.commonApiSync.getPaintingTaskList(listKey, page, pageSize)
    }

    /**
     * The page argument is used only for the pageEvents entry. The next key given to the pager is
     * tracker.page + 1, so with tracker.page at 1 the first loadAfter asks for page 2.
     */
    private fun  onDataLoaded(page: Int,pageList: List<PaintingTaskBrief> , transferInfo: TransferInfo, callback: LoadInitialCallback<Int, PaintingTaskBrief>){
        LogUtils.logDebug("tag_gallery", "loadDataSuccess")
        pageEvents.postValue(PageKeyedDataSourceInfo(listKey, page, pageList.size))

        if (pageList.isEmpty()) {
            LogUtils.logDebug("tag_gallery", "loadInitial -> failed: $listKey ${tracker.page}")
            loadFallback(callback)
        } else {
            var list = resolveExecuteStatus(pageList)

            LogUtils.logDebug("tag_gallery", "loadInitial -> success: $listKey ${list.size}")
            // transferIndex is the server's value minus one, so transferIndexValue 3 puts the
            // extra itemType 5 brief third. An index past the list size makes add throw, which
            // reaches loadInitial's catch and triggers the fallback.
            if (list.isNotEmpty() && transferInfo.isTransferAvailable) {
                val transferList = list.toMutableList()
                val item = PaintingTaskBrief(itemType = 5)
                item.transferImg = transferInfo.transferImg
                item.transferUrl = transferInfo.transferUrl
                transferList.add(transferInfo.transferIndex, item)
                list = transferList
            }
            // The 0 is the previous page key; loadBefore never calls its callback, so no earlier
            // page is ever loaded.
            callback.onResult(list , 0, tracker.page + 1)
            statusLiveData.postValue(Status.SUCCESS)
        }
    }

    /**
     * Changes the briefs in place and returns the same list. Execute states are queried once, then
     * scanned for each item, and the first state with a matching id wins. A statusText that is not
     * an ExecuteStatus name makes valueOf throw to the caller. An item stuck at Processing with
     * percentage 100 is shown as Done, and an item with no match gets None.
     */
    private fun resolveExecuteStatus(list: List<PaintingTaskBrief>): List<PaintingTaskBrief> {
        val statusList = PaintingTaskHelper.queryExecuteStatesByFilter()
        list.forEach {

            PaintingTaskHelper.checkPreviewFiles(it)

            it.listKey = listKey

            var executeStatus = ExecuteStatus.None
            for (state in statusList) {
                if (state.idText == it.id) {
                    executeStatus = ExecuteStatus.valueOf(state.statusText)
                    if (it.percentage == 100 && executeStatus == ExecuteStatus.Processing) {
                        executeStatus = ExecuteStatus.Done

                    }
                    break
                }
            }

            it.executeStatus = executeStatus
        }

        return list
    }

    /**
     * The cache is read only for source "gallery" and only the first time for this source and
     * listKey pair. The category is recorded before the read, so every later fallback for that
     * pair returns an empty list with ERROR. The next key is always 2, whatever tracker.page
     * holds.
     */
    private fun loadFallback(callback: LoadInitialCallback<Int, PaintingTaskBrief>) {
        try{

            val cachedList = ArrayList<PaintingTaskBrief>()
            val transferInfo = TransferInfo()
            var taskListCache: PaintingTaskBriefList? = null
            if (!CategoryStore.isCategoryRecorded(source, listKey) && source == "gallery") {
                CategoryStore.recordCategory(source, listKey)
                taskListCache = TaskListCache.loadTaskList(listKey)
            }
            if (taskListCache != null && taskListCache.colorList.isNotEmpty()) {
                LogUtils.logVerbose("tag_gallery", "loadInitial -> useCacheData")
                transferInfo.transferUrl = taskListCache.transferLink
                transferInfo.transferImg = taskListCache.transferImage
                transferInfo.transferIndex = taskListCache.transferIndexValue - 1

                TaskCacheManager.setTaskListCount(listKey, taskListCache.taskTypeValue)
                cachedList.addAll(taskListCache.colorList)

                var list = resolveExecuteStatus(cachedList)

                LogUtils.logDebug("tag_gallery", "loadInitial -> success: $listKey ${list.size}")
                if (list.isNotEmpty() && transferInfo.isTransferAvailable) {
                    val transferList = list.toMutableList()
                    val item = PaintingTaskBrief(itemType = 5)
                    item.transferImg = transferInfo.transferImg
                    item.transferUrl = transferInfo.transferUrl
                    transferList.add(transferInfo.transferIndex, item)
                    list = transferList
                }

                callback.onResult(list , 0, 2)
                statusLiveData.postValue(Status.SUCCESS)
            }else{
                callback.onResult(listOf() , 0, 2)
                statusLiveData.postValue(Status.ERROR)
            }
        }catch (e: Exception){
            e.printStackTrace()
            callback.onResult(listOf() , 0, 2)
            statusLiveData.postValue(Status.ERROR)
        }
    }

    /**
     * Reports why the first page had no data. A message longer than 100 characters is cut to the
     * first 100, because substring(0..99) is an inclusive range. An exception with an empty
     * message is reported by class name and also sent to CrashReporter.
     */
    private fun reportError(e: Throwable?){
        val params = Bundle()
        params.putString("category", listKey)

        if (e == null) {
            params.putString("reason", "null")
        } else {
            if (TextUtils.isEmpty(e.message)) {
                params.putString("reason", e.javaClass.canonicalName)
                CrashReporter.reportException(e)
            } else {
                if (e.message!!.length > 100) {
                    params.putString("reason", e.message?.substring(0..99))
                } else {
                    params.putString("reason", e.message)
                }
            }
        }

        EventTracker.reportEventWithParams("ErrorMessage_NoData_onCreate", params)
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, PaintingTaskBrief>
    ) {

        // Only the page size comes from params; the request itself is always for page 1.
        val size = params.requestedLoadSize
        LogUtils.logDebug("tag_gallery", "loadInitial -> size=${size}, currentPage=${tracker.page}, from=${source}" + "  listKey=$listKey, $this")
        statusLiveData.postValue(Status.LOADING)

        try{
            val list = ArrayList<PaintingTaskBrief>()
            val transferInfo = TransferInfo()

            val previewGalleryList = PreviewPreloader.gallery.briefList
            // Preloaded data is used only once, for the matching listKey. After a hit, syncFlag is
            // set and the list cleared, so any later loadInitial goes to the network.
            if (PreviewPreloader.gallery.loadingFlag.get()
                && PreviewPreloader.gallery.source == listKey
                && !PreviewPreloader.gallery.syncFlag.get() && previewGalleryList != null
            ) {
                // Try using preview data
                LogUtils.logVerbose("tag_gallery", "loadInitial -> usePreviewData")
                transferInfo.transferUrl = previewGalleryList.transferLink
                transferInfo.transferImg = previewGalleryList.transferImage
                transferInfo.transferIndex = previewGalleryList.transferIndexValue - 1

                TaskCacheManager.setTaskListCount(listKey, previewGalleryList.taskTypeValue)
                list.addAll(previewGalleryList.colorList)
                onDataLoaded(tracker.page, list, transferInfo, callback)

                // These flags are set only after onDataLoaded returns. If it throws, the catch
                // runs the fallback and the preloaded list stays available.
                PreviewPreloader.gallery.syncFlag.set(true)
                PreviewPreloader.gallery.briefList = null

            }else{
                LogUtils.logVerbose("tag_gallery", "loadInitial -> useServiceData")
                // execute() blocks the calling thread. A network failure throws here and is
                // handled by the fallback and the error report below.
                val response = requestPage(1, size).execute()

                if (response.isSuccessful) {

                    val data = response.body()?.data
                    data?.let {
                        // Only a successful, non-null body is saved, and the saved copy is what
                        // loadFallback reads later.
                        TaskListCache.saveTaskList(listKey, data)
                        transferInfo.transferUrl = it.transferLink
                        transferInfo.transferImg = it.transferImage
                        transferInfo.transferIndex = it.transferIndexValue - 1

                        TaskCacheManager.setTaskListCount(listKey, it.taskTypeValue)

                        list.addAll(it.colorList)
                    }

                }else{
                    // Reading errorBody consumes it. The list stays empty here, so onDataLoaded
                    // moves on to the fallback.
                    LogUtils.logVerbose("tag_gallery", "PaintingTaskPageKeyedDataSource.onFailure $listKey page 1 ${response.code()} ${response.errorBody()?.string()} ${response.message()}")
                }

                onDataLoaded(tracker.page, list, transferInfo, callback)
            }
        }catch (e: Exception){

            // The fallback runs first, so the callback gets its result even if reporting throws.
            loadFallback(callback)

            reportError(e)
        }

    }

    /**
     * Left empty, so the list only grows forward.
     */
    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: LoadCallback<Int, PaintingTaskBrief>
    ) {
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: LoadCallback<Int, PaintingTaskBrief>
    ) {
        val page = params.key

        // Set before the request, so a failed page still advances the shared tracker. After
        // loadAfter with key 3, a later loadInitial that uses the network or preload path hands
        // out next key 4.
        tracker.page = page

        val size = params.requestedLoadSize
        LogUtils.logInfo("tag_gallery", "loadAfter -> key: $page, size: $size ")
        statusLiveData.postValue(Status.LOADING)

        try {
            val call: Call<ResultData<PaintingTaskBriefList>> =
                requestPage(page, size)
            val response = call.execute()

            if (!response.isSuccessful) {

                LogUtils.logVerbose("tag_gallery", "loadAfter.onFailure " + response.message())
                // The failed page is skipped, because the next key is still page + 1.
                callback.onResult(listOf() , page + 1)
                statusLiveData.postValue(Status.ERROR)
            } else {
                val data = response.body()
                if (data == null) {
                    LogUtils.logDebug("tag_gallery", "Null request response")

                    callback.onResult(listOf() , page + 1)
                    statusLiveData.postValue(Status.ERROR)
                    return
                }

                val result = data.data
                LogUtils.logDebug("tag_gallery", "loadAfter.data: $result")
                // A body with null data counts as SUCCESS with an empty page, while a null body
                // counts as ERROR.
                if (result == null) {
                    callback.onResult(listOf() , page + 1)
                    statusLiveData.postValue(Status.SUCCESS)
                    return
                }
                val list = result.colorList
                TaskCacheManager.setTaskListCount(listKey, result.taskTypeValue)

                // Later pages get execute statuses but never a transfer entry.
                val resolvedList = resolveExecuteStatus(list)

                pageEvents.postValue(PageKeyedDataSourceInfo(listKey, page, resolvedList.size))

                LogUtils.logDebug("tag_gallery", "loadAfter -> success: listKey=$listKey  size=${resolvedList.size}")

                callback.onResult(resolvedList , page + 1)
                statusLiveData.postValue(Status.SUCCESS)
            }
        } catch (e: Exception) {

            // IO and parsing errors end this page empty with ERROR and are not passed to
            // reportError.
            callback.onResult(listOf() , page + 1)
            statusLiveData.postValue(Status.ERROR)
        }
    }
}
