/*
 * Tracks whether to prompt a daily share and whether to badge its button, in debug builds only
 * (setDailyShareNotifyNumber excepted). Today's finished-painting count comes from the database.
 * The last prompted count is stored in the preference store as "yyyy-MM-dd_N", and the button's
 * last click date is stored there too. Both values are mirrored into atomics, and refreshStatus
 * fills them in order before posting the results to doneLiveData and dotLiveData.
 * shouldAutoShowDailyShare then reads the atomics without touching storage, so it sees stale
 * values until a refresh has run.
 */
package com.game.paint.manager

import androidx.lifecycle.MutableLiveData
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.datastore.ConfigPreferenceStore
import com.game.paint.utils.LogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object DailyShareManager {
    val doneLiveData = MutableLiveData<Boolean>()
    val dotLiveData = MutableLiveData<Boolean>()
    const val showCountKey = "daily_share_show_count"
    const val btnClickKey = "daily_share_btn_click"
    /**
     * Today's done count at the last prompt; reset to 0 when the stored date is not today.
     */
    val notifyNumber = AtomicInteger(0)
    val todayDoneCount = AtomicInteger(0)

    /**
     * 判断是否自动去弹出分享
     */
    fun shouldAutoShowDailyShare(): Boolean {
        if (!BuildConfig.DEBUG) {
            return false
        }
        val doneCount = todayDoneCount.get()
        val numToShow = doneCount % 4 == 0
        val notify = notifyNumber.get()
        LogUtils.logDebug(
            "tag_daily_share",
            "autoShowDailyShareActivity doneCount=$doneCount, numToShow=$numToShow, notifyNumber=$notify"
        )
        // Prompts at every fourth painting not yet prompted: done 8 and notify 4 gives true, while
        // notify 8 gives false. Done 0 passes the modulo check but fails 0 < 0.
        return numToShow && notify < doneCount
    }

    /**
     * 每日分享按钮点击
     */
    suspend fun dailyShareBtnClick() {
        if (!BuildConfig.DEBUG) {
            return
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        ConfigPreferenceStore.putString(btnClickKey, dateFormat)
        LogUtils.logDebug("tag_daily_share", "dailyShareBtnClick")
        refreshStatus()
    }

    suspend fun refreshStatus() {
        if (!BuildConfig.DEBUG) {
            return
        }
        LogUtils.logDebug("tag_daily_share", "refreshStatus")
        // The notify number and done count must be refreshed before the two post steps, because
        // those steps read the atomics these calls set.
        refreshTodayDailyShareNotifyNumber()
        refreshTodayDoneCount()
        postTodayDoneCount()
        showDailyShareBtnDot()
    }

    /**
     * Runs the same steps as refreshStatus on the application scope without waiting, so callers
     * that are not suspending can trigger a refresh.
     */
    fun refreshStatusWithScope() {
        if (!BuildConfig.DEBUG) {
            return
        }
        LogUtils.logDebug("tag_daily_share", "refreshStatusWithScope")
        val appScope = GameApplication.appScope
        appScope.launch(Dispatchers.Default) {
            refreshTodayDailyShareNotifyNumber()
            refreshTodayDoneCount()
            postTodayDoneCount()
            showDailyShareBtnDot()
        }
    }

    /**
     * 查询今日分享的通知数字
     */
    private suspend fun refreshTodayDailyShareNotifyNumber() {
        try {
            if (!BuildConfig.DEBUG) {
                return
            }
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val dayNumberStr = ConfigPreferenceStore.getStringFlow(showCountKey, "").first()
            LogUtils.logDebug("tag_daily_share", "refreshTodayDailyShareNotifyNumber dayNumberStr=${dayNumberStr}")
            if (dayNumberStr.isNotEmpty()) {
                // A value without "_" or with a non-numeric count throws here, and the catch
                // resets the number to 0.
                val dayStr = dayNumberStr.split("_")[0]
                val numberStr = dayNumberStr.split("_")[1].toInt()
                if (todayStr == dayStr) {
                    notifyNumber.set(numberStr)
                } else {
                    notifyNumber.set(0)
                }
            } else {
                notifyNumber.set(0)
            }
            LogUtils.logDebug("tag_daily_share", "refreshTodayDailyShareNotifyNumber notifyNumber=${notifyNumber.get()}")
        } catch (e: Exception) {
            e.printStackTrace()
            notifyNumber.set(0)
        }
    }

    /**
     * 查询今日完成总数
     */
    fun refreshTodayDoneCount() {
        if (!BuildConfig.DEBUG) {
            return
        }
        // The DAO is called synchronously on the caller's thread, which is why
        // refreshStatusWithScope runs it on Dispatchers.Default.
        val todayDoneCount = PaintingDataBaseProxy.getOrCreate().taskTakeInfoDao().countTodayDone()
        LogUtils.logDebug("tag_daily_share", "refreshTodayDoneCount todayDoneCount=${todayDoneCount}")
        this.todayDoneCount.set(todayDoneCount)
    }

    /**
     * 设置今天的通知数字和展示时间
     */
    suspend fun setDailyShareNotifyNumber(number: Int) {
        try {
            // Only multiples of 4 are recorded, matching the modulo-4 check in
            // shouldAutoShowDailyShare. Other numbers leave both the atomic and the stored value
            // untouched.
            if (number % 4 == 0) {
                val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                notifyNumber.set(number)
                val dayNumberStr = "${todayStr}_${number}"
                LogUtils.logDebug("tag_daily_share", "setDailyShareNotifyNumber notifyNumber=${notifyNumber.get()}")
                ConfigPreferenceStore.putString(showCountKey, dayNumberStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发布今日是否已有完成数
     */
    private fun postTodayDoneCount() {
        if (!BuildConfig.DEBUG) {
            return
        }
        val doneCount = todayDoneCount.get()
        LogUtils.logDebug(
            "tag_daily_share", "todayDoneCount=${doneCount}"
        )
        // postValue lets this be called from the background dispatcher used by
        // refreshStatusWithScope.
        doneLiveData.postValue(doneCount > 0)
    }

    private suspend fun showDailyShareBtnDot() {
        if (!BuildConfig.DEBUG) {
            return
        }
        // With no painting finished today there is nothing to share, so the dot is cleared without
        // reading the click date.
        if (todayDoneCount.get() <= 0) {
            dotLiveData.postValue(false)
            return
        }

        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val cacheClickDateFlow = ConfigPreferenceStore.getStringFlow(btnClickKey, "")
        val cacheClickDate = cacheClickDateFlow.first()
        LogUtils.logDebug("tag_daily_share", "cacheClickDate=$cacheClickDate, todayStr=$todayStr")
        val clickDate = cacheClickDateFlow.first()
        // The dot stays on until dailyShareBtnClick stores today's date, and it returns on the
        // next day once at least one painting is done.
        val showDailyShareDot = clickDate != todayStr
        LogUtils.logDebug("tag_daily_share", "showDailyShareBtnDot=$showDailyShareDot")
        dotLiveData.postValue(showDailyShareDot)
    }
}
