/*
 * Assigns each task and event pair a number for the current day and stores it in the app database.
 * The first call for a pair on a given day stores and returns one more than the event's count for
 * that day. Later calls that day return the stored number.
 */
package com.game.paint.datastore

import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.UserClickTaskInfo
import com.game.paint.utils.DateUtils
import com.game.paint.utils.Logger
import dao.UserClickTaskDao
import kotlinx.coroutines.f1_2
import kotlinx.coroutines.withContext

/**
 * 用户点击任务事件计数缓存
 */
class UserClickTaskDataCache {

    companion object {

        /**
         * 获取点击任务事件次数
         */
        suspend fun getTaskEventCount(taskId: String, event: String): Int {
            return withContext(f1_2.c()) {
                try {
                    val today = DateUtils.getToday()
                    val dao: UserClickTaskDao = AppDatabase.getInstance().userClickTaskDao()
                    val info = dao.findTask(taskId, event, today)
                    // This is read before the insert, so if it returns 2, the new record is stored
                    // and returned as 3.
                    var curCount = dao.countByEvent(event, today)
                    val count = if (info != null) {
                        info.count
                    } else {
                        val createInfo = UserClickTaskInfo()
                        createInfo.today = today
                        createInfo.event = event
                        createInfo.taskId = taskId
                        curCount += 1
                        createInfo.count = curCount
                        dao.insert(createInfo)
                        curCount
                    }
                    count
                } catch (exception: Exception) {
                    // Any failure in the lookup or the insert is logged and reported as 0 rather
                    // than thrown.
                    Logger.e("UserClickTaskDataCache", "getTaskEventCount error", exception)
                    0
                }
            }
        }
    }
}
