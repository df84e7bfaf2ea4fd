/*
 * Records when each task was taken and when it was finished in task_take_info, and answers
 * per-task and same-day questions about those records. Every method runs a blocking Room
 * transaction. insert is read-write and replaces a clashing row through a reusable adapter, and
 * deleteByTaskId reports how many rows it removed. Each reader prepares a SELECT, fills a
 * TaskTakeInfo built with its no-argument constructor field by field, and closes the statement in
 * a finally block. The three same-day queries compare done_time, held as epoch milliseconds, with
 * the current date in the device's local time zone.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.TaskTakeInfo
import kotlin.reflect.KClass

@Suppress("unchecked_cast")
public class TaskTakeInfoDaoImpl(
  database: RoomDatabase,
) : TaskTakeInfoDao {
  private val __db: RoomDatabase

  /**
   * Created once in init and shared by all insert calls.
   */
  private val __insertAdapterOfTaskTakeInfo: EntityInsertAdapter<TaskTakeInfo>

  init {
    this.__db = database
    this.__insertAdapterOfTaskTakeInfo = object : EntityInsertAdapter<TaskTakeInfo>() {
      // OR REPLACE makes a second insert for a clashing key overwrite the earlier row instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `task_take_info` (`task_id`,`color_number`,`take_time`,`done_time`) VALUES (?,?,?,?)"

      // Bind positions follow the INSERT column list; colorNumber is widened to Long, and the two
      // times are already Long.
      protected override fun bind(statement: SQLiteStatement, entity: TaskTakeInfo) {
        statement.bindText(1, entity.taskId)
        statement.bindLong(2, entity.colorNumber.toLong())
        statement.bindLong(3, entity.takeTime)
        statement.bindLong(4, entity.doneTime)
      }
    }
  }

  public override fun insert(taskTakeInfo: TaskTakeInfo): Long {
    val _result: Long = performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfTaskTakeInfo.insertAndReturnId(_connection, taskTakeInfo)
    }
    return _result
  }

  public override fun deleteByTaskId(taskId: String): Int {
    val _sql: String = "DELETE FROM task_take_info WHERE task_id = ?"
    // Returns the number of rows removed, which is 0 when taskId has no record.
    val _result: Int = performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        // Read straight after step on the same connection, since the count reflects only the
        // latest completed statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun getByTaskId(taskId: String): TaskTakeInfo? {
    val _sql: String = "SELECT * FROM task_take_info WHERE task_id = ?"
    val _result: TaskTakeInfo? = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, taskId)
        // Indexes are resolved by name after binding; a missing column throws before any row is
        // read.
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfColorNumber: Int = getColumnIndexOrThrow(_stmt, "color_number")
        val _columnIndexOfTakeTime: Int = getColumnIndexOrThrow(_stmt, "take_time")
        val _columnIndexOfDoneTime: Int = getColumnIndexOrThrow(_stmt, "done_time")
        val _result_1: TaskTakeInfo?
        if (_stmt.step()) {
          val _tmp: TaskTakeInfo
          // The entity is filled through setters after construction, so any stored column not
          // assigned here keeps whatever value the no-argument constructor gives it.
          _tmp = TaskTakeInfo()
          _tmp.taskId = _stmt.getText(_columnIndexOfTaskId)
          _tmp.colorNumber = _stmt.getLong(_columnIndexOfColorNumber).toInt()
          _tmp.takeTime = _stmt.getLong(_columnIndexOfTakeTime)
          _tmp.doneTime = _stmt.getLong(_columnIndexOfDoneTime)
          _result_1 = _tmp
        } else {
          _result_1 = null
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun countTodayDone(): Int {
    // done_time / 1000 turns milliseconds into Unix seconds, for example 90000 ms into 90 s.
    // 'unixepoch' reads that as seconds since the epoch, 'localtime' shifts it into the device
    // zone, and date() cuts it to a calendar day compared with today's local day. Integer division
    // drops only the sub-second part, which cannot move the day.
    val _sql: String =
        "SELECT COUNT(*) FROM task_take_info WHERE date(done_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY take_time"
    val _result: Int = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result_1: Int
        // COUNT(*) yields exactly one row even when nothing matches, with the value 0; the else
        // branch covers the case where no row comes back at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is the only result column, so it is read by position rather than by name.
          _tmp = _stmt.getLong(0).toInt()
          _result_1 = _tmp
        } else {
          _result_1 = 0
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun getTodayDoneList(): List<TaskTakeInfo> {
    // Same local-day filter as countTodayDone, listing the records newest take_time first.
    val _sql: String =
        "SELECT * FROM task_take_info WHERE date(done_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY take_time DESC"
    val _result: List<TaskTakeInfo> = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfColorNumber: Int = getColumnIndexOrThrow(_stmt, "color_number")
        val _columnIndexOfTakeTime: Int = getColumnIndexOrThrow(_stmt, "take_time")
        val _columnIndexOfDoneTime: Int = getColumnIndexOrThrow(_stmt, "done_time")
        val _result_1: MutableList<TaskTakeInfo> = mutableListOf<TaskTakeInfo>()
        while (_stmt.step()) {
          val _item: TaskTakeInfo
          _item = TaskTakeInfo()
          _item.taskId = _stmt.getText(_columnIndexOfTaskId)
          _item.colorNumber = _stmt.getLong(_columnIndexOfColorNumber).toInt()
          _item.takeTime = _stmt.getLong(_columnIndexOfTakeTime)
          _item.doneTime = _stmt.getLong(_columnIndexOfDoneTime)
          _result_1.add(_item)
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun queryAll(): List<TaskTakeInfo> {
    val _sql: String = "SELECT * FROM task_take_info"
    // Returns every record in whatever order SQLite yields them, since no ORDER BY is given.
    val _result: List<TaskTakeInfo> = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfColorNumber: Int = getColumnIndexOrThrow(_stmt, "color_number")
        val _columnIndexOfTakeTime: Int = getColumnIndexOrThrow(_stmt, "take_time")
        val _columnIndexOfDoneTime: Int = getColumnIndexOrThrow(_stmt, "done_time")
        val _result_1: MutableList<TaskTakeInfo> = mutableListOf<TaskTakeInfo>()
        while (_stmt.step()) {
          val _item: TaskTakeInfo
          _item = TaskTakeInfo()
          _item.taskId = _stmt.getText(_columnIndexOfTaskId)
          _item.colorNumber = _stmt.getLong(_columnIndexOfColorNumber).toInt()
          _item.takeTime = _stmt.getLong(_columnIndexOfTakeTime)
          _item.doneTime = _stmt.getLong(_columnIndexOfDoneTime)
          _result_1.add(_item)
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun getRecentTodayDone(): List<TaskTakeInfo> {
    // LIMIT 0, 12 means offset 0 and at most 12 rows, so this returns up to the 12 records
    // finished today with the latest take_time; with fewer finished today the list is shorter.
    val _sql: String =
        "SELECT * FROM task_take_info WHERE date(done_time / 1000, 'unixepoch', 'localtime') = date('now', 'localtime') ORDER BY take_time DESC LIMIT 0, 12"
    val _result: List<TaskTakeInfo> = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfColorNumber: Int = getColumnIndexOrThrow(_stmt, "color_number")
        val _columnIndexOfTakeTime: Int = getColumnIndexOrThrow(_stmt, "take_time")
        val _columnIndexOfDoneTime: Int = getColumnIndexOrThrow(_stmt, "done_time")
        val _result_1: MutableList<TaskTakeInfo> = mutableListOf<TaskTakeInfo>()
        while (_stmt.step()) {
          val _item: TaskTakeInfo
          _item = TaskTakeInfo()
          _item.taskId = _stmt.getText(_columnIndexOfTaskId)
          _item.colorNumber = _stmt.getLong(_columnIndexOfColorNumber).toInt()
          _item.takeTime = _stmt.getLong(_columnIndexOfTakeTime)
          _item.doneTime = _stmt.getLong(_columnIndexOfDoneTime)
          _result_1.add(_item)
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public companion object {
    /**
     * Empty because every column is a String, Int or Long that SQLite stores directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
