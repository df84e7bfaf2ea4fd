/*
 * Declares the Room access contract for execute_state_table, implemented by ExecuteStateDaoImpl.
 * Its inserts replace conflicting rows, and its reads filter by task id or status. Two of the
 * queries keep only rows whose millisecond update time falls on the device's current local day.
 * insertWithTransaction has a default body that only forwards to insertAndReturnId, so an
 * implementation can run that call inside a transaction.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.game.paint.database.entity.ExecuteState

/**
 * task_updated_time is divided by 1000 in the date filters, so it must hold milliseconds since the
 * Unix epoch; e.g. 1_700_000_123_456 becomes 1_700_000_123 seconds before SQLite turns it into a
 * local date.
 */
@Dao
interface ExecuteStateDao {

    /**
     * 插入或更新执行状态
     * 使用 REPLACE 策略
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    fun insertAll(executeStateList: List<ExecuteState>)

    /**
     * 根据任务 ID 删除
     */
    @Query("DELETE FROM execute_state_table WHERE task_id = :id")
    fun deleteByTaskId(id: String): Int

    /**
     * 插入或更新并返回 ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    fun insertAndReturnId(executeState: ExecuteState): Long

    /**
     * 根据状态查询列表
     * 按任务ID降序排列
     */
    @Query("SELECT * FROM execute_state_table WHERE task_status = :status ORDER BY task_id DESC")
    @Transaction
    fun findByStatus(status: String): List<ExecuteState>

    /**
     * 删除所有记录
     */
    @Query("DELETE FROM execute_state_table")
    fun deleteAll()

    /**
     * 根据任务 ID 查询
     */
    @Query("SELECT * FROM execute_state_table WHERE task_id = :id")
    @Transaction
    fun findById(id: String): ExecuteState?

    /**
     * 插入单个实体（带事务）
     */
    @Transaction
    fun insertWithTransaction(executeState: ExecuteState): Long {
        // The default body only forwards; ExecuteStateDaoImpl overrides the method to run this
        // call inside a write transaction.
        return insertAndReturnId(executeState)
    }

    /**
     * 根据状态和当前日期查询列表
     * 只查询任务更新时间为今天的任务
     */
    @Query("SELECT * FROM execute_state_table WHERE task_status = :status AND date(task_updated_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY task_updated_time DESC")
    @Transaction
    fun findTodayByStatus(status: String): List<ExecuteState>

    /**
     * 根据状态和当前日期查询任务数量
     * 只统计任务更新时间为今天的任务数量
     */
    @Query("SELECT COUNT(*) FROM execute_state_table WHERE task_status = :status AND date(task_updated_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime')")
    @Transaction
    fun countTodayByStatus(status: String): Int

    /**
     * 查询所有执行状态
     */
    @Query("SELECT * FROM execute_state_table ORDER BY task_updated_time DESC")
    @Transaction
    fun findAll(): List<ExecuteState>
}
