/*
 * Keeps click numbers per task, event and day. REPLACE lets an updated row with the same key
 * overwrite the old one.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.game.paint.database.entity.UserClickTaskInfo

/**
 * Room DAO for user_click_task_info: one row per task, event and day, holding the click number.
 */
@Dao
interface UserClickTaskDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: UserClickTaskInfo)

    /**
     * Returns null when the task has no row for that event on that day. createDay is matched by
     * exact equality, so it must use the same format it was stored with.
     */
    @Query("SELECT * FROM user_click_task_info WHERE task_id = :taskId AND event=:event AND createDay=:createDay")
    fun findByTaskEventDay(taskId: String, event: String, createDay: String): UserClickTaskInfo?

    @Query("DELETE FROM user_click_task_info WHERE createDay != :today")
    fun deleteBeforeDay(today: String)

    /**
     * COUNT(*) counts rows, which is the number of tasks with that event on that day, not the sum
     * of their click numbers.
     */
    @Query("SELECT COUNT(*) FROM user_click_task_info WHERE event=:event AND createDay=:createDay")
    fun countByEventDay(event: String, createDay: String): Int
}
