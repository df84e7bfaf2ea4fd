/*
 * Holds one badge event as sent by the server (timing, task briefs and image resource strings)
 * together with a local progress record, taskState, which is kept in MiscPrefs as Gson JSON under
 * a key built from id. loadFromPrefs restores that record and must run after id is set. Each
 * mutator changes taskState or the timing fields and then calls saveToPrefs, which writes nothing
 * while id is null. checkResources and clearCache pass the same three popup resource strings to
 * PrefsHelper. The companion's cache map is shared by all instances.
 */
package com.game.paint.data

import android.content.Context
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.MiscPrefs
import com.game.paint.utils.PrefsHelper
import com.google.gson.Gson
import java.util.Calendar

@JsonObject
data class BadgeEventInfo(@JsonField(name = ["id"]) var id:String? = null,
                          @JsonField(name = ["type"]) var type:Int? = EventType.BADGE.value,
                          @JsonField(name = ["name"]) var name:String? = null,
                          @JsonField(name = ["desc"]) var desc:String? = null,
                          @JsonField(name = ["banner"]) var banner:String? = null,
                          @JsonField(name = ["start_at"]) var startAt:Long? = null,
                          @JsonField(name = ["end_at"]) var endAt:Long? = null,
                          @JsonField(name = ["res_list"]) var resList:List<PaintingTaskBrief> = emptyList(),

                          @JsonField(name = ["badge_top_bg"]) var badgeTopBg: String? = null,

                          @JsonField(name = ["badge_top_img_gray"]) var badgeTopImgGray: String? = null,

                          @JsonField(name = ["badge_top_img_bright"]) var badgeTopImgBright: String? = null,

                          @JsonField(name = ["badge_start_button_unable"]) var badgeStartButtonUnable: String? = null,
                          @JsonField(name = ["badge_start_button"]) var badgeStartButton: String? = null,

                          @JsonField(name = ["badge_download_button_unable"]) var badgeDownloadButtonUnable: String? = null,
                          @JsonField(name = ["badge_download_button"]) var badgeDownloadButton: String? = null,

                          @JsonField(name = ["badge_bg"]) var badgeBg: String? = null,
                          @JsonField(name = ["badge_bg_area"]) var badgeBgArea: String? = null,

                          @JsonField(name = ["badge_img_border"]) var badgeImgBorder: String? = null,

                          @JsonField(name = ["badge_bg_popups"]) var badgeBgPopups: String? = null,
                          @JsonField(name = ["badge_close_popups"]) var badgeClosePopups: String? = null,
                          @JsonField(name = ["badge_popups_btn"]) var badgePopupsBtn: String? = null,

                          @JsonField(name = ["badge_bg_reward_popups"]) var badgeBgRewardPopups: String? = null,
                          @JsonField(name = ["badge_reward_popups_btn"]) var badgeRewardPopupsBtn: String? = null,

                          @JsonField(name = ["badge_img_poster"]) var badgeImgPoster: String? = null
)
{
    // Only kept in memory: neither the JSON mapper nor taskState stores it. It lets isEnded report
    // true early, but only once startAt is known.
    var finished = false

    // Any of the three strings may be null. PrefsHelper decides the result and reports it through
    // callback rather than returning it.
    fun checkResources(context: Context, callback: (check: Boolean) -> Unit)
    {
        return PrefsHelper.checkResources(context,listOf(
            badgeBgPopups,badgeClosePopups,badgePopupsBtn
        ),callback)
    }

    // loadFromPrefs replaces this object outright; every other method changes it in place and then
    // saves.
    var taskState = TaskProgress2()

    fun loadFromPrefs()
    {
        try
        {
            // A null id throws here and the catch below leaves taskState at its default. A missing
            // entry reads as "{}", giving a TaskProgress2 with default fields.
            val str = MiscPrefs.getString(id!!.buildKey(),"{}")

            // A stored JSON that doesn't match TaskProgress2 throws here, and the catch keeps the
            // previous taskState.
            taskState = Gson().fromJson(str, TaskProgress2::class.java)

            // Once markCompleted has set shownGuideDialog, popup resources are no longer cleared
            // on load.
            if (!taskState.shownGuideDialog)
            {
                // 最近一个月内开始的活动，清空其弹窗资源
                if ((startAt?:0L) > System.currentTimeMillis().div(1000) - 2592000)
                {
                    // Both sides are in seconds, and 2592000 is 30 × 86400. Example: now =
                    // 10,000,000 and startAt = 8,000,000, so 8,000,000 > 7,408,000 and the cache
                    // is cleared. A null startAt becomes 0 and fails the test for any current
                    // clock.
                    clearCache(AppContextProvider.getAppContext())
                }
            }
        }
        catch (e:Exception)
        {

        }
    }

    fun isEnded():Boolean
    {
        // Seconds, to match startAt.
        val curAt = Calendar.getInstance().timeInMillis/1000
        val start = startAt
        // Compares the clock against startAt, not endAt. Example: startAt = 1000 with now = 999
        // gives false unless finished is set, while now = 1000 gives true. A null startAt gives
        // false even when finished is true.
        return (start != null) && (curAt >= start || finished)
    }

    // Clears the same three popup resources that checkResources inspects.
    fun clearCache(context: Context)
    {
        return PrefsHelper.clearResources(context, listOf(badgeBgPopups, badgeClosePopups, badgePopupsBtn))
    }

    fun markCompleted()
    {
        // Repeat calls return here without rewriting prefs.
        if (taskState.shownGuideDialog)
        {
            return
        }

        taskState.shownGuideDialog = true

        saveToPrefs()
    }

    fun addCompletedTask(taskId:String)
    {
        taskState.finishedTaskIdSet.add(taskId)

        saveToPrefs()
    }

    fun markRewarded()
    {
        taskState.unlockFirstPic = true

        saveToPrefs()
    }

    // Only taskState goes into the stored JSON; the event fields are not included.
    fun saveToPrefs()
    {
        val currentId = id
        if (currentId != null)
        {
            val value = Gson().toJson(taskState)

            MiscPrefs.putString(currentId.buildKey(),value)
        }
    }

    fun setStartAndEndAt(startAt:Long?, endAt:Long?)
    {
        this.startAt = startAt
        this.endAt = endAt
        // The save writes taskState alone, so the new startAt and endAt are held only in this
        // instance.
        saveToPrefs()
    }


    fun setCompletedTasks(taskIdList:List<String>)
    {
        // Replaces the whole list instead of merging with the old one.
        taskState.taskIdList = taskIdList

        saveToPrefs()
    }

    companion object {
        /**
         * Prefixes the event id, so each id gets its own prefs entry.
         */
        private fun String.buildKey() = "PalGames_prefBadgeEventInfo$this"
        /**
         * A plain mutable map with no locking in this class.
         */
        val cache = mutableMapOf<String,BadgeEventInfo>()
    }


}
