/*
 * Stores and queries per-day click records in user_click_task_info, keyed by task id, event name
 * and a createDay string. Each method runs its SQL on the connection that performBlocking
 * supplies. Inserts go through UserClickTaskInfoInsertAdapter, so writing an entity with an
 * existing _id replaces that row. Day matching is plain string equality, so callers must pass
 * createDay in the same format it was stored in.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.UserClickTaskInfo
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION", "RedundantSuppression", "RedundantVisibilityModifier", "RedundantUnitReturnType", "UNUSED_PARAMETER", "FunctionName", "LocalVariableName", "LocalValVar", "RemoveRedundantQualifierName", "RedundantWith", "UnusedImport", "NAME_SHADOWING", "UNCHECKED_CAST", "USELESS_CAST"])
public class UserClickTaskDaoImpl(
  private val __db: RoomDatabase,
) : UserClickTaskDao {
  private val __insertAdapterOfUserClickTaskInfo: EntityInsertAdapter<UserClickTaskInfo> =
      UserClickTaskInfoInsertAdapter()

  /**
   * Writes one record inside a write transaction.
   */
  public override fun insert(data: UserClickTaskInfo): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfUserClickTaskInfo.insert(_connection, data)
  }

  public override fun findByTaskEventDay(
    taskId: String,
    event: String,
    createDay: String,
  ): UserClickTaskInfo? {
    val _sql: String = "SELECT * FROM user_click_task_info WHERE task_id = ? AND event=? AND createDay=?"
    // The read-only flag is set and no transaction is requested, unlike the ExecuteState reads, so
    // this lookup runs outside a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, taskId)
        _argIndex = 2
        _stmt.bindText(_argIndex, event)
        _argIndex = 3
        _stmt.bindText(_argIndex, createDay)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfCreateDay: Int = getColumnIndexOrThrow(_stmt, "createDay")
        val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        // Only the first matching row is mapped; the result is null when the task has no record
        // for that event and day.
        val _result: UserClickTaskInfo?
        if (_stmt.step()) {
          _result = UserClickTaskInfo(
            id = _stmt.getLong(_columnIndexOfId).toInt(),
            taskId = _stmt.getText(_columnIndexOfTaskId),
            createDay = _stmt.getText(_columnIndexOfCreateDay),
            event = _stmt.getText(_columnIndexOfEvent),
            count = _stmt.getLong(_columnIndexOfCount).toInt(),
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row whose createDay differs from the argument, earlier or later days alike; only
   * rows stored with exactly that string remain.
   */
  public override fun deleteBeforeDay(today: String) {
    val _sql: String = "DELETE FROM user_click_task_info WHERE createDay != ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, today)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts matching rows, not the sum of their count column: three rows with counts 5, 1 and 2
   * give 3.
   */
  public override fun countByEventDay(event: String, createDay: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM user_click_task_info WHERE event=? AND createDay=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, event)
        _argIndex = 2
        _stmt.bindText(_argIndex, createDay)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because this DAO reads and writes only TEXT and INTEGER columns
     * directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
