/*
 * Persists and reads module theme records in module_theme_info, each pairing an id with the text
 * of its task id list, stored exactly as given. insert replaces a clashing row through a reusable
 * adapter built once in init. getAll and getById run blocking read-only transactions that prepare
 * a SELECT, map each row by column name into a ModuleThemeInfo and close the statement in a
 * finally block.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.ModuleThemeInfo
import kotlin.reflect.KClass

@Suppress("unchecked_cast")
public class ModuleThemeInfoDaoImpl(
  database: RoomDatabase,
) : ModuleThemeInfoDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfModuleThemeInfo: EntityInsertAdapter<ModuleThemeInfo>
  init {
    this.__db = database
    this.__insertAdapterOfModuleThemeInfo = object : EntityInsertAdapter<ModuleThemeInfo>() {
      // A stored row that clashes with a unique key on the new values is removed first, so
      // re-inserting the same key overwrites its task_id_list instead of raising a constraint
      // error.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `module_theme_info` (`id`,`task_id_list`) VALUES (?,?)"

      // Positions 1 and 2 follow the INSERT column list; idText goes to id and taskIdListText to
      // task_id_list.
      protected override fun bind(statement: SQLiteStatement, entity: ModuleThemeInfo) {
        statement.bindText(1, entity.idText)
        statement.bindText(2, entity.taskIdListText)
      }
    }
  }

  public override fun insert(moduleThemeInfo: ModuleThemeInfo): Long {
    // Read-write transaction; the Long returned is the rowid SQLite assigned to the written row.
    val _result: Long = performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfModuleThemeInfo.insertAndReturnId(_connection, moduleThemeInfo)
    }
    return _result
  }

  public override fun getAll(): List<ModuleThemeInfo> {
    val _sql: String = "SELECT * FROM module_theme_info"
    val _result: List<ModuleThemeInfo> = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column names differ from the property names, so indexes are resolved by column name; a
        // missing column throws before any row is read.
        val _columnIndexOfIdText: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTaskIdListText: Int = getColumnIndexOrThrow(_stmt, "task_id_list")
        val _result_1: MutableList<ModuleThemeInfo> = mutableListOf<ModuleThemeInfo>()
        while (_stmt.step()) {
          val _item: ModuleThemeInfo
          val _tmpIdText: String
          _tmpIdText = _stmt.getText(_columnIndexOfIdText)
          val _tmpTaskIdListText: String
          _tmpTaskIdListText = _stmt.getText(_columnIndexOfTaskIdListText)
          _item = ModuleThemeInfo(_tmpIdText,_tmpTaskIdListText)
          _result_1.add(_item)
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun getById(id: String): ModuleThemeInfo? {
    val _sql: String = "SELECT * FROM module_theme_info WHERE id = ?"
    val _result: ModuleThemeInfo? = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id must be bound before the first step, and it is compared as text.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfIdText: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTaskIdListText: Int = getColumnIndexOrThrow(_stmt, "task_id_list")
        val _result_1: ModuleThemeInfo?
        if (_stmt.step()) {
          val _tmp: ModuleThemeInfo
          val _tmpIdText: String
          _tmpIdText = _stmt.getText(_columnIndexOfIdText)
          val _tmpTaskIdListText: String
          _tmpTaskIdListText = _stmt.getText(_columnIndexOfTaskIdListText)
          _tmp = ModuleThemeInfo(_tmpIdText,_tmpTaskIdListText)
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

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
