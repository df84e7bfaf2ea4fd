/*
 * Records taken tasks and answers which ones were done today. Each "today" query divides done_time
 * by 1000 to get seconds and compares local calendar dates. For example, 1700000000000 ms becomes
 * 1700000000 s before the date is taken.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.game.paint.database.entity.TaskTakeInfo

/**
 * Room DAO for task_take_info. done_time holds epoch milliseconds; "today" is the device's local
 * calendar day.
 */
@Dao
interface TaskTakeInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(taskTakeInfo: TaskTakeInfo): Long

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM task_take_info WHERE task_id = :taskId")
    fun deleteByTaskId(taskId: String): Int

    @Query("SELECT * FROM task_take_info WHERE task_id = :taskId")
    fun getByTaskId(taskId: String): TaskTakeInfo?

    @Query("SELECT COUNT(*) FROM task_take_info WHERE date(done_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY take_time")
    fun countTodayDone(): Int

    /**
     * Lists all of today's rows, newest take_time first.
     */
    @Query("SELECT * FROM task_take_info WHERE date(done_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY take_time DESC")
    fun getTodayDoneList(): List<TaskTakeInfo>

    /**
     * LIMIT 0, 12 skips no rows and keeps the first 12 in that newest-first order. With fewer rows
     * the list is shorter.
     */
    @Query("SELECT * FROM task_take_info WHERE date(done_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY take_time DESC LIMIT 0, 12")
    fun getRecentTodayDone(): List<TaskTakeInfo>

    @Query("SELECT * FROM task_take_info")
    fun queryAll(): List<TaskTakeInfo>
}
