/*
 * Implements ExecuteStateDao against a RoomDatabase by preparing SQLite statements on the
 * connection that performBlocking hands to each lambda. Writes pass isReadOnly false with a
 * transaction, and the reads pass isReadOnly true while still requesting a transaction. Every
 * query follows the same order: prepare, bind parameters from index 1, resolve column indexes,
 * step through rows, then close the statement in finally. Inserts go through
 * ExecuteStateInsertAdapter, whose INSERT OR REPLACE statement gives every insert method
 * replace-on-conflict behavior.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.ExecuteState
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION", "RedundantSuppression", "RedundantVisibilityModifier", "RedundantUnitReturnType", "UNUSED_PARAMETER", "FunctionName", "LocalVariableName", "LocalValVar", "RemoveRedundantQualifierName", "RedundantWith", "UnusedImport", "NAME_SHADOWING", "UNCHECKED_CAST", "USELESS_CAST"])
public class ExecuteStateDaoImpl(
  private val __db: RoomDatabase,
) : ExecuteStateDao {
  /**
   * One adapter instance serves all insert methods; it supplies the INSERT OR REPLACE statement
   * and binds an entity's seven columns.
   */
  private val __insertionAdapterOfExecuteState: EntityInsertAdapter<ExecuteState> =
      ExecuteStateInsertAdapter()

  /**
   * The whole list is inserted inside one write transaction, so a failure partway through rolls
   * back the rows already written in this call.
   */
  public override fun insertAll(executeStateList: List<ExecuteState>) = performBlocking(__db, false, true) { _connection ->
    __insertionAdapterOfExecuteState.insert(_connection, executeStateList)
  }

  /**
   * Returns how many rows the delete removed, or 0 when no row has the id.
   */
  public override fun deleteByTaskId(id: String): Int {
    val _sql: String = "DELETE FROM execute_state_table WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        // SQLite's change count is read on the same connection right after step, so it reflects
        // only this DELETE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rowid SQLite assigns to the written row; when a row conflicts on a unique key, it
   * is deleted and the new row's rowid is returned.
   */
  public override fun insertAndReturnId(executeState: ExecuteState): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertionAdapterOfExecuteState.insertAndReturnId(_connection,
        executeState)
    _result
  }

  /**
   * Maps every row with the given status, and an unknown status yields an empty list. task_id DESC
   * compares stored values, so for text ids '9' comes before '10'.
   */
  public override fun findByStatus(status: String): List<ExecuteState> {
    val _sql: String = "SELECT * FROM execute_state_table WHERE task_status = ? ORDER BY task_id DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        // Column positions are resolved once before the loop and reused for every row; a column
        // absent from the result throws instead of mapping the wrong field.
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskExecutedRegions: Int = getColumnIndexOrThrow(_stmt,
            "task_executed_regions")
        val _columnIndexOfTaskStatus: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskUpdatedTime: Int = getColumnIndexOrThrow(_stmt,
            "task_updated_time")
        val _columnIndexOfTaskSectionCount: Int = getColumnIndexOrThrow(_stmt,
            "task_section_count")
        val _columnIndexOfTaskSeconds: Int = getColumnIndexOrThrow(_stmt, "task_seconds")
        val _columnIndexOfTaskLockColor: Int = getColumnIndexOrThrow(_stmt, "task_lock_color")
        val _result: MutableList<ExecuteState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExecuteState
          _item = ExecuteState(
            idText = _stmt.getText(_columnIndexOfTaskId),
            executedRegionsText = _stmt.getText(_columnIndexOfTaskExecutedRegions),
            statusText = _stmt.getText(_columnIndexOfTaskStatus),
            updatedTimeValue = _stmt.getLong(_columnIndexOfTaskUpdatedTime),
            sectionCountValue = _stmt.getLong(_columnIndexOfTaskSectionCount).toInt(),
            secondsValue = _stmt.getLong(_columnIndexOfTaskSeconds).toInt(),
            lockColorValue = _stmt.getLong(_columnIndexOfTaskLockColor).toInt(),
          )
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, stepping or
        // mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table; unlike deleteByTaskId, it reports no row count.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE FROM execute_state_table"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun findById(id: String): ExecuteState? {
    val _sql: String = "SELECT * FROM execute_state_table WHERE task_id = ?"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskExecutedRegions: Int = getColumnIndexOrThrow(_stmt,
            "task_executed_regions")
        val _columnIndexOfTaskStatus: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskUpdatedTime: Int = getColumnIndexOrThrow(_stmt,
            "task_updated_time")
        val _columnIndexOfTaskSectionCount: Int = getColumnIndexOrThrow(_stmt,
            "task_section_count")
        val _columnIndexOfTaskSeconds: Int = getColumnIndexOrThrow(_stmt, "task_seconds")
        val _columnIndexOfTaskLockColor: Int = getColumnIndexOrThrow(_stmt, "task_lock_color")
        // Only one step is taken, so just the first matching row is mapped; the result is null
        // when nothing matches.
        val _result: ExecuteState?
        if (_stmt.step()) {
          _result = ExecuteState(
            idText = _stmt.getText(_columnIndexOfTaskId),
            executedRegionsText = _stmt.getText(_columnIndexOfTaskExecutedRegions),
            statusText = _stmt.getText(_columnIndexOfTaskStatus),
            updatedTimeValue = _stmt.getLong(_columnIndexOfTaskUpdatedTime),
            sectionCountValue = _stmt.getLong(_columnIndexOfTaskSectionCount).toInt(),
            secondsValue = _stmt.getLong(_columnIndexOfTaskSeconds).toInt(),
            lockColorValue = _stmt.getLong(_columnIndexOfTaskLockColor).toInt(),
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
   * Runs the interface's default body, which forwards to insertAndReturnId, inside a write
   * transaction. The connection argument is ignored because that body reaches the database through
   * the DAO method.
   */
  public override fun insertWithTransaction(executeState: ExecuteState): Long = performBlocking(__db, false, true) { _ ->
    super@ExecuteStateDaoImpl.insertWithTransaction(executeState)
  }

  /**
   * Maps rows the same way as findByStatus, but keeps only rows updated on the current local day
   * and orders them newest first.
   */
  public override fun findTodayByStatus(status: String): List<ExecuteState> {
    // The filter turns milliseconds into Unix seconds, converts them to a local-time date and
    // compares that with today's local date, so the day boundary follows the device time zone.
    val _sql: String = "SELECT * FROM execute_state_table WHERE task_status = ? AND date(task_updated_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY task_updated_time DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskExecutedRegions: Int = getColumnIndexOrThrow(_stmt,
            "task_executed_regions")
        val _columnIndexOfTaskStatus: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskUpdatedTime: Int = getColumnIndexOrThrow(_stmt,
            "task_updated_time")
        val _columnIndexOfTaskSectionCount: Int = getColumnIndexOrThrow(_stmt,
            "task_section_count")
        val _columnIndexOfTaskSeconds: Int = getColumnIndexOrThrow(_stmt, "task_seconds")
        val _columnIndexOfTaskLockColor: Int = getColumnIndexOrThrow(_stmt, "task_lock_color")
        val _result: MutableList<ExecuteState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExecuteState
          _item = ExecuteState(
            idText = _stmt.getText(_columnIndexOfTaskId),
            executedRegionsText = _stmt.getText(_columnIndexOfTaskExecutedRegions),
            statusText = _stmt.getText(_columnIndexOfTaskStatus),
            updatedTimeValue = _stmt.getLong(_columnIndexOfTaskUpdatedTime),
            sectionCountValue = _stmt.getLong(_columnIndexOfTaskSectionCount).toInt(),
            secondsValue = _stmt.getLong(_columnIndexOfTaskSeconds).toInt(),
            lockColorValue = _stmt.getLong(_columnIndexOfTaskLockColor).toInt(),
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the rows that findTodayByStatus would return for the same status.
   */
  public override fun countTodayByStatus(status: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM execute_state_table WHERE task_status = ? AND date(task_updated_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime')"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        val _result: Int
        if (_stmt.step()) {
          // COUNT(*) yields a single row whose column 0 holds the count; the 0 fallback covers a
          // step that returns no row.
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

  /**
   * Returns every row with the most recently updated first; an empty table gives an empty list.
   */
  public override fun findAll(): List<ExecuteState> {
    val _sql: String = "SELECT * FROM execute_state_table ORDER BY task_updated_time DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTaskExecutedRegions: Int = getColumnIndexOrThrow(_stmt,
            "task_executed_regions")
        val _columnIndexOfTaskStatus: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfTaskUpdatedTime: Int = getColumnIndexOrThrow(_stmt,
            "task_updated_time")
        val _columnIndexOfTaskSectionCount: Int = getColumnIndexOrThrow(_stmt,
            "task_section_count")
        val _columnIndexOfTaskSeconds: Int = getColumnIndexOrThrow(_stmt, "task_seconds")
        val _columnIndexOfTaskLockColor: Int = getColumnIndexOrThrow(_stmt, "task_lock_color")
        val _result: MutableList<ExecuteState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExecuteState
          _item = ExecuteState(
            idText = _stmt.getText(_columnIndexOfTaskId),
            executedRegionsText = _stmt.getText(_columnIndexOfTaskExecutedRegions),
            statusText = _stmt.getText(_columnIndexOfTaskStatus),
            updatedTimeValue = _stmt.getLong(_columnIndexOfTaskUpdatedTime),
            sectionCountValue = _stmt.getLong(_columnIndexOfTaskSectionCount).toInt(),
            secondsValue = _stmt.getLong(_columnIndexOfTaskSeconds).toInt(),
            lockColorValue = _stmt.getLong(_columnIndexOfTaskLockColor).toInt(),
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports an empty converter list: every field is read and written as plain TEXT or INTEGER
     * through getText, getLong and the matching bind calls.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
