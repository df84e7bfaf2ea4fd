/*
 * Stores a click record for a task and event through PaintingDataBaseProxy and returns the count
 * it holds. increment reads the current user id and looks up an existing row for the task, event
 * and user. It also counts the rows stored for that event and user. A row is inserted only when
 * the lookup finds none, so later calls for the same task return the first stored count rather
 * than a new one.
 */
package com.game.paint.datastore

import com.game.paint.database.entity.UserClickTaskInfo
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.utils.LogUtils
import com.game.paint.utils.UserUtils

class UserClickTaskCache {
    companion object {
        fun increment(
            taskId: String,
            event: String,
        ): Int {
            val userId = UserUtils.getUserId()
            LogUtils.logDebug("UserClickTaskDataCache", "${userId}_${taskId}_$event")

            val userClickTaskInfo =
                PaintingDataBaseProxy.getOrCreate().userClickTaskDao().findByTaskEventDay(taskId, event, userId)
            LogUtils.logDebug(
                "UserClickTaskDataCache",
                "userClickTaskInfo?.count=${userClickTaskInfo?.count}",
            )

            val userClickTaskInfoList =
                PaintingDataBaseProxy
                    .getOrCreate()
                    .userClickTaskDao()
                    .countByEventDay(
                        event,
                        userId,
                    )
            LogUtils.logDebug(
                "UserClickTaskDataCache",
                "count=${userClickTaskInfoList}",
            )

            if (userClickTaskInfo == null) {
                val clickTaskInfo = UserClickTaskInfo()
                // With 2 rows already counted for this event and user, the new row is stored with
                // count 3 and 3 is returned.
                val count = userClickTaskInfoList + 1
                with(clickTaskInfo) {
                    this.createDay = userId
                    this.event = event
                    this.taskId = taskId
                    this.count = count
                }
                LogUtils.logDebug("UserClickTaskDataCache", "insert $clickTaskInfo")
                PaintingDataBaseProxy
                    .getOrCreate()
                    .userClickTaskDao()
                    .insert(clickTaskInfo)
            }

            // An existing row's count is returned as stored; that row is never updated here.
            return userClickTaskInfo?.count ?: (userClickTaskInfoList + 1)
        }
    }
}
