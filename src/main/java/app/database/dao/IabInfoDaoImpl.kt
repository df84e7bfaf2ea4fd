/*
 * Stores and reads in-app purchase records in the iab_info table through Room's connection API.
 * Writes go through one reusable insert adapter that replaces any clashing row. Reads and deletes
 * prepare a statement on the connection handed to them, step through it and close it in a finally
 * block. observeAllIabInfo wraps the same SELECT in a Flow tied to the iab_info table, so any
 * write to that table, including insert or deleteAll here, makes it run the query again and emit a
 * fresh list. getAllIabInfo returns one blocking snapshot of the same rows instead.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.IabInfo
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("unchecked_cast")
public class IabInfoDaoImpl(
  database: RoomDatabase,
) : IabInfoDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call; it holds only the SQL text and the binding
   * rules, not a connection.
   */
  private val __insertAdapterOfIabInfo: EntityInsertAdapter<IabInfo>
  init {
    this.__db = database
    this.__insertAdapterOfIabInfo = object : EntityInsertAdapter<IabInfo>() {
      // With OR REPLACE, a stored row that clashes with a unique or primary key on the new values
      // is deleted and the new one written, so inserting the same key again overwrites rather than
      // fails.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `iab_info` (`sku_id`,`purchase_token`,`auto_renewing`,`purchase_state`,`order_id`) VALUES (?,?,?,?,?)"

      // Placeholders are 1-based and must follow the column order in the INSERT above; the two Int
      // fields are widened to Long because SQLite binds integers as 64-bit values.
      protected override fun bind(statement: SQLiteStatement, entity: IabInfo) {
        statement.bindText(1, entity.skuId)
        statement.bindText(2, entity.purchaseTokenText)
        statement.bindLong(3, entity.autoRenewingFlag.toLong())
        statement.bindLong(4, entity.purchaseStateCode.toLong())
        statement.bindText(5, entity.orderIdText)
      }
    }
  }

  public override fun insert(iabInfo: IabInfo): Long {
    // The flags mean read-write and inside a transaction; the returned Long is the rowid SQLite
    // gave the written row.
    val _result: Long = performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfIabInfo.insertAndReturnId(_connection, iabInfo)
    }
    return _result
  }

  public override fun observeAllIabInfo(): Flow<List<IabInfo>> {
    val _sql: String = "SELECT * FROM iab_info"
    // The table name array tells Room which invalidations re-run the block, and running it in a
    // transaction gives each emission one consistent snapshot.
    return createFlow(__db, true, arrayOf<String>("iab_info")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the order SELECT * returns them in does not matter; a
        // missing column throws before any row is read.
        val _columnIndexOfSkuId: Int = getColumnIndexOrThrow(_stmt, "sku_id")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchase_token")
        val _columnIndexOfAutoRenewing: Int = getColumnIndexOrThrow(_stmt, "auto_renewing")
        val _columnIndexOfPurchaseState: Int = getColumnIndexOrThrow(_stmt, "purchase_state")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
        val _result: MutableList<IabInfo> = mutableListOf<IabInfo>()
        while (_stmt.step()) {
          val _item: IabInfo
          val _tmpSkuId: String
          _tmpSkuId = _stmt.getText(_columnIndexOfSkuId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpAutoRenewing: Int
          // The value was bound as a Long, so it is narrowed back to Int to match the entity
          // field.
          _tmpAutoRenewing = _stmt.getLong(_columnIndexOfAutoRenewing).toInt()
          val _tmpPurchaseState: Int
          _tmpPurchaseState = _stmt.getLong(_columnIndexOfPurchaseState).toInt()
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          _item = IabInfo(_tmpSkuId,_tmpPurchaseToken,_tmpAutoRenewing,_tmpPurchaseState,_tmpOrderId)
          _result.add(_item)
        }
        // An empty table yields an empty list, never null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllIabInfo(): List<IabInfo> {
    val _sql: String = "SELECT * FROM iab_info"
    // Read-only transaction; the calling thread blocks until the whole list is built.
    val _result: List<IabInfo> = performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSkuId: Int = getColumnIndexOrThrow(_stmt, "sku_id")
        val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchase_token")
        val _columnIndexOfAutoRenewing: Int = getColumnIndexOrThrow(_stmt, "auto_renewing")
        val _columnIndexOfPurchaseState: Int = getColumnIndexOrThrow(_stmt, "purchase_state")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
        val _result_1: MutableList<IabInfo> = mutableListOf<IabInfo>()
        while (_stmt.step()) {
          val _item: IabInfo
          val _tmpSkuId: String
          _tmpSkuId = _stmt.getText(_columnIndexOfSkuId)
          val _tmpPurchaseToken: String
          _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
          val _tmpAutoRenewing: Int
          _tmpAutoRenewing = _stmt.getLong(_columnIndexOfAutoRenewing).toInt()
          val _tmpPurchaseState: Int
          _tmpPurchaseState = _stmt.getLong(_columnIndexOfPurchaseState).toInt()
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          _item = IabInfo(_tmpSkuId,_tmpPurchaseToken,_tmpAutoRenewing,_tmpPurchaseState,_tmpOrderId)
          _result_1.add(_item)
        }
        _result_1
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun deleteById(id: String): Int {
    val _sql: String = "DELETE FROM iab_info WHERE sku_id = ?"
    // Returns how many rows the DELETE removed; 0 means no row had that sku_id.
    val _result: Int = performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        // Read directly after step on the same connection, because the change count reflects only
        // the most recently completed statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM iab_info"
    // Clears every row in one statement without counting them; observers of iab_info see the
    // change through Room's invalidation.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps straight to a String or Int.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
