/*
 * Models one paintable picture: colour groups of sections parsed from a JSON config, the set of
 * sections already painted, the currently selected group, and the file paths of the task's images
 * under its directory. restoreTask fills sectionGroups and sectionCount and sets the status to
 * READY. Taps then resolve through findSectionAt on the current group, addSection records the hit
 * and notifies listeners, and selectNearestGroup or selectNearestGroupAndNotify moves on to the
 * next group that still has work. Progress round-trips as a comma-separated id string through
 * executedSections. Groups should be loaded before that string is restored, because an empty map
 * selects no group and a zero sectionCount reads as Done.
 */
package com.game.paint.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.game.paint.AppConfig
import com.bluelinelabs.logansquare.LoganSquare
import com.game.paint.manager.getTaskPath as getTaskDirPath
import com.game.paint.config.RemoteConfigManager
import analytics2.CrashReporter
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.AnimTaskProcessor
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.DisplayUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PreferenceHelper
import com.game.paint.view.ColorItem
import org.json.JSONException
import org.json.JSONObject
import unlock.ColorUnlockManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ConcurrentModificationException

/**
 * Holds painting state and file locations for the task directory named by taskId; the title falls
 * back to the id when none is given.
 */
open class PaintingTask(private val context: Context, @JvmField val taskId: String, private val title: String = taskId) {

    companion object {
        private const val PREVIEW_DIR = "preview"
        private const val PREVIEW_TMP = "previewTmp"
        private const val PREVIEW_WITH_THUMBNAIL = "previewWithThumbnail"
        private const val EXECUTED = "executed"
        private const val EXECUTED_TMP = "executedTmp"
        private const val EXECUTED_565 = "executed565"
        private const val EXECUTING_BITMAP_COLORIZE = "executing_bitmap_colorize"

        private const val CONTENT_CRYPT = "content_crypt"

        /**
         * Reports whether the encrypted content file is present in this task's directory.
         */
        fun hasContentCrypt(context: Context, id: String): Boolean {
            return File(getContentCryptPath(context, id)).exists()
        }
        private const val CONTOUR = "contour"
        private const val ANIM_FINISHED = "anim/finished"
        private const val FINISHED = "finished"
        private const val CONTOUR_VECTOR = "contourv"
        private const val CONTOUR_VECTOR_BITMAP = "contourv_bitmap"
        private const val CONTOUR_FILL = "contourf"
        private const val CONFIG = "config"
        private const val CONTENT_ZIP = "content.zip"
        private const val ANIM_DIR = "anim/"
        private const val ANIM_ZIP = "anim.zip"
        private const val ANIM_CONFIG = ANIM_DIR + "config"
        private const val ANIM_DATA_JSON = ANIM_DIR + "data.json"
        private const val ID = "id"
        private const val ANIM_GIF = "${ANIM_DIR}anim.gif"

        private const val SPLASH_SLOGAN_IMAGES_DIR = ANIM_DIR + "splash_slogan_images/"

        private const val GROUP_LIST = "group_list"
        private const val TYPE = "type"
        private const val WIDTH = "width"
        private const val HEIGHT = "height"

        private const val INVALID_INDEX = -1
        const val TYPE_NORMAL = 0
        const val TYPE_ANIM = 1

        /**
         * 从此进度开始锁定，
         */
        private val LOCK_PROGRESS by lazy { RemoteConfigManager.sharedInstance.lockColorInterFreqAndProcess.second }

        private const val VERSION = "version"

        val TAG: String = PaintingTask::class.java.simpleName
        /**
         * Parses a task config into the given task and moves it from PREPARING to READY, or to
         * ERROR on malformed JSON. Only JSONException is caught, so any other exception thrown
         * while parsing or by AnimTaskProcessor escapes with the status still PREPARING. When
         * autoChange is true, the first parsed group becomes current through the currentGroup
         * setter, which notifies listeners. If there are no groups, it is set to -1.
         */
        fun restoreTask(paintingTask: PaintingTask, taskInfo: String, autoChange: Boolean) {
            paintingTask.setStatus(Status.PREPARING)
            try {
                // 解析任务色块信息
                val json = JSONObject(taskInfo)
                // 检查任务版本
                if (json.has(VERSION) && json.getInt(VERSION) >= 3 && json.has(TYPE)) {
                    // The type is read only when the config declares version 3 or higher and has a
                    // type. Otherwise the task keeps the type it already had, which starts as
                    // TYPE_NORMAL.
                    paintingTask.type = json.getInt(TYPE)
                }
                if (json.has(WIDTH)) {
                    paintingTask.width = json.getInt(WIDTH)
                }
                if (json.has(HEIGHT)) {
                    paintingTask.height = json.getInt(HEIGHT)
                }

                // A cached task is parsed again on every reopen: its groups start afresh.
                paintingTask.sectionGroups.clear()
                // Holds the id of the first group in JSON order, or INVALID_INDEX when the list is
                // empty.
                var firstGroup = INVALID_INDEX
                val sectionGroupList = json.getJSONArray(GROUP_LIST)
                val totalGroupCount = sectionGroupList.length()
                var sectionCount = 0
                for (i in 0 until totalGroupCount) {
                    val sectionGroup = sectionGroupList.getJSONObject(i)
                    val paintGroup = SectionGroup.fromJson(sectionGroup)
                    // A repeated group id appends its sections to the group already stored, so one
                    // map entry can gather sections from several JSON entries.
                    if (paintingTask.sectionGroups.containsKey(paintGroup.id)) {
                        paintingTask.sectionGroups[paintGroup.id]?.sectionList?.addAll(paintGroup.sectionList)
                    } else {
                        paintingTask.sectionGroups[paintGroup.id] = paintGroup
                    }
                    // Exactly one index gets locked set to true: the one equal to totalGroupCount
                    // * LOCK_PROGRESS / 100, with integer division. For example, 20 groups and a
                    // value of 30 give 600 / 100 = 6, so only the group at index 6 is marked.
                    // Every other group is set to false. The flag goes on the freshly parsed
                    // object, even when its sections were merged into an earlier entry.
                    paintGroup.locked = i == totalGroupCount * LOCK_PROGRESS / 100
                    // Counts every section, including ones merged under a repeated id. This total
                    // is what updateExecuteStatus compares against.
                    sectionCount += paintGroup.sectionList.size
                    if (firstGroup < 0) {
                        firstGroup = paintGroup.id
                    }
                }
                paintingTask.sectionCount = sectionCount

                if (autoChange) {
                    paintingTask.currentGroup = firstGroup
                }

                // Animated tasks are post-processed with the contour-vector and finished-image
                // paths before the task is marked READY.
                if (paintingTask.getType() == TYPE_ANIM) {
                    AnimTaskProcessor.process(
                        AppContextProvider.getContext(),
                        paintingTask,
                        paintingTask.getContourVectorPath(AppContextProvider.getContext()),
                        paintingTask.getFinishedPath(AppContextProvider.getContext())
                    )
                }

                paintingTask.setStatus(Status.READY)
            } catch (e: JSONException) {
                LogUtils.logErrorWithTrace(TAG, "Fail to parse task", e)
                paintingTask.setStatus(Status.ERROR)
                CrashReporter.reportException(RuntimeException("parseTask ${paintingTask.getTaskId()}", e))
            }

        }

        /**
         * Every static path helper below follows this pattern: it returns an empty string when the
         * task directory path is empty, and otherwise appends its fixed name directly to the
         * directory path with no separator added.
         */
        fun getDataPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONFIG
        }

        private fun getAnimConfigPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + ANIM_CONFIG
        }

        fun getAnimDataPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + ANIM_DATA_JSON
        }

        fun getAnimFinishedPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + ANIM_FINISHED
        }

        fun getAnimDirPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + ANIM_DIR
        }

        fun getSplashSloganDirPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + SPLASH_SLOGAN_IMAGES_DIR
        }

        fun getGifPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + ANIM_GIF
        }

        fun getAnimZipPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + ANIM_ZIP
        }

        fun getColorizedPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + EXECUTING_BITMAP_COLORIZE
        }

        fun getContentCryptPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONTENT_CRYPT
        }

        fun getZipPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONTENT_ZIP
        }

        fun getContourPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONTOUR
        }

        fun getContourVectorBitmapPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONTOUR_VECTOR_BITMAP
        }

        fun getContourFillPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONTOUR_FILL
        }

        fun getContourVectorPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + CONTOUR_VECTOR
        }

        fun getExecuted565Path(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + EXECUTED_565
        }

        fun getExecutedTmpPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + EXECUTED_TMP
        }

        fun getExecutedPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + EXECUTED
        }

        fun getFinishedPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + FINISHED
        }

        /**
         * Writes the bitmap as a full-quality PNG to the colorize path. It returns false when
         * compression reports failure or throws. The stream is opened before the try block, so an
         * error opening the file propagates to the caller.
         */
        fun saveColorizedBitmap(context: Context, id: String, b: Bitmap): Boolean {
            val colorizePath = getColorizedPath(context, id)
            val colorizeFile = File(colorizePath)
            val fos = FileOutputStream(colorizeFile)
            try {
                if (!b.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    return false
                }
            } catch (e: Exception) {
                return false
            } finally {
                fos.flush()
                fos.close()
            }
            return true
        }
        fun getPreviewPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + PREVIEW_DIR
        }

        fun getPreviewTmpPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + PREVIEW_TMP
        }

        fun getPreviewWithThumbnailPath(context: Context, id: String): String {
            val idDirPath = getTaskDirPath(context, id)
            return if (TextUtils.isEmpty(idDirPath)) "" else idDirPath + PREVIEW_WITH_THUMBNAIL
        }

        /**
         * Replaces the animation config with the parsed list. On a JSON or IO error the failure is
         * only logged and the previous config stays in place.
         */
        fun restoreTaskAnim(paintingTask: PaintingTask, animConfig: String) {
            try {
                paintingTask.animConfig = LoganSquare.parse(animConfig, AnimConfigList::class.java)
            } catch (e: JSONException) {
                LogUtils.logErrorWithTrace(TAG, "Fail to parse anim config", e)
            } catch (e: IOException) {
                LogUtils.logErrorWithTrace(TAG, "Fail to parse anim config", e)
            }
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 4f
        style = Paint.Style.STROKE
        color = 0xffff0000.toInt()
    }

    /**
     * Either TYPE_NORMAL or TYPE_ANIM; it is only changed by restoreTask.
     */
    private var type = TYPE_NORMAL
    /**
     * Total number of sections across all groups. The task counts as Done once regionIds holds at
     * least this many ids.
     */
    @JvmField var sectionCount = 0
    /**
     * Moves IDLE, then PREPARING, then READY or ERROR. The lookup methods answer only when it is
     * READY.
     */
    private var status: Status = Status.IDLE
    @JvmField var resourceStatus = ResourceStatus.None
    @JvmField var executeStatus = ExecuteStatus.None
    /**
     * A value of -1 means the config gave no size, so resolveWidth and resolveHeight fall back to
     * their default.
     */
    private var width = -1
    private var height = -1
    /**
     * Insertion-ordered by the config. That order decides which group findGroupIdAt tries first,
     * and it breaks ties in nearestPendingGroup.
     */
    private val sectionGroups = LinkedHashMap<Int, PaintColorRegion>()
    private var currentGroupValue = INVALID_INDEX
    /**
     * Weak references, so a listener that is no longer referenced elsewhere is skipped when
     * notifying. Its entry stays in the list until clearListeners is called.
     */
    private var listeners = ArrayList<WeakReference<ProgressListener?>>()
    private var animConfig: AnimConfigList? = null
    var isAnimated = false
    /**
     * regionIds keeps the painting order and is what gets serialized. doneRegionIds holds the same
     * ids for fast membership checks. Every method that adds ids updates both.
     */
    private val regionIds: ArrayList<Int> = ArrayList()  // 按执行顺序记录的色块
    private var doneRegionIds: HashSet<Int> = HashSet() // 已完成的色块
    /**
     * Zero means timing is not running. addSection starts it on the first new section, and
     * consumeElapsedSeconds clears it.
     */
    private var startTime = 0L // 记录开始执行的时间戳


    open fun resolveWidth(default: Int = 2048): Int {
        return if (width != -1) width else default
    }

    open fun resolveHeight(default: Int = 2048): Int {
        return if (height != -1) height else default
    }

    fun getContourVectorBitmapPath(context: Context): String {
        return getContourVectorBitmapPath(context, taskId)
    }

    private fun isAutoChangeColorEnabled(): Boolean {
        return PreferenceHelper.getBoolean(context, "PalGames_prefAutoChangeColor")
    }

    /**
     * Refreshes and returns a group's pending flag: true when it holds a non-null section whose id
     * is not done. An invisible group returns false without touching its pending flag. The block
     * locks on the task, so concurrent calls refresh flags one at a time.
     */
    private fun updatePendingState(sectionGroup: PaintColorRegion): Boolean {
        synchronized(this) {
            if (!sectionGroup.visible) {
                return false
            }
            val isSectionPending = sectionGroup.sectionList.any {
                it != null && !doneRegionIds.contains(it.id)
            }
            sectionGroup.pending = isSectionPending
            return isSectionPending
        }

    }

    /**
     * The pending group nearest after the current one, or -1 when none is pending. Non-pending
     * groups are left out. Keys at or above the current one rank by distance, and keys below it
     * add the map size, so the search wraps forward. For example, with current 10, keys 8 and 12
     * and size 3, key 12 scores 2 and key 8 scores 5, so 12 wins. sortedBy is stable, so ties keep
     * insertion order.
     */
    private fun nearestPendingGroup(): Int {
        // Filtering calls updatePendingState for every group, so this search also refreshes each
        // group's pending flag as a side effect.
        return sectionGroups.keys.filter {
            sectionGroups[it]?.let { group -> updatePendingState(group) } == true
        }.sortedBy {
            if (it >= currentGroup) {
                Math.abs(it - currentGroup)
            } else {
                Math.abs(it - currentGroup) + sectionGroups.size
            }
        }.firstOrNull() ?: -1
    }

    /**
     * Returns false while the current group still has undone sections. Once it is finished, this
     * looks for the next pending group, optionally vibrates if the finished-vibration preference
     * is on, and reports an event. It returns true even when the auto-change preference is off and
     * the selection is left unchanged. When no group is pending, the target is -1. A task whose
     * current group is already -1 then returns false, and any other task returns true.
     */
    fun selectNearestGroupAndNotify(needVibrator: Boolean): Boolean {
        val oldGroup = sectionGroups[currentGroup]
        if (oldGroup != null && updatePendingState(oldGroup)) {
            return false
        }

        // For example, if group 5 has just been finished and group 7 is the nearest pending one,
        // newGroup is 7.
        val newGroup = nearestPendingGroup()

        if (currentGroup != newGroup) {
            val needVibrate = if (needVibrator) {
                PreferenceHelper.getBoolean("PalGames_prefFinishedVibration")
            } else {
                false
            }

            if (needVibrate) {
                DisplayUtils.vibrateAsync(AppContextProvider.getContext())
            }

            EventReporter.reportEventWithPlaceholder("")

            if (!isAutoChangeColorEnabled()) {
                // 非自动切换，则不在这同步切换颜色
                return true
            }
            // Goes through the currentGroup setter, so the old group is deselected, the new one is
            // selected, and listeners hear onGroupChanged.
            currentGroup = newGroup
            return true
        }
        return false
    }

    /**
     * Same selection as selectNearestGroupAndNotify, but with no vibration, no event and no
     * preference check. The group always switches when a different target is found.
     */
    fun selectNearestGroup(): Boolean {
        val oldGroup = sectionGroups[currentGroup]
        if (oldGroup != null && updatePendingState(oldGroup)) {
            return false
        }

        val newGroup = nearestPendingGroup()
        if (currentGroup != newGroup) {
            currentGroup = newGroup
            return true
        }
        return false
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * Returns whole seconds since startTime, truncated, and then stops the clock. A second call
     * returns 0 until timing restarts. For example, a start at 1000 ms and a current time of 7500
     * ms give 6500 / 1000 = 6.
     */
    fun consumeElapsedSeconds(): Int {
        if (this.startTime == 0L) {
            return 0
        }
        val elapsed = ((System.currentTimeMillis() - this.startTime) / 1000).toInt()
        this.startTime = 0L
        return elapsed
    }

    /**
     * Marks every section done in group order without notifying listeners. The snapshot lets the
     * loop run even if the map is changed meanwhile.
     */
    fun addAllSections() {
        if (AppConfig.isDebug()) {
            // Iterates a snapshot of the groups and marks each undone section done in group order.
            // This does nothing outside debug builds.
            sectionGroups.values.toList().forEach {
                it.sectionList.forEach { section ->
                    if (section != null && !doneRegionIds.contains(section.id)) {
                        regionIds.add(section.id)
                        doneRegionIds.add(section.id)
                    }
                }
            }
            updateExecuteStatus()
        }
    }

    /**
     * Ids that are already done are ignored, so repeated taps neither duplicate progress nor
     * notify twice.
     */
    fun addSection(section: PaintSection) {
        if (!doneRegionIds.contains(section.id)) {
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
            regionIds.add(section.id)
            doneRegionIds.add(section.id)
            updateExecuteStatus()
            // Status is updated before listeners run, so isComplete is true in the call that
            // records the last section.
            listeners.forEach { it.get()?.onProgress(section.id, executeStatus == ExecuteStatus.Done) }
        }
    }

    /**
     * Done once the recorded count reaches sectionCount. A sectionCount of 0 therefore reads as
     * Done immediately. With an empty list and a positive sectionCount, the status is left as it
     * was. For example, 45 of 120 gives Processing.
     */
    open fun updateExecuteStatus() {
        if (sectionCount <= regionIds.size) {
            executeStatus = ExecuteStatus.Done
        } else if (regionIds.isNotEmpty()) {
            executeStatus = ExecuteStatus.Processing
        }
    }

    open fun isTaskSkippable(): Boolean {
        return false
    }

    open fun isTaskCancellable(): Boolean {
        return false
    }

    /**
     * Decodes the finished image as a mutable bitmap. An inSampleSize of 2 halves each dimension.
     * BitmapFactory returns null when the file is missing or cannot be decoded.
     */
    @WorkerThread
    open fun loadFinishImage(context: Context, inSampleSize:Int = 1): Bitmap? {
        val docFinishTTBitmapOption = BitmapFactory.Options()
        docFinishTTBitmapOption.inMutable = true
        docFinishTTBitmapOption.inSampleSize = inSampleSize
        return BitmapFactory.decodeFile(getFinishedPath(context), docFinishTTBitmapOption)
    }

    fun getAnimConfigList(): AnimConfigList? = animConfig

    // Ids of the groups that still have undone sections.
    fun getUnexecutedGroupIds(): List<Int> = sectionGroups.values.filter { updatePendingState(it) }.map { it.id }

    /**
     * Joins ids in painting order, so "3,7,12" means section 3 was painted first.
     */
    fun getRegionIdsString(): String {
        return regionIds.joinToString(",")
    }

    /**
     * Rebuilds both id collections from the comma string. Tokens that fail to parse become -1 and,
     * like any negative id, are dropped. For example, "3,7,x,-2" gives [3, 7], and an empty string
     * gives an empty list.
     */
    fun setRegionIdsFromString(regionIdsStr: String) {
        regionIds.clear()
        doneRegionIds.clear()
        regionIds.addAll(regionIdsStr.split(",").map {
            try {
                it.toInt()
            } catch (e: Exception) {
                -1
            }
        }.filter { it >= 0 })
        doneRegionIds = regionIds.toList().toHashSet()
        // Moves off a finished current group without vibrating. This needs the groups to be loaded
        // already.
        selectNearestGroupAndNotify(false)
        updateExecuteStatus()
    }

    /**
     * Ordering is delegated to the animation config. Without one, the result is empty.
     */
    fun getOrderedRegionIds(): List<Int> {
        return animConfig?.orderRegionIds(regionIds) ?: emptyList()
    }

    fun getRegionIds(): List<Int> = regionIds
    /**
     * Both counts read the same list, so they are always equal.
     */
    val regionCount: Int get() = regionIds.size
    val finishedCount: Int get() = regionIds.size
    fun setAnimConfig(animConfig: AnimConfigList?) {
        this.animConfig = animConfig
    }

    /**
     * Counts done sections in one group, skipping null entries. An unknown group id gives 0.
     */
    fun getDoneSectionCount(sectionGroupId: Int): Int {
        return sectionGroups[sectionGroupId]?.let { sectionGroup ->
            sectionGroup.sectionList.filter { it != null && doneRegionIds.contains(it.id) }.size
        } ?: 0
    }

    val allSectionGroups: Collection<PaintColorRegion>
        get() = sectionGroups.values

    /**
     * Undone sections of a group, in the group's own order. Null entries and unknown groups give
     * nothing.
     */
    fun getPendingSections(sectionGroupId: Int): List<PaintSection> {
        return sectionGroups[sectionGroupId]?.sectionList?.filterNotNull()?.filter { !doneRegionIds.contains(it.id) } ?: emptyList()
    }

    fun getSectionCountOf(sectionGroupId: Int): Int {
        return sectionGroups[sectionGroupId]?.let { it.sectionList.size } ?: 0
    }

    /**
     * A null section looks up a null id, which the set of Int ids never holds, so the result is
     * false.
     */
    fun isSectionDone(section: PaintSection?): Boolean {
        return doneRegionIds.contains(section?.id)
    }

    fun getStartTime(): Long = startTime

    fun getSectionCount(): Int = sectionCount

    fun getTaskId(): String = taskId

    val id: String
        get() = taskId

    fun getTitle(): String {
        return title
    }

    fun isReady(): Boolean = status == Status.READY

    fun getStatus(): Status = status

    fun setStatus(status: Status) {
        this.status = status
    }

    fun getResourceStatus(): ResourceStatus = resourceStatus

    fun setResourceStatus(status: ResourceStatus) {
        this.resourceStatus = status
    }

    fun getExecuteStatus(): ExecuteStatus = executeStatus

    fun setExecuteStatus(status: ExecuteStatus) {
        this.executeStatus = status
    }

    fun getContext(): Context = context

    /**
     * Replaces the groups without changing sectionCount, current selection or progress.
     */
    fun setSectionGroups(group: Map<Int, PaintColorRegion>) {
        sectionGroups.clear()
        sectionGroups.putAll(group)
    }

    fun getType(): Int {
        return type
    }

    /**
     * The listener is stored weakly, so the caller must keep its own reference for callbacks to
     * continue.
     */
    fun addProgressListener(listener: ProgressListener?) {
        listeners.add(WeakReference(listener))
    }

    fun getSectionGroup(id: Int): PaintColorRegion? {
        return sectionGroups[id]
    }

    /**
     * Tries each group in insertion order and returns the first whose findSectionAt matches,
     * passing the done ids along. A map modified during the scan is caught and yields null, as
     * does a task that is not READY.
     */
    fun findGroupIdAt(x: Int, y: Int): Int? {
        if (!isReady()) {
            return null
        }
        try {
            for (groupId in sectionGroups.keys) {
                val group = sectionGroups[groupId]
                val matchedSection = group?.findSectionAt(x, y, doneRegionIds)
                if (matchedSection == null) {
                    continue
                } else {
                    return groupId
                }
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 根据坐标点寻找色块
     *
     * @param x 坐标 x
     * @param y 坐标 y
     * @return 坐标命中的色块
     */
    fun findSectionAt(x: Int, y: Int): PaintSection? {
        if (!isReady()) {
            return null
        }
        // Only the current group is searched, so a tap outside it returns null even if another
        // group has a section there.
        if (currentGroup < 0) {
            return null
        }
        val pendingGroup = sectionGroups[currentGroup]
        return pendingGroup?.findSectionAt(x, y, doneRegionIds)
    }

    /**
     * Unlike findSectionAt, this does not check the ready status. It returns null when no group is
     * selected.
     */
    fun getCurrentSection(): PaintSection? {
        val pendingGroup = sectionGroups[currentGroup]
        return pendingGroup?.findFirstSection(doneRegionIds)
    }

    fun getColorizePath(context: Context) = getColorizedPath(context, taskId)

    fun getContourPath(context: Context) = getContourPath(context, taskId)

    fun getContourFillPath(context: Context) = getContourFillPath(context, taskId)

    fun getContourVectorPath(context: Context) = getContourVectorPath(context, taskId)

    fun getExecuted565Path(context: Context) = getExecuted565Path(context, taskId)

    fun getExecutedTmpPath(context: Context) = getExecutedTmpPath(context, taskId)

    fun getExecutedPath(context: Context) = getExecutedPath(context, taskId)

    fun getFinishedPath(context: Context) = getFinishedPath(context, taskId)

    fun getPreviewPath(context: Context) = getPreviewPath(context, taskId)

    fun getPreviewTmpPath(context: Context) = getPreviewTmpPath(context, taskId)

    fun getPreviewWithThumbnailPath(context: Context) = getPreviewWithThumbnailPath(context, taskId)

    // The finished picture is the image each section's colours are read from.
    fun getRegionImagePath(context: Context) = getFinishedPath(context, taskId)

    fun getExecutingImagePath(context: Context) = getExecutedPath(context, taskId)

    fun getExecutingCachePath(context: Context) = getExecuted565Path(context, taskId)

    fun getExecutingResetPath(context: Context) = getExecutedTmpPath(context, taskId)

    fun getContourImagePath(context: Context) = getContourPath(context, taskId)

    fun applyHighlightBitmap(context: Context, inSampleSize: Int): Bitmap? = loadFinishImage(context, inSampleSize)

    /**
     * The serialized progress form. Assigning it runs setRegionIdsFromString, which also reselects
     * the group and updates the execute status.
     */
    var executedSections: String
        get() = getRegionIdsString()
        set(value) = setRegionIdsFromString(value)

    /**
     * Reading this property stops the timer, so each read returns time since the previous start
     * and later reads return 0.
     */
    val paintSeconds: Int
        get() = consumeElapsedSeconds()

    /**
     * Writes the backing field directly, bypassing the setter. The old group keeps its selected
     * flag and listeners are not told. Painted ids and groups are kept.
     */
    fun reset() {
        currentGroupValue = INVALID_INDEX
        setStatus(Status.IDLE)
        setAnimConfig(null) // 置空
    }

    fun clearListeners() {
        listeners.clear()
    }

    val currentGroupId: Int
        get() = currentGroup

    /**
     * Assigning the same id does nothing. Otherwise the old group is deselected, the new one
     * selected, and every live listener gets the new id. The bitmap-draw flag is passed only for
     * animated tasks.
     */
    var currentGroup: Int
        get() = currentGroupValue
        set(groupId) {
        if (groupId == currentGroup) {
            return
        }
        getSectionGroup(currentGroup)?.selected = false
        currentGroupValue = groupId
        getSectionGroup(currentGroup)?.selected = true
        listeners.forEach {
            it.get()
                    ?.onGroupChanged(currentGroup, if (isAnimated) getSectionGroup(currentGroup)?.isBitmapDrawMode == true else false)
        }
    }

    override fun toString(): String {
        return "Task, id: $taskId"
    }


    enum class Status {
        IDLE, PREPARING, READY, ERROR
    }

    interface ProgressListener {
        fun onGroupChanged(groupId: Int, isBitmapDrawMode: Boolean) {}
        fun onProgress(id: Int, isComplete: Boolean) {}
        fun onColorSelected(index: Int, unlocked: Boolean) {}
    }

    /**
     * Builds palette items for the groups that still have undone sections, refreshing their
     * pending flags. The third argument is true only for an animated task with the unlock manager
     * enabled and a group in bitmap draw mode.
     */
    fun getGroupItems(): List<ColorItem> {
        val collection = sectionGroups.values.filter { updatePendingState(it) }.map { group ->
            ColorItem(group.id, group.delegateColor, isAnimated && ColorUnlockManager.getInstance().isEnabled() && group.isBitmapDrawMode)
        }
        // Items are sorted by each ColorItem's order value, and the stable sort keeps group order
        // for ties.
        return collection.sortedBy { it.order }
    }

    /**
     * Whether the last save was an auto-save while painting; stored with the execute state.
     */
    var isAutoSave = false
}
