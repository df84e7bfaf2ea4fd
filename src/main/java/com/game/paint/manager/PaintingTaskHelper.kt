/*
 * Wraps the painting database for task data and in-app purchase state. Task rows from the
 * resource-state table become PaintingTaskBrief objects, and checkPreviewFiles then fills each
 * brief's local file paths, execute status and progress percentage from disk and the execute-state
 * table. Most methods query or write synchronously on the caller's thread. The three async entry
 * points run that work on an RxJava io thread and deliver the result to a ResultCallback on the
 * main thread. Purchase state moves the other way: a collector started in init watches the IAB
 * table, and each emission is reduced on the main thread into the LiveData flags exposed here and
 * passed to IabManager.
 */
package com.game.paint.manager

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import billing.Purchase
import com.game.paint.GameApplication
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ResourceStatus
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.IabInfo
import com.game.paint.database.entity.ModuleThemeInfo
import com.game.paint.database.entity.ResourceState
import com.game.paint.iab.IabManager
import com.game.paint.utils.LogUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because this is an object, its init block runs once, on first access to any member, so the IAB
 * collector only starts once something touches the helper.
 */
object PaintingTaskHelper {
    const val TAG = "PaintingTaskHelper"

    /**
     * Last pro-SKU purchase in PURCHASED state seen by updateIabState, or null when the table has
     * none.
     */
    private val primaryPurchase = MutableLiveData<Purchase?>(null)
    /**
     * Last subscription-SKU purchase in PURCHASED state seen by updateIabState, or null.
     */
    private val secondaryPurchase = MutableLiveData<Purchase?>(null)
    private val hasProPurchase = MutableLiveData(false)
    private val hasSubscriptionPurchase = MutableLiveData(false)
    private val hasConsumablePurchase = MutableLiveData(false)
    /**
     * Reset to false by updateIabState on every database emission.
     */
    private val isRestoring = MutableLiveData(false)
    private val isPurchasing = MutableLiveData(false)

    /**
     * SupervisorJob on the IO dispatcher; the scope is never cancelled, so the collector below
     * lives as long as the process.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // 监听数据库变化更新购买状态
        coroutineScope.launch {
            // The DAO flow emits the whole IabInfo list each time the table changes, so each
            // emission fully replaces the purchase state rather than patching it.
            PaintingDataBaseProxy.getOrCreate().iabInfoDao().observeAllIabInfo()
                .collect { purchaseInfo ->
                    withContext(Dispatchers.Main) {
                        // Hops to Main because updateIabState calls LiveData.setValue, which must
                        // run on the main thread.
                        updateIabState(purchaseInfo)
                    }
                }
        }
    }

    val purchaseLiveData: LiveData<Purchase?>
        get() = primaryPurchase


    val proLiveData: LiveData<Boolean>
        get() = hasProPurchase

    val subscriptionLiveData: LiveData<Boolean>
        get() = hasSubscriptionPurchase

    val consumablePurchaseLiveData :LiveData<Boolean>
        get()= hasConsumablePurchase

    /**
     * Exposes the isRestoring flag, so observers see false after each IAB table emission.
     */
    val lifetimePurchaseLiveData :LiveData<Boolean>
        get()= isRestoring

    val pendingLiveData :LiveData<Boolean>
        get() = isPurchasing



    /**
     * 异步获取指定状态的任务id集合，同时检查列表中任务的本地预览文件，
     * 并通过 [ResultCallback] 回调返回结果
     *
     * @param list 任务列表
     * @param status 用于筛选任务的状态
     * @param callback 结果回调接口
     */
    fun retrieveCollectAndTagList(list:List<PaintingTaskBrief>? , status: Int,callback: ResultCallback<Set<String>>) {
        // Single.create catches exceptions thrown in its lambda, so a failing DAO query reaches
        // SetCallbackObserver.onError instead of crashing the io thread.
        Single.create<Set<String>> { emitter ->
            emitTaskBriefs(status, list, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SetCallbackObserver(callback))
    }

    /**
     * Runs on the io thread. It reads the id set first, then mutates each brief in place through
     * checkPreviewFiles, so the caller's list objects are updated before the callback fires on
     * main.
     */
    private fun emitTaskBriefs(
        status: Int,
        list: List<PaintingTaskBrief>?,
        emitter: SingleEmitter<Set<String>>
    ) {
        val taskIdSet = retrieveTaskIdSet(status)
        // A null list skips the file checks but still emits the id set.
        list?.forEach { taskBrief ->
            checkPreviewFiles(taskBrief)
        }
        emitter.onSuccess(taskIdSet)
    }

    /**
     * Adapts the Single result to ResultCallback; the Disposable is not kept, so the work cannot
     * be cancelled once subscribed and the callback stays referenced until it finishes.
     */
    private class SetCallbackObserver(
        private val callback: ResultCallback<Set<String>>
    ) : SingleObserver<Set<String>> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(value: Set<String>) {
            callback.onSuccess(value)
        }

        override fun onError(e: Throwable) {
            LogUtils.logVerbose(TAG, "retrieveCollectListAsync onError $e")
            callback.onError(e)
        }
    }


    /**
     * 异步获取指定状态的任务id集合，同时检查PagedList中任务的本地预览文件，
     * 并通过 [ResultCallback] 回调返回结果
     *
     * @param pagedList 包含 PaintingTaskBrief 的 PagedList
     * @param status 用于筛选任务的状态
     * @param callback 结果回调接口
     */
    fun retrievePagedTaskBriefs(
        pagedList: PagedList<PaintingTaskBrief>?,
        status: Int,
        isCollectPage:Boolean,
        callback: ResultCallback<CollectState>
    ) {
        // Same pipeline as retrieveCollectAndTagList, but the id set is wrapped in a CollectState
        // and the briefs come from a PagedList; isCollectPage does not affect the result.
        val observable = Single.create<CollectState> { emitter ->
            emitPagedTaskBriefs(status, pagedList, emitter)
        }

        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BriefCallbackObserver(callback))
    }


    private fun emitPagedTaskBriefs(
        status: Int,
        pagedList: PagedList<PaintingTaskBrief>?,
        emitter: SingleEmitter<CollectState>
    ) {
        val taskIdSet = retrieveTaskIdSet(status)
        // Iterating a PagedList visits only the loaded items; placeholders come back as null, and
        // checkPreviewFiles accepts a null brief.
        pagedList?.forEach { taskBrief ->
            checkPreviewFiles(taskBrief)
        }
        // The second CollectState argument is always null here; only the id set is filled.
        emitter.onSuccess(CollectState(taskIdSet, null))
    }

    private class BriefCallbackObserver(
        private val callback: ResultCallback<CollectState>
    ) : SingleObserver<CollectState> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(value: CollectState) {
            callback.onSuccess(value)
        }

        override fun onError(e: Throwable) {
            LogUtils.logVerbose(TAG, "retrieveCollectAndTagListAsync error $e")
            callback.onError(e)
        }
    }


    /**
     * Runs updateCollectState for the task on an io thread and reports its Int result on main;
     * with the default null callback the result and any error are dropped.
     */
    fun countByStatusAsync(taskId: String, collectTime: Int, callback: ResultCallback<Int>?=null) {
        Single.create<Int> { emitter ->
            emitCountByStatus(taskId, collectTime, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IntCallbackObserver(callback))
    }

    private fun emitCountByStatus(taskId: String, collectTime: Int, emitter: SingleEmitter<Int>) {
        emitter.onSuccess(
            PaintingDataBaseProxy.getOrCreate().resourceStateDao()
                .updateCollectState(taskId, collectTime)
        )
    }

    /**
     * Null-tolerant variant of the observers above; unlike them, it does not log errors.
     */
    private class IntCallbackObserver(
        private val callback: ResultCallback<Int>?
    ) : SingleObserver<Int> {

        override fun onSubscribe(d: Disposable) {

        }

        override fun onSuccess(value: Int) {
            callback?.onSuccess(value)
        }

        override fun onError(e: Throwable) {
            callback?.onError(e)
        }
    }



    /**
     * Synchronous, so call it off the main thread. It removes the execute-state and task-take rows
     * for the id, then asks DailyShareManager to refresh, since completion status may have
     * changed. The returned count covers only the execute-state deletion.
     */
    fun deleteTaskAndExecuteState(id: String): Int {
        LogUtils.logDebug(
            "tag_data",
            "deleteTaskExecuteStatusSync id= $id remove executeStateDao"
        )
        val result = PaintingDataBaseProxy.getOrCreate().executeStateDao().deleteByTaskId(id)
        PaintingDataBaseProxy.getOrCreate().taskTakeInfoDao().deleteByTaskId(id)
        DailyShareManager.refreshStatusWithScope()
        return result
    }

    /**
     * 删除任务对应的资源状态
     * @param id 任务id
     */
    fun deleteTaskResource(id: String): Int {
        LogUtils.logDebug(
            "tag_data",
            "deleteTaskResourceSync id= $id remove resourceStatusDao"
        )
        // Returns the number of resource-state rows removed; execute-state rows for the same id
        // are left alone, see deleteTaskAndExecuteState.
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao().deleteByTaskId(id)
    }

    /**
     * 获取对比对象排序
     */
     class BriefOrderComparator(private val orderList: MutableList<String>) : Comparator<PaintingTaskBrief> {
        /**
         * Orders briefs by their id's position in orderList. indexOf returns -1 for an absent id,
         * so unlisted briefs sort ahead of every listed one. Example: orderList [b, a] with briefs
         * a, b, c gives c(-1), b(0), a(1).
         */
        override fun compare(o1: PaintingTaskBrief, o2: PaintingTaskBrief): Int {
            val index1 = orderList.indexOf(o1.id)
            val index2 = orderList.indexOf(o2.id)
            return compareValues(index1, index2)
        }
    }

    /**
     * 从数据库中获取任务列表，并按执行记录中的任务id顺序排序
     */
    fun retrieveSortedTaskBriefs(): PaintingTaskBriefList {
        val list = retrieveTaskBriefs()
        val executeStateIdList = queryExecuteStateIds()
        // MutableList.sortWith is stable, so briefs with no execute-state row keep their
        // collect-time order from retrieveTaskBriefs.
        list.sortWith(BriefOrderComparator(executeStateIdList))
        return PaintingTaskBriefList(list , 0)
    }

    /**
     * 查询模块主题信息
     *
     * @param moduleId 模块id
     */
    fun queryModuleThemeInfo(moduleId: String): ModuleThemeInfo? {
        return PaintingDataBaseProxy.getOrCreate().moduleThemeInfoDao().getById(moduleId)
    }

    /**
     * 从数据库中获取执行记录的所有任务id列表
     */
    fun queryExecuteStateIds(): MutableList<String> {
        // One id per execute-state row, in the order findAll returns them; that order becomes the
        // sort key used in retrieveSortedTaskBriefs.
        val executeStateList = PaintingDataBaseProxy.getOrCreate().executeStateDao().findAll()
        val executeStateIdList = mutableListOf<String>()
        executeStateList.forEach { executeStateInfo ->
            executeStateIdList.add(executeStateInfo.idText)
        }
        return executeStateIdList
    }

    /**
     * 从数据库中获取任务资源状态列表
     */
    fun queryResourceStatesByStatus(status: Int): List<ResourceState> {
        // The status argument is passed to getCollectedByTime as-is.
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao().getCollectedByTime(status)
    }

    /**
     * 获取本地已保存的IAB信息
     */
    @Synchronized
    @WorkerThread
    fun queryIabInfos(): List<IabInfo> {
        // @Synchronized locks on the PaintingTaskHelper object, so this and the other IAB writers
        // below run one at a time.
        return PaintingDataBaseProxy.getOrCreate().iabInfoDao().getAllIabInfo()
    }

    /**
     * 保存IAB信息
     * @param purchase 购买信息
     */
    @Synchronized
    @WorkerThread
    fun saveIabPurchases(purchase: Purchase) {
        // 更新需要考虑到用户购买了多个商品
        val skuList = purchase.skuList
        // 更新本地数据内容
        skuList.forEach { skuId ->
            val iabInfo = IabInfo(
                skuId,
                purchase.token,
                if (purchase.autoRenewing) 1 else 0,
                purchase.state
            )
            // Writes one row per SKU, so a purchase covering several SKUs yields several rows
            // sharing the same token, auto-renew flag (1 or 0) and state. Each insert triggers the
            // collector in init, which rebuilds all purchase flags.
            PaintingDataBaseProxy.getOrCreate().iabInfoDao().insert(iabInfo)
        }
    }

    /**
     * 删除IAB信息
     * @param sku 需要删除的skuId
     */
    @Synchronized
    @WorkerThread
    fun deleteIabPurchase(sku: String) {
        PaintingDataBaseProxy.getOrCreate().iabInfoDao().deleteById(sku)
    }

    /**
     * 删除IAB所有信息
     */
    @Synchronized
    @WorkerThread
    fun deleteAllExecuteStates() {
        // Despite its name, this clears every IabInfo row; the collector then emits an empty list
        // and updateIabState resets all purchase flags to false and null.
        PaintingDataBaseProxy.getOrCreate().iabInfoDao().deleteAll()
    }

    /**
     * 更新IAB购买状态
     * @param iabInfos 需要更新的购买信息
     */
    private fun updateIabState(iabInfos: List<IabInfo>) {
        // Called only from the init collector on the main thread. It rebuilds every flag from
        // scratch on each emission, so a row deleted from the table clears its flag on the next
        // pass.
        var foundPro: Purchase? = null
        var foundSubscription: Purchase? = null
        var hasPro = false
        var hasSubscription = false
        var hasConsumable = false

        for (iab in iabInfos) {
            val skuId = iab.skuId
            // Rebuilds a single-SKU Purchase from the stored row; quantity is fixed at 1.
            val purchase = Purchase(
                skuList = listOf(skuId),
                token = iab.purchaseTokenText,
                autoRenewing = iab.autoRenewingFlag == 1,
                state = iab.purchaseStateCode,
                quantity = 1,
                orderId = iab.orderIdText
            )

            // Branches are checked in order, so a SKU in the pro list never reaches the
            // subscription or consumable checks. Rows in any state other than PURCHASED set no
            // flag.
            when {
                IabManager.getProSkus().contains(skuId) -> {
                    if (purchase.state == Purchase.State.PURCHASED.value) {
                        // ack 买断商品
                        IabManager.acknowledge(skuId)

                        // A pro SKU that IabManager reports as a subscription bundle or lifetime
                        // subscription also turns on the subscription flag, so hasSubscription can
                        // be true with no subscription-SKU row.
                        if (IabManager.isSubscriptionBundle(skuId)
                            || IabManager.isLifetimeSubscription(skuId)
                        ) {
                            hasSubscription = true
                        }
                        // When several pro rows are purchased, the last one in list order is kept.
                        foundPro = purchase
                        hasPro = true
                    }
                }
                IabManager.isSubscriptionSku(skuId) -> {
                    if (purchase.state == Purchase.State.PURCHASED.value) {
                        // 订阅商品 需要 ack
                        IabManager.acknowledge(skuId)
                        // As with foundPro, the last purchased subscription row wins.
                        foundSubscription = purchase
                        hasSubscription = true
                    }
                }
                IabManager.isConsumableSku(skuId) -> {
                    if (purchase.state == Purchase.State.PURCHASED.value) {
                        IabManager.acknowledge(skuId)
                        hasConsumable = true
                    }
                }
            }
        }

        // setValue delivers synchronously to active observers, so they may see these flags update
        // one at a time in this order.
        primaryPurchase.setValue(foundPro)
        secondaryPurchase.setValue(foundSubscription)
        hasProPurchase.setValue(hasPro)
        hasSubscriptionPurchase.setValue(hasSubscription)
        hasConsumablePurchase.setValue(hasConsumable)
        isRestoring.setValue(false)
        isPurchasing.setValue(false)
        // Hands the final pro and subscription results to IabManager after the LiveData flags are
        // set.
        IabManager.updatePurchaseState(hasPro, hasSubscription)
    }

    /**
     * 返回指定状态的任务列表
     * @param status 任务状态
     * @return 指定状态的任务id列表
     */
    fun retrieveTaskIds(status: Int): List<String> {
        val resourceStates = queryResourceStatesByStatus(status)
        // Maps each resource-state row to its id; rows that share an id appear more than once.
        return resourceStates.map { it.id }
    }

    /**
     * 返回指定状态的任务列表
     * @param status 任务状态
     */
    fun retrieveTaskIdSet(status: Int): Set<String> {
        // The Set removes duplicate ids, which the async methods use for membership checks.
        return retrieveTaskIds(status).toSet()
    }

    /**
     * 从表中查找任务的资源状态
     *
     * @param id 任务id
     */
    fun queryResourceStatus(id: String): ResourceStatus {
        val resourceState =
            PaintingDataBaseProxy.getOrCreate().resourceStateDao().getByTaskId(id)

        // A missing row or null status gives None; a stored string that is not a ResourceStatus
        // name makes valueOf throw IllegalArgumentException.
        return resourceState?.statusValue
            ?.let { statusString ->
                ResourceStatus.valueOf(statusString)
            } ?: ResourceStatus.None
    }

    /**
     * 返回从数据库表中取出的任务列表
     */
    fun retrieveTaskBriefs(): MutableList<PaintingTaskBrief> {
        // Rows come back in the DAO's collect-time order, which retrieveSortedTaskBriefs then
        // re-sorts.
        val resources = PaintingDataBaseProxy.getOrCreate().resourceStateDao()
            .getAllByCollectTime()
        val taskBriefs = resources.map { resource ->
            PaintingTaskBrief(
                id = resource.id,
                title = resource.titleValue,
                preview = resource.preview,
                previewClean = resource.previewCleanValue,
                url = resource.url
            ).apply {
                previewSquare = resource.previewSquareValue
                previewFinish = resource.previewFinishValue
                finish = resource.finishValue
                // A null collect flag becomes 0 and a null collect time becomes 0L.
                isCollect = resource.ifCollect?.toInt() ?: 0
                collectTime = resource.collectTime ?: 0L
                sub_script = resource.subScriptValue
                previewAnimation= resource.previewAnimation
                showGray = resource.showGray
                taskTypeValue = resource.taskTypeValue
                unitPrice = resource.unitPriceValue
                music = resource.music
                createdAt = resource.createdAt
                likes = resource.likes
                owner = resource.owner
                isUgcReported = resource.isUgcReported
                isUgcLiked = resource.isUgcLiked
                isUgcOwn = resource.isUgcOwn
                blind = resource.blind
                animGifUrl = resource.animUrl
                subNew = resource.subNewValue
                designerName = resource.designerName
                block = resource.blockNumber
                dateText = resource.dateString
                listKey = resource.listKeyValue
                LogUtils.logDebug(
                    "tag_data",
                    "retrieveTaskListSync  taskBrief=$id, taskBrief.executeStatus=$executeStatus"
                )
            }
        }
        // Each brief triggers file-existence checks and an execute-state query, so this method
        // does disk and database work per row and belongs on a worker thread.
        taskBriefs.forEach {
            checkPreviewFiles(it)
        }
        // Returns a mutable copy so callers such as retrieveSortedTaskBriefs can sort it in place.
        return taskBriefs.toMutableList()
    }

    /**
     * 从数据库中获取指定任务的资源状态并转换为任务信息
     *
     * @param id 任务id
     */
    fun queryPaintingTaskBrief(id: String): PaintingTaskBrief? {
        // 查询任务资源状态信息
        var taskBrief: PaintingTaskBrief? = null
        // Returns null when no resource-state row exists for the id.
        val resourceState =
            PaintingDataBaseProxy.getOrCreate().resourceStateDao().getByTaskId(id)
        if (resourceState != null) {
            // Local file paths, execute status and percentage are not filled here; call
            // checkPreviewFiles on the result to get them. block, dateText and listKey are also
            // not copied, unlike retrieveTaskBriefs.
            taskBrief = PaintingTaskBrief(
                id = resourceState.id,
                title = resourceState.titleValue,
                preview = resourceState.preview,
                previewClean = resourceState.previewCleanValue,
                url = resourceState.url
            ).apply {
                previewSquare = resourceState.previewSquareValue
                previewFinish = resourceState.previewFinishValue
                finish = resourceState.finishValue
                isCollect = resourceState.ifCollect?.toInt() ?: 0
                collectTime = resourceState.collectTime ?: 0L
                sub_script = resourceState.subScriptValue
                taskTypeValue = resourceState.taskTypeValue
                previewAnimation = resourceState.previewAnimation
                showGray = resourceState.showGray
                unitPrice = resourceState.unitPriceValue
                music = resourceState.music
                createdAt = resourceState.createdAt
                likes = resourceState.likes
                owner = resourceState.owner
                isUgcReported = resourceState.isUgcReported
                isUgcLiked = resourceState.isUgcLiked
                isUgcOwn = resourceState.isUgcOwn
                blind = resourceState.blind
                animGifUrl = resourceState.animUrl
                subNew = resourceState.subNewValue
                designerName = resourceState.designerName
            }
        }
        return taskBrief
    }

    /**
     * 检查指定任务id的本地预览文件
     *
     * @param taskBrief 需要更新的任务
     */
    @WorkerThread
    fun checkPreviewFiles(taskBrief: PaintingTaskBrief?) {
        // A null brief still builds paths and queries the execute state, but every write below is
        // skipped by the safe calls.
        val taskId = taskBrief?.id ?: ""
        val previewFilePath =
            PaintingTask.getPreviewPath(
                GameApplication.getInstance(),
                taskId
            )
        val previewSquareFilePath =
            PaintingTask.getPreviewWithThumbnailPath(
                GameApplication.getInstance(),
                taskId
            )
        val previewAnimationFilePath =
            PaintingTask.getGifPath(
                GameApplication.getInstance(),
                taskId
            )
        val finishPath =
            PaintingTask.getFinishedPath(
                GameApplication.getInstance(),
                taskId
            )
        LogUtils.logVerbose(
            "glide",
            "checkPreviewFileInfo id=$taskId, finishPath=$finishPath"
        )
        val previewFile = File(previewFilePath)
        val previewSquareFile = File(previewSquareFilePath)
        val previewAnimationFile = File(previewAnimationFilePath)
        val previewFinishFile = File(finishPath)

        // 先去掉预览文件
        taskBrief?.localPreviewFilePath = null
        taskBrief?.localPreviewFileLastModified = null
        taskBrief?.localAnimGifPathPath = null
        // Default finish image before the disk check: previewFinish, else the remote preview from
        // getPreviewForType, else an empty string. The file check below overrides it when a
        // finished file exists locally.
        taskBrief?.localFinishFilePath = taskBrief?.previewFinish
            ?: taskBrief?.getPreviewForType(true, taskBrief.taskTypeValue != 1) ?: ""
        // The full preview wins over the square thumbnail, and lastModified comes from whichever
        // file is chosen.
        if (!TextUtils.isEmpty(previewFilePath) && previewFile.exists()) {
            taskBrief?.localPreviewFilePath = previewFilePath
            taskBrief?.localPreviewFileLastModified = previewFile.lastModified()
        } else if (!TextUtils.isEmpty(previewSquareFilePath) && previewSquareFile.exists()) {
            // 正方形预览文件
            taskBrief?.localPreviewFilePath = previewSquareFilePath
            taskBrief?.localPreviewFileLastModified = previewSquareFile.lastModified()
        }

        if (!TextUtils.isEmpty(previewAnimationFilePath) && previewAnimationFile.exists()) {
            taskBrief?.localAnimGifPathPath = previewAnimationFilePath
        }
        if (!TextUtils.isEmpty(finishPath) && previewFinishFile.exists()) {
            taskBrief?.localFinishFilePath = finishPath
        }

        // 获取内部执行状态信息,默认为"None"状态
        var executeStatus = ExecuteStatus.None
        var updateTime = 0L
        var percent = 0
        val executeState =
            queryExecuteState(taskId)
        // With no execute-state row, the brief ends as None with update time 0 and 0 percent. A
        // statusText that is not an ExecuteStatus name makes valueOf throw.
        if (executeState != null) {
            // 任务执行状态
            executeStatus =
                ExecuteStatus.valueOf(executeState.statusText)
            // 最近更新时间
            updateTime = executeState.updatedTimeValue
            // 需要过滤出任务进度信息,此处仅处理正在工作中的任务,获取任务百分比
            if (executeStatus == ExecuteStatus.Processing) {
                // 执行的区域信息内容
                val executedStringArray = executeState.executedRegionsText
                // Each comma-separated entry counts as one executed section.
                val executedSectionValues: MutableList<String?> =
                    executedStringArray.split(",").map { it }.toMutableList()
                // 获取工作内容
                val sectionCount = executeState.sectionCountValue
                // 记录当前百分比进度信息
                percent = if (executedStringArray.isNotEmpty()
                    && sectionCount > 0 && executedSectionValues.size <= sectionCount
                ) {
                    // Example: "3,7,9" with sectionCount 10 gives floor(300 / 10) = 30. One
                    // section out of 200 gives floor(0.5) = 0, which is then raised to 1, so any
                    // started task shows at least 1 percent.
                    val percent = Math.floor(
                        executedSectionValues.size.toDouble() * 100 / sectionCount
                    ).toInt()
                    if (percent == 0) 1 else percent
                } else {
                    0
                }
            }
        }
        // 更新任务的资源状态信息
        taskBrief?.jigsawPiecesResId = 0
        taskBrief?.jigsawIsRotate = false
        taskBrief?.jigsawIsLandscape = false
        taskBrief?.executeStatus = executeStatus
        taskBrief?.lastUpdateTime = updateTime
        taskBrief?.percentage = percent
    }

    /**
     * 查询任务执行状态
     *
     * @param id 任务id
     */
    fun queryExecuteState(id: String): ExecuteState? {
        // Returns null when the task has no execute-state row, which checkPreviewFiles treats as
        // None.
        return PaintingDataBaseProxy.getOrCreate().executeStateDao().findById(id)
    }

    /**
     * 根据不同状态过滤任务内容执行列表
     * @param status 为 "todayDone" 时按 Done 状态查询，否则查询全部
     */
    fun queryExecuteStatesByFilter(status: String = ""): List<ExecuteState> {
        // Only the exact string "todayDone" selects the Done-today query; any other value returns
        // every execute-state row.
        return if (status == "todayDone") {
            val executeState = "Done"
            PaintingDataBaseProxy.getOrCreate().executeStateDao().findTodayByStatus(executeState)
        } else {
            // 全部状态的任务
            PaintingDataBaseProxy.getOrCreate().executeStateDao().findAll()
        }
    }


    /**
     * 查询对应状态中的任务
     *
     * @param executeStatus 任务状态
     */
    fun queryExecuteStatesByStatus(executeStatus: ExecuteStatus): List<ExecuteState> {
        // Matches on the enum's name, the same form insertExecuteState writes into statusText.
        return PaintingDataBaseProxy.getOrCreate().executeStateDao().findByStatus(executeStatus.name)
    }




    /**
     * 保存任务划痕进度
     * @param id 任务id
     * @param executedSectionsInfo 当前任务进度信息
     * @param status 任务当前状态
     * @param sectionCount 任务的总工作数
     *
     */
    fun insertExecuteState(
        id: String,
        executedSectionsInfo: String,
        status: ExecuteStatus,
        sectionCount: Int,
        seconds :Int = -1,
        isAutoSave: Boolean = false,
    ): Long {
        // The update time is the current wall-clock time. The auto-save flag is stored as 1
        // or 0 in task_lock_color, and seconds defaults to -1.
        val executeState = ExecuteState(
            idText = id,
            executedRegionsText = executedSectionsInfo,
            statusText = status.name,
            updatedTimeValue = System.currentTimeMillis(),
            sectionCountValue = sectionCount,
            secondsValue = seconds,
            lockColorValue = if(isAutoSave) 1 else 0
        )
        // Returns the row id from the insert. DailyShareManager is refreshed afterwards, as in
        // deleteTaskAndExecuteState, because a new or changed status can affect it.
        val result = PaintingDataBaseProxy.getOrCreate().executeStateDao().insertAndReturnId(executeState)
        DailyShareManager.refreshStatusWithScope()
        return result
    }

    /**
     * 更新列表分类
     *
     * @param taskId 任务id
     * @param listKey 分类
     */
    fun updateTaskListKey(taskId: String, listKey: String): Int {
        // Returns the DAO's Int result for the update of this task's list key.
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao()
            .updateListKey(taskId, listKey)
    }

    /**
     * 更新资源状态
     *
     * @param taskId 任务id
     * @param status 新的状态
     */
    fun updateTaskResourceStatus(taskId: String, status: ResourceStatus): Int {
        // Stores the enum name, which queryResourceStatus later reads back through
        // ResourceStatus.valueOf.
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao()
            .updateStatus(taskId, status.name)
    }

    /**
     * 保存任务去除水印标签
     * @param id 任务id
     */
    fun markWatermarkRemoved(id: String): Long {
        LogUtils.logDebug("WaterMark", "saveTaskRemovedWatermark id=$id")
        // Sets the watermark flag to true for the id and returns the DAO's Long result.
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao()
            .updateById(id, true)
    }

    /**
     * 任务去除水印标签
     * @param id 任务id
     */
    fun isTaskWatermarkRemoved(id: String): Boolean {
        val resourceState =
            PaintingDataBaseProxy.getOrCreate().resourceStateDao().getByTaskId(id)
        LogUtils.logDebug(
            "WaterMark",
            "isTaskRemoveWatermark id=$id, state=$resourceState"
        )
        // A task with no resource-state row counts as not removed.
        return resourceState?.isRemoveWatermark ?: false
    }


    /**
     * 添加任务对应的资源状态表
     *
     * @param taskBrief 任务信息
     * @param status 目标状态
     */
    fun insertResourceState(taskBrief: PaintingTaskBrief, status: ResourceStatus): Long {
        // collectTime is seeded from the brief's createdAt, and a null listKey is stored as an
        // empty string. Status is stored as the enum name.
        val insertTaskBrief = ResourceState(
            id = taskBrief.id,
            titleValue = taskBrief.title,
            preview = taskBrief.preview,
            previewCleanValue = taskBrief.previewClean,
            previewSquareValue = taskBrief.previewSquare,
            previewFinishValue = taskBrief.previewFinish,
            finishValue = taskBrief.finish,
            url = taskBrief.url,
            statusValue = status.name,
            subScriptValue = taskBrief.sub_script,
            subNewValue = taskBrief.subNew,
            taskTypeValue = taskBrief.taskTypeValue
            , previewAnimation = taskBrief.previewAnimation
            , showGray = taskBrief.showGray,
            unitPriceValue = taskBrief.unitPrice,
            music = taskBrief.music,
            collectTime = taskBrief.createdAt,
            likes = taskBrief.likes,
            owner = taskBrief.owner,
            isUgcReported = taskBrief.isUgcReported,
            isUgcLiked = taskBrief.isUgcLiked,
            isUgcOwn = taskBrief.isUgcOwn,
            blind = taskBrief.blind,
            animUrl = taskBrief.animGifUrl,
            designerName = taskBrief.designerName,
            blockNumber = taskBrief.block,
            dateString = taskBrief.dateText,
            listKeyValue = taskBrief.listKey ?: ""
        )
        // Returns the id from the insert.
        return PaintingDataBaseProxy.getOrCreate().resourceStateDao()
            .insert(insertTaskBrief)
    }


    /**
     * 结果回调接口
     */
    interface ResultCallback<in T> {
        fun onSuccess(result: T)
        fun onError(error: Throwable)
    }

    /**
     * The property assignment calls setValue, so this must run on the main thread. The flag is
     * written only when it changes, which avoids waking observers with the same value. The hint
     * setting is applied every time, with the application context.
     */
    fun updateSubscriptionState(isSubscribed: Boolean, context: Context){
        if (hasSubscriptionPurchase.value != isSubscribed) {
            hasSubscriptionPurchase.value = isSubscribed
        }
        HintRewardManager.setUnlimitedHints(context.applicationContext, isSubscribed)
    }

}
