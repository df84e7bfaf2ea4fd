/*
 * Stores and loads ResourceState records in the resource_status table of a Room database. Writes
 * go either through one shared insert adapter, whose bind step turns each entity field into a
 * positional parameter, or through short UPDATE and DELETE statements keyed by task_id. Reads
 * prepare a SELECT, look up every column index by name once, then rebuild one ResourceState per
 * row with the same per-column conversions. Each method except observeByTaskId wraps its work in
 * performBlocking on the injected database, so the caller's thread waits for the result.
 * observeByTaskId instead hands its query to the invalidation tracker, which reruns it whenever
 * the table changes. The owner field is the only one routed through Converters, in both
 * directions.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.data.Converters
import com.game.paint.data.Owner
import com.game.paint.database.entity.ResourceState
import kotlin.reflect.KClass

/**
 * Implements ResourceStateDao against the resource_status table. Its only state is the database
 * reference, the converter and the insert adapter, each set once at construction and never
 * reassigned, so one instance can serve every call. The constructor parameter has the same name as
 * the private field, which is why init has to copy it across with an explicit this.
 */
@Suppress("UnusedImport", "RedundantSuppression")
public class ResourceStatusDaoImpl(
  __db: RoomDatabase,
) : ResourceStateDao {
  /**
   * Database that every method opens connections and transactions on. It is declared without an
   * initializer and assigned in init from the constructor parameter it shadows.
   */
  private val __db: RoomDatabase

  /**
   * Used only for the task_owner column: ownerToJson when binding an insert and jsonToOwner when
   * rebuilding a row. The two must stay inverse of each other for an Owner to survive a write
   * followed by a read.
   */
  private val __converters: Converters = Converters()

  /**
   * Insert helper built once in init and shared by insert and insertAll. It pairs the SQL from
   * createQuery with the bind function below, so both must name the same 32 columns in the same
   * order.
   */
  private val __insertAdapterOfResourceState: EntityInsertAdapter<ResourceState>

  init {
    this.__db = __db
    // Anonymous adapter that supplies only the statement text and the mapping from entity fields
    // to parameters. Preparing, stepping and returning ids are left to the Room base class.
    this.__insertAdapterOfResourceState = object : EntityInsertAdapter<ResourceState>() {
      // With INSERT OR REPLACE, a row that collides with an existing one on a uniqueness
      // constraint deletes that row and inserts the new one whole. No columns are merged, so every
      // field of the incoming entity overwrites what was stored. The 32 question marks are filled
      // in the listed column order, so the Nth column receives bind index N.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `resource_status` (`task_id`,`task_title`,`task_preview`,`task_previewClean`,`task_previewSquare`,`task_previewFinish`,`task_finish`,`task_url`,`task_status`,`task_parent_theme_id`,`task_is_collect`,`task_collect_time`,`task_sub_script`,`task_sub_new`,`task_type`,`task_preview_animation`,`task_show_gray`,`task_unit_price`,`task_music`,`task_remove_watermark`,`task_created_at`,`task_likes`,`task_owner`,`task_ugc_reported`,`task_ugc_liked`,`task_ugc_own`,`task_blind`,`task_anim_url`,`task_designer_name`,`task_block`,`task_date`,`task_listKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the placeholders positionally, starting at one as SQLite requires. For example,
      // task_status is the ninth column named in createQuery, so statusValue is bound at index 9.
      // Inserting, removing or reordering a column means changing this index sequence, the column
      // list, and the readers that rebuild ResourceState.
      protected override fun bind(statement: SQLiteStatement, entity: ResourceState) {
        // The first three values are bound as text with no null check, so id, title and preview
        // must be non-null on the entity.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.titleValue)
        statement.bindText(3, entity.preview)
        // Each nullable value gets an explicit bindNull instead of being skipped. Resetting a
        // SQLite statement keeps its bindings, so when a prepared statement is reused for several
        // entities, a skipped slot would keep the previous entity's value.
        val _tmpPreviewClean: String? = entity.previewCleanValue
        if (_tmpPreviewClean == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPreviewClean)
        }
        val _tmpPreviewSquare: String? = entity.previewSquareValue
        if (_tmpPreviewSquare == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPreviewSquare)
        }
        val _tmpPreviewFinish: String? = entity.previewFinishValue
        if (_tmpPreviewFinish == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPreviewFinish)
        }
        val _tmpFinish: String? = entity.finishValue
        if (_tmpFinish == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFinish)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUrl)
        }
        val _tmpStatus: String? = entity.statusValue
        if (_tmpStatus == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpStatus)
        }
        val _tmpParentThemeId: String? = entity.parentThemeId
        if (_tmpParentThemeId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpParentThemeId)
        }
        // ifCollect is a nullable Long stored as an integer or NULL. A row stored with NULL here
        // never matches the equality filter in getCollectedByTime, whatever status is asked for.
        val _tmpIfCollect: Long? = entity.ifCollect
        if (_tmpIfCollect == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpIfCollect)
        }
        // collectTime may be NULL. SQLite ranks NULL below every number, so such rows come last in
        // the DESC orderings of getAllByCollectTime and getCollectedByTime.
        val _tmpCollectTime: Long? = entity.collectTime
        if (_tmpCollectTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCollectTime)
        }
        // The Int fields are widened to Long for binding, which is exact. The readers narrow them
        // back with toInt, so values written here always round-trip.
        statement.bindLong(13, entity.subScriptValue.toLong())
        statement.bindLong(14, entity.subNewValue.toLong())
        statement.bindLong(15, entity.taskTypeValue.toLong())
        val _tmpPreviewAnimation: String? = entity.previewAnimation
        if (_tmpPreviewAnimation == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPreviewAnimation)
        }
        // showGray is an Int, not a Boolean, so it is stored as written rather than folded to 1 or
        // 0.
        statement.bindLong(17, entity.showGray.toLong())
        statement.bindLong(18, entity.unitPriceValue.toLong())
        val _tmpMusic: String? = entity.music
        if (_tmpMusic == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpMusic)
        }
        // Booleans are stored as 1 for true and 0 for false. The readers treat any non-zero
        // integer as true, so a value of 2 written by other code would also read back as true.
        val _tmp: Int = if (entity.isRemoveWatermark) 1 else 0
        statement.bindLong(20, _tmp.toLong())
        // createdAt is a non-null Long bound directly. It is the column getAllByCreatedAt sorts
        // on.
        statement.bindLong(21, entity.createdAt)
        statement.bindLong(22, entity.likes.toLong())
        val _tmpOwner: Owner? = entity.owner
        // The Owner object goes through the converter to text. If the converter returns null, the
        // column is stored as NULL rather than as text.
        val _tmp_1: String? = __converters.ownerToJson(_tmpOwner)
        if (_tmp_1 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_1)
        }
        // The three UGC flags fill indices 24 to 26 with the same 1-or-0 encoding as the watermark
        // flag.
        val _tmp_2: Int = if (entity.isUgcReported) 1 else 0
        statement.bindLong(24, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isUgcLiked) 1 else 0
        statement.bindLong(25, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.isUgcOwn) 1 else 0
        statement.bindLong(26, _tmp_4.toLong())
        // blind is a plain Int stored at index 27, between the UGC flags and the nullable
        // animation URL.
        statement.bindLong(27, entity.blind.toLong())
        val _tmpAnimUrl: String? = entity.animUrl
        if (_tmpAnimUrl == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpAnimUrl)
        }
        val _tmpDesignerName: String? = entity.designerName
        if (_tmpDesignerName == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpDesignerName)
        }
        // The property blockNumber is stored in the column task_block. Property and column names
        // differ here, so matching by name alone would pair them wrongly.
        statement.bindLong(30, entity.blockNumber.toLong())
        // dateString and listKeyValue are non-null text and close the sequence at indices 31 and
        // 32. That matches the count of placeholders in createQuery.
        statement.bindText(31, entity.dateString)
        statement.bindText(32, entity.listKeyValue)
      }
    }
  }

  /**
   * Runs one insert in a writable transaction and returns the row id that the adapter reports for
   * it. Because of OR REPLACE, inserting an entity that collides with a stored row replaces that
   * row instead of failing.
   */
  public override fun insert(resourceState: ResourceState): Long = performBlocking(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfResourceState.insertAndReturnId(_connection,
        resourceState)
    // The lambda's last expression becomes the value that performBlocking hands back to the
    // caller.
    _result
  }

  /**
   * Writes the whole list inside a single writable transaction, so an exception part way through
   * rolls back the earlier entities too. An empty list writes nothing. If two entries collide on a
   * uniqueness constraint, the later one replaces the earlier. No row ids are returned.
   */
  public override fun insertAll(resourceStateList: List<ResourceState>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfResourceState.insert(_connection, resourceStateList)
  }

  // Runs the interface's default implementation inside a write transaction.
  public override fun upsert(resourceState: ResourceState): Long = performBlocking(__db, false,
      true) { _ ->
    super@ResourceStatusDaoImpl.upsert(resourceState)
  }

  // Runs the interface's default implementation inside a write transaction.
  public override fun updateById(id: String, flag: Boolean): Long = performBlocking(__db, false,
      true) { _ ->
    super@ResourceStatusDaoImpl.updateById(id, flag)
  }

  /**
   * Returns every stored row with the largest task_created_at first, or an empty list when the
   * table is empty. Rows with equal timestamps come back in no guaranteed order.
   */
  public override fun getAllByCreatedAt(): List<ResourceState> {
    // SELECT * is read by column name, not by position. Extra columns in the table are ignored,
    // but a missing one makes the index lookups below throw before any row is read.
    val _sql: String = "SELECT * FROM resource_status ORDER BY task_created_at DESC"
    // The second argument marks the work as read-only and the third runs it inside a transaction.
    // The whole result set therefore comes from one consistent snapshot.
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or a conversion
      // throws, so the connection is not left holding it.
      try {
        // Each index is looked up once before the loop and reused for every row. Each lookup
        // throws when its column is absent, so a schema mismatch fails immediately instead of
        // yielding half-filled entities.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleValue: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreview: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanValue: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareValue: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGray: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPriceValue: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReported: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwn: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerName: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlockNumber: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateString: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyValue: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // A new list is built on every call, so callers own it and can change it without affecting
        // other results.
        val _result: MutableList<ResourceState> = mutableListOf()
        // step moves to the next row and returns false once the rows run out. A query with no
        // matches therefore skips the loop and returns the empty list.
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          // id, title and preview are read without an isNull check, which matches their non-null
          // binding on insert.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitleValue: String
          _tmpTitleValue = _stmt.getText(_columnIndexOfTitleValue)
          val _tmpPreview: String
          _tmpPreview = _stmt.getText(_columnIndexOfPreview)
          // Nullable text columns are tested with isNull before reading, so a stored NULL comes
          // back as Kotlin null rather than as some default text.
          val _tmpPreviewCleanValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanValue)) {
            _tmpPreviewCleanValue = null
          } else {
            _tmpPreviewCleanValue = _stmt.getText(_columnIndexOfPreviewCleanValue)
          }
          val _tmpPreviewSquareValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareValue)) {
            _tmpPreviewSquareValue = null
          } else {
            _tmpPreviewSquareValue = _stmt.getText(_columnIndexOfPreviewSquareValue)
          }
          val _tmpPreviewFinishValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishValue)) {
            _tmpPreviewFinishValue = null
          } else {
            _tmpPreviewFinishValue = _stmt.getText(_columnIndexOfPreviewFinishValue)
          }
          val _tmpFinishValue: String?
          if (_stmt.isNull(_columnIndexOfFinishValue)) {
            _tmpFinishValue = null
          } else {
            _tmpFinishValue = _stmt.getText(_columnIndexOfFinishValue)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusValue: String?
          if (_stmt.isNull(_columnIndexOfStatusValue)) {
            _tmpStatusValue = null
          } else {
            _tmpStatusValue = _stmt.getText(_columnIndexOfStatusValue)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          // ifCollect is kept nullable on the way back. A stored NULL therefore stays distinct
          // from a stored 0, and callers can tell "never set" from an explicit status.
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          // Integer columns are read as Long and narrowed with toInt, which keeps the low 32 bits.
          // A stored 4294967297 would come back as 1. Values written through bind always fit,
          // because they started as Int.
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGray: Int
          _tmpShowGray = _stmt.getLong(_columnIndexOfShowGray).toInt()
          val _tmpUnitPriceValue: Int
          _tmpUnitPriceValue = _stmt.getLong(_columnIndexOfUnitPriceValue).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          // The flag becomes true for any non-zero value. A stored 1 or 2 yields true, and only 0
          // yields false.
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          // The converter is called even when the column was NULL, with null as its input. What it
          // returns in that case is what the entity's owner receives.
          val _tmp_1: Owner? = __converters.jsonToOwner(_tmpOwner)
          val _tmpIsUgcReported: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReported).toInt()
          _tmpIsUgcReported = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwn: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwn).toInt()
          _tmpIsUgcOwn = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimUrl)) {
            _tmpAnimUrl = null
          } else {
            _tmpAnimUrl = _stmt.getText(_columnIndexOfAnimUrl)
          }
          val _tmpDesignerName: String?
          if (_stmt.isNull(_columnIndexOfDesignerName)) {
            _tmpDesignerName = null
          } else {
            _tmpDesignerName = _stmt.getText(_columnIndexOfDesignerName)
          }
          val _tmpBlockNumber: Int
          _tmpBlockNumber = _stmt.getLong(_columnIndexOfBlockNumber).toInt()
          val _tmpDateString: String
          _tmpDateString = _stmt.getText(_columnIndexOfDateString)
          val _tmpListKeyValue: String
          _tmpListKeyValue = _stmt.getText(_columnIndexOfListKeyValue)
          // The constructor is called positionally, so this argument order must match
          // ResourceState's parameter order. For example, the converted owner, _tmp_1, sits in
          // position 23, the same slot that task_owner uses in bind.
          _item = ResourceState(_tmpId,_tmpTitleValue,_tmpPreview,_tmpPreviewCleanValue,_tmpPreviewSquareValue,_tmpPreviewFinishValue,_tmpFinishValue,_tmpUrl,_tmpStatusValue,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPriceValue,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmp_1,_tmpIsUgcReported,_tmpIsUgcLiked,_tmpIsUgcOwn,_tmpBlind,_tmpAnimUrl,_tmpDesignerName,_tmpBlockNumber,_tmpDateString,_tmpListKeyValue)
          _result.add(_item)
        }
        // The filled list is the lambda's result, returned through performBlocking after the
        // statement is closed.
        _result
      } finally {
        // Closing here happens before performBlocking ends the transaction, so the statement never
        // outlives the connection it was prepared on.
        _stmt.close()
      }
    }
  }

  /**
   * Same row mapping as getAllByCreatedAt, ordered by task_collect_time with the latest first.
   * Rows whose collect time is NULL sort after all timestamped rows. An empty table gives an empty
   * list.
   */
  public override fun getAllByCollectTime(): List<ResourceState> {
    val _sql: String = "SELECT * FROM resource_status ORDER BY task_collect_time DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleValue: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreview: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanValue: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareValue: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGray: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPriceValue: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReported: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwn: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerName: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlockNumber: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateString: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyValue: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        val _result: MutableList<ResourceState> = mutableListOf()
        // This loop repeats the conversions of getAllByCreatedAt field for field.
        // getCollectedByTime and getByStatus have loop copies as well, and getByTaskId and
        // observeByTaskId build one row inline. A change to any column must be made in all six.
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitleValue: String
          _tmpTitleValue = _stmt.getText(_columnIndexOfTitleValue)
          val _tmpPreview: String
          _tmpPreview = _stmt.getText(_columnIndexOfPreview)
          val _tmpPreviewCleanValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanValue)) {
            _tmpPreviewCleanValue = null
          } else {
            _tmpPreviewCleanValue = _stmt.getText(_columnIndexOfPreviewCleanValue)
          }
          val _tmpPreviewSquareValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareValue)) {
            _tmpPreviewSquareValue = null
          } else {
            _tmpPreviewSquareValue = _stmt.getText(_columnIndexOfPreviewSquareValue)
          }
          val _tmpPreviewFinishValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishValue)) {
            _tmpPreviewFinishValue = null
          } else {
            _tmpPreviewFinishValue = _stmt.getText(_columnIndexOfPreviewFinishValue)
          }
          val _tmpFinishValue: String?
          if (_stmt.isNull(_columnIndexOfFinishValue)) {
            _tmpFinishValue = null
          } else {
            _tmpFinishValue = _stmt.getText(_columnIndexOfFinishValue)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusValue: String?
          if (_stmt.isNull(_columnIndexOfStatusValue)) {
            _tmpStatusValue = null
          } else {
            _tmpStatusValue = _stmt.getText(_columnIndexOfStatusValue)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGray: Int
          _tmpShowGray = _stmt.getLong(_columnIndexOfShowGray).toInt()
          val _tmpUnitPriceValue: Int
          _tmpUnitPriceValue = _stmt.getLong(_columnIndexOfUnitPriceValue).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmp_1: Owner? = __converters.jsonToOwner(_tmpOwner)
          val _tmpIsUgcReported: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReported).toInt()
          _tmpIsUgcReported = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwn: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwn).toInt()
          _tmpIsUgcOwn = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimUrl)) {
            _tmpAnimUrl = null
          } else {
            _tmpAnimUrl = _stmt.getText(_columnIndexOfAnimUrl)
          }
          val _tmpDesignerName: String?
          if (_stmt.isNull(_columnIndexOfDesignerName)) {
            _tmpDesignerName = null
          } else {
            _tmpDesignerName = _stmt.getText(_columnIndexOfDesignerName)
          }
          val _tmpBlockNumber: Int
          _tmpBlockNumber = _stmt.getLong(_columnIndexOfBlockNumber).toInt()
          val _tmpDateString: String
          _tmpDateString = _stmt.getText(_columnIndexOfDateString)
          val _tmpListKeyValue: String
          _tmpListKeyValue = _stmt.getText(_columnIndexOfListKeyValue)
          _item = ResourceState(_tmpId,_tmpTitleValue,_tmpPreview,_tmpPreviewCleanValue,_tmpPreviewSquareValue,_tmpPreviewFinishValue,_tmpFinishValue,_tmpUrl,_tmpStatusValue,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPriceValue,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmp_1,_tmpIsUgcReported,_tmpIsUgcLiked,_tmpIsUgcOwn,_tmpBlind,_tmpAnimUrl,_tmpDesignerName,_tmpBlockNumber,_tmpDateString,_tmpListKeyValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only the rows whose task_is_collect equals collectStatus, latest collect time first.
   * The equality test never matches NULL, so rows with no collect status are left out for every
   * argument. No matching rows gives an empty list.
   */
  public override fun getCollectedByTime(collectStatus: Int): List<ResourceState> {
    val _sql: String = "SELECT * FROM resource_status WHERE task_is_collect = ? ORDER BY task_collect_time DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is bound before the column lookups. The Int argument is widened
        // to Long to match the integer column.
        _stmt.bindLong(_argIndex, collectStatus.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleValue: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreview: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanValue: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareValue: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGray: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPriceValue: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReported: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwn: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerName: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlockNumber: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateString: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyValue: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        val _result: MutableList<ResourceState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitleValue: String
          _tmpTitleValue = _stmt.getText(_columnIndexOfTitleValue)
          val _tmpPreview: String
          _tmpPreview = _stmt.getText(_columnIndexOfPreview)
          val _tmpPreviewCleanValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanValue)) {
            _tmpPreviewCleanValue = null
          } else {
            _tmpPreviewCleanValue = _stmt.getText(_columnIndexOfPreviewCleanValue)
          }
          val _tmpPreviewSquareValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareValue)) {
            _tmpPreviewSquareValue = null
          } else {
            _tmpPreviewSquareValue = _stmt.getText(_columnIndexOfPreviewSquareValue)
          }
          val _tmpPreviewFinishValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishValue)) {
            _tmpPreviewFinishValue = null
          } else {
            _tmpPreviewFinishValue = _stmt.getText(_columnIndexOfPreviewFinishValue)
          }
          val _tmpFinishValue: String?
          if (_stmt.isNull(_columnIndexOfFinishValue)) {
            _tmpFinishValue = null
          } else {
            _tmpFinishValue = _stmt.getText(_columnIndexOfFinishValue)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusValue: String?
          if (_stmt.isNull(_columnIndexOfStatusValue)) {
            _tmpStatusValue = null
          } else {
            _tmpStatusValue = _stmt.getText(_columnIndexOfStatusValue)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGray: Int
          _tmpShowGray = _stmt.getLong(_columnIndexOfShowGray).toInt()
          val _tmpUnitPriceValue: Int
          _tmpUnitPriceValue = _stmt.getLong(_columnIndexOfUnitPriceValue).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmp_1: Owner? = __converters.jsonToOwner(_tmpOwner)
          val _tmpIsUgcReported: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReported).toInt()
          _tmpIsUgcReported = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwn: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwn).toInt()
          _tmpIsUgcOwn = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimUrl)) {
            _tmpAnimUrl = null
          } else {
            _tmpAnimUrl = _stmt.getText(_columnIndexOfAnimUrl)
          }
          val _tmpDesignerName: String?
          if (_stmt.isNull(_columnIndexOfDesignerName)) {
            _tmpDesignerName = null
          } else {
            _tmpDesignerName = _stmt.getText(_columnIndexOfDesignerName)
          }
          val _tmpBlockNumber: Int
          _tmpBlockNumber = _stmt.getLong(_columnIndexOfBlockNumber).toInt()
          val _tmpDateString: String
          _tmpDateString = _stmt.getText(_columnIndexOfDateString)
          val _tmpListKeyValue: String
          _tmpListKeyValue = _stmt.getText(_columnIndexOfListKeyValue)
          _item = ResourceState(_tmpId,_tmpTitleValue,_tmpPreview,_tmpPreviewCleanValue,_tmpPreviewSquareValue,_tmpPreviewFinishValue,_tmpFinishValue,_tmpUrl,_tmpStatusValue,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPriceValue,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmp_1,_tmpIsUgcReported,_tmpIsUgcLiked,_tmpIsUgcOwn,_tmpBlind,_tmpAnimUrl,_tmpDesignerName,_tmpBlockNumber,_tmpDateString,_tmpListKeyValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the collect status and collect time of the row or rows whose task_id matches, and leaves
   * task_sub_script unchanged. Returns the number of rows changed: 0 when no row has that id, in
   * which case nothing is created.
   */
  public override fun updateCollectState(
    taskId: String,
    collectState: Int,
    collectTime: Long,
  ): Int {
    val _sql: String = "UPDATE resource_status SET task_is_collect = ?, task_collect_time = ? WHERE task_id = ?"
    // Runs in a writable transaction, so the update and the changed-row count below are read on
    // the same connection, one after the other.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding follows the placeholder order in the SQL, not the parameter order. taskId is the
        // first parameter but fills the third placeholder, which belongs to the WHERE clause.
        _stmt.bindLong(_argIndex, collectState.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, collectTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, taskId)
        // step executes the UPDATE. It returns no rows, so its result is not needed.
        _stmt.step()
        // Reads SQLite's count of rows changed by the most recent statement on this connection. It
        // must come straight after step, before any other write on that connection, or it would
        // report that write instead.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like updateCollectState, but also writes task_sub_script in the same statement, so all three
   * columns change together or not at all. Returns the changed-row count, 0 for an unknown taskId.
   */
  public override fun updateCollectStateWithScript(
    taskId: String,
    collectState: Int,
    subScript: Int,
    collectTime: Long,
  ): Int {
    val _sql: String = "UPDATE resource_status SET task_is_collect = ?, task_collect_time = ?, task_sub_script = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, collectState.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, collectTime)
        _argIndex = 3
        // subScript fills the third placeholder even though it is the third parameter of four.
        // taskId, the first parameter, goes last at index 4.
        _stmt.bindLong(_argIndex, subScript.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        // The returned count covers only this UPDATE, since it is read before the statement is
        // closed and the transaction ends.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites only task_listKey for the matching task_id. Returns how many rows changed, which is
   * 0 when the id is absent.
   */
  public override fun updateListKey(taskId: String, listKey: String): Int {
    val _sql: String = "UPDATE resource_status SET task_listKey = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // listKey fills the SET placeholder at index 1 and taskId fills the WHERE placeholder at
        // index 2, the reverse of their parameter order.
        _stmt.bindText(_argIndex, listKey)
        _argIndex = 2
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites task_status for the matching task_id and returns the changed-row count. The new
   * status decides which rows a later getByStatus call returns.
   */
  public override fun updateStatus(taskId: String, status: String): Int {
    val _sql: String = "UPDATE resource_status SET task_status = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // status is bound first and taskId second, following the placeholders rather than the
        // parameter list.
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of resource_status in one writable transaction. It returns nothing, so
   * callers cannot learn how many rows were deleted.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE FROM resource_status"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step alone executes the DELETE. There is no WHERE clause and nothing to bind.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows whose task_id matches and returns how many were removed. An unknown id
   * removes nothing and returns 0.
   */
  public override fun deleteByTaskId(id: String): Int {
    val _sql: String = "DELETE FROM resource_status WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the stored row for the given task_id, or null when there is none. Only the first row
   * that step yields is built, so if several rows shared an id, the rest would be ignored.
   */
  public override fun getByTaskId(id: String): ResourceState? {
    val _sql: String = "SELECT * FROM resource_status WHERE task_id = ?"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound before the column lookups. Looking up indices needs only the prepared
        // statement, not a row.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleValue: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreview: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanValue: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareValue: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGray: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPriceValue: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReported: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwn: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerName: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlockNumber: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateString: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyValue: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        val _result: ResourceState?
        if (_stmt.step()) {
          // Builds the entity in one expression with the same conversions as the list readers: an
          // isNull check for each nullable column, a non-zero test for each flag, and the
          // converter for the owner. The argument order must still match the ResourceState
          // constructor.
          _result = ResourceState(_stmt.getText(_columnIndexOfId),_stmt.getText(_columnIndexOfTitleValue),_stmt.getText(_columnIndexOfPreview),if (_stmt.isNull(_columnIndexOfPreviewCleanValue)) null else _stmt.getText(_columnIndexOfPreviewCleanValue),if (_stmt.isNull(_columnIndexOfPreviewSquareValue)) null else _stmt.getText(_columnIndexOfPreviewSquareValue),if (_stmt.isNull(_columnIndexOfPreviewFinishValue)) null else _stmt.getText(_columnIndexOfPreviewFinishValue),if (_stmt.isNull(_columnIndexOfFinishValue)) null else _stmt.getText(_columnIndexOfFinishValue),if (_stmt.isNull(_columnIndexOfUrl)) null else _stmt.getText(_columnIndexOfUrl),if (_stmt.isNull(_columnIndexOfStatusValue)) null else _stmt.getText(_columnIndexOfStatusValue),if (_stmt.isNull(_columnIndexOfParentThemeId)) null else _stmt.getText(_columnIndexOfParentThemeId),if (_stmt.isNull(_columnIndexOfIfCollect)) null else _stmt.getLong(_columnIndexOfIfCollect),if (_stmt.isNull(_columnIndexOfCollectTime)) null else _stmt.getLong(_columnIndexOfCollectTime),_stmt.getLong(_columnIndexOfSubScriptValue).toInt(),_stmt.getLong(_columnIndexOfSubNewValue).toInt(),_stmt.getLong(_columnIndexOfTaskTypeValue).toInt(),if (_stmt.isNull(_columnIndexOfPreviewAnimation)) null else _stmt.getText(_columnIndexOfPreviewAnimation),_stmt.getLong(_columnIndexOfShowGray).toInt(),_stmt.getLong(_columnIndexOfUnitPriceValue).toInt(),if (_stmt.isNull(_columnIndexOfMusic)) null else _stmt.getText(_columnIndexOfMusic),_stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt() != 0,_stmt.getLong(_columnIndexOfCreatedAt),_stmt.getLong(_columnIndexOfLikes).toInt(),__converters.jsonToOwner(if (_stmt.isNull(_columnIndexOfOwner)) null else _stmt.getText(_columnIndexOfOwner)),_stmt.getLong(_columnIndexOfIsUgcReported).toInt() != 0,_stmt.getLong(_columnIndexOfIsUgcLiked).toInt() != 0,_stmt.getLong(_columnIndexOfIsUgcOwn).toInt() != 0,_stmt.getLong(_columnIndexOfBlind).toInt(),if (_stmt.isNull(_columnIndexOfAnimUrl)) null else _stmt.getText(_columnIndexOfAnimUrl),if (_stmt.isNull(_columnIndexOfDesignerName)) null else _stmt.getText(_columnIndexOfDesignerName),_stmt.getLong(_columnIndexOfBlockNumber).toInt(),_stmt.getText(_columnIndexOfDateString),_stmt.getText(_columnIndexOfListKeyValue))
        } else {
          // No row for the id leaves step false, and the method returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows whose task_status exactly equals status, compared as text. The query has no
   * ORDER BY, so row order is whatever SQLite produces. Rows whose status is NULL never match.
   */
  public override fun getByStatus(status: String): List<ResourceState> {
    val _sql: String = "SELECT * FROM resource_status WHERE task_status = ?"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleValue: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreview: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanValue: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareValue: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGray: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPriceValue: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReported: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwn: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerName: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlockNumber: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateString: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyValue: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        val _result: MutableList<ResourceState> = mutableListOf()
        // Same per-row mapping as the other list readers. No matching rows gives an empty list.
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTitleValue: String
          _tmpTitleValue = _stmt.getText(_columnIndexOfTitleValue)
          val _tmpPreview: String
          _tmpPreview = _stmt.getText(_columnIndexOfPreview)
          val _tmpPreviewCleanValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanValue)) {
            _tmpPreviewCleanValue = null
          } else {
            _tmpPreviewCleanValue = _stmt.getText(_columnIndexOfPreviewCleanValue)
          }
          val _tmpPreviewSquareValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareValue)) {
            _tmpPreviewSquareValue = null
          } else {
            _tmpPreviewSquareValue = _stmt.getText(_columnIndexOfPreviewSquareValue)
          }
          val _tmpPreviewFinishValue: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishValue)) {
            _tmpPreviewFinishValue = null
          } else {
            _tmpPreviewFinishValue = _stmt.getText(_columnIndexOfPreviewFinishValue)
          }
          val _tmpFinishValue: String?
          if (_stmt.isNull(_columnIndexOfFinishValue)) {
            _tmpFinishValue = null
          } else {
            _tmpFinishValue = _stmt.getText(_columnIndexOfFinishValue)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusValue: String?
          if (_stmt.isNull(_columnIndexOfStatusValue)) {
            _tmpStatusValue = null
          } else {
            _tmpStatusValue = _stmt.getText(_columnIndexOfStatusValue)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGray: Int
          _tmpShowGray = _stmt.getLong(_columnIndexOfShowGray).toInt()
          val _tmpUnitPriceValue: Int
          _tmpUnitPriceValue = _stmt.getLong(_columnIndexOfUnitPriceValue).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.getText(_columnIndexOfOwner)
          }
          val _tmp_1: Owner? = __converters.jsonToOwner(_tmpOwner)
          val _tmpIsUgcReported: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReported).toInt()
          _tmpIsUgcReported = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwn: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwn).toInt()
          _tmpIsUgcOwn = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimUrl)) {
            _tmpAnimUrl = null
          } else {
            _tmpAnimUrl = _stmt.getText(_columnIndexOfAnimUrl)
          }
          val _tmpDesignerName: String?
          if (_stmt.isNull(_columnIndexOfDesignerName)) {
            _tmpDesignerName = null
          } else {
            _tmpDesignerName = _stmt.getText(_columnIndexOfDesignerName)
          }
          val _tmpBlockNumber: Int
          _tmpBlockNumber = _stmt.getLong(_columnIndexOfBlockNumber).toInt()
          val _tmpDateString: String
          _tmpDateString = _stmt.getText(_columnIndexOfDateString)
          val _tmpListKeyValue: String
          _tmpListKeyValue = _stmt.getText(_columnIndexOfListKeyValue)
          _item = ResourceState(_tmpId,_tmpTitleValue,_tmpPreview,_tmpPreviewCleanValue,_tmpPreviewSquareValue,_tmpPreviewFinishValue,_tmpFinishValue,_tmpUrl,_tmpStatusValue,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGray,_tmpUnitPriceValue,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmp_1,_tmpIsUgcReported,_tmpIsUgcLiked,_tmpIsUgcOwn,_tmpBlind,_tmpAnimUrl,_tmpDesignerName,_tmpBlockNumber,_tmpDateString,_tmpListKeyValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a LiveData for one task_id instead of running the query at once. Room runs the query
   * when the LiveData becomes active and again after any change to resource_status. It emits null
   * while no row has that id, including after the row is deleted.
   */
  public override fun observeByTaskId(id: String): LiveData<ResourceState?> {
    val _sql: String = "SELECT * FROM resource_status WHERE task_id = ? "
    // The table array lists what the invalidation tracker watches, so a write to resource_status
    // through any method of this class triggers a rerun. The true flag runs each rerun inside a
    // transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("resource_status"), true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is captured by the closure and bound again on every rerun, because each run
        // prepares a new statement.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleValue: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreview: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanValue: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareValue: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishValue: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusValue: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGray: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPriceValue: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReported: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwn: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerName: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlockNumber: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateString: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyValue: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        val _result: ResourceState?
        if (_stmt.step()) {
          // The same inline construction as getByTaskId, so both must change together when a
          // column is added or reordered.
          _result = ResourceState(_stmt.getText(_columnIndexOfId),_stmt.getText(_columnIndexOfTitleValue),_stmt.getText(_columnIndexOfPreview),if (_stmt.isNull(_columnIndexOfPreviewCleanValue)) null else _stmt.getText(_columnIndexOfPreviewCleanValue),if (_stmt.isNull(_columnIndexOfPreviewSquareValue)) null else _stmt.getText(_columnIndexOfPreviewSquareValue),if (_stmt.isNull(_columnIndexOfPreviewFinishValue)) null else _stmt.getText(_columnIndexOfPreviewFinishValue),if (_stmt.isNull(_columnIndexOfFinishValue)) null else _stmt.getText(_columnIndexOfFinishValue),if (_stmt.isNull(_columnIndexOfUrl)) null else _stmt.getText(_columnIndexOfUrl),if (_stmt.isNull(_columnIndexOfStatusValue)) null else _stmt.getText(_columnIndexOfStatusValue),if (_stmt.isNull(_columnIndexOfParentThemeId)) null else _stmt.getText(_columnIndexOfParentThemeId),if (_stmt.isNull(_columnIndexOfIfCollect)) null else _stmt.getLong(_columnIndexOfIfCollect),if (_stmt.isNull(_columnIndexOfCollectTime)) null else _stmt.getLong(_columnIndexOfCollectTime),_stmt.getLong(_columnIndexOfSubScriptValue).toInt(),_stmt.getLong(_columnIndexOfSubNewValue).toInt(),_stmt.getLong(_columnIndexOfTaskTypeValue).toInt(),if (_stmt.isNull(_columnIndexOfPreviewAnimation)) null else _stmt.getText(_columnIndexOfPreviewAnimation),_stmt.getLong(_columnIndexOfShowGray).toInt(),_stmt.getLong(_columnIndexOfUnitPriceValue).toInt(),if (_stmt.isNull(_columnIndexOfMusic)) null else _stmt.getText(_columnIndexOfMusic),_stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt() != 0,_stmt.getLong(_columnIndexOfCreatedAt),_stmt.getLong(_columnIndexOfLikes).toInt(),__converters.jsonToOwner(if (_stmt.isNull(_columnIndexOfOwner)) null else _stmt.getText(_columnIndexOfOwner)),_stmt.getLong(_columnIndexOfIsUgcReported).toInt() != 0,_stmt.getLong(_columnIndexOfIsUgcLiked).toInt() != 0,_stmt.getLong(_columnIndexOfIsUgcOwn).toInt() != 0,_stmt.getLong(_columnIndexOfBlind).toInt(),if (_stmt.isNull(_columnIndexOfAnimUrl)) null else _stmt.getText(_columnIndexOfAnimUrl),if (_stmt.isNull(_columnIndexOfDesignerName)) null else _stmt.getText(_columnIndexOfDesignerName),_stmt.getLong(_columnIndexOfBlockNumber).toInt(),_stmt.getText(_columnIndexOfDateString),_stmt.getText(_columnIndexOfListKeyValue))
        } else {
          // Null here becomes the LiveData's value, which is how observers learn that the row is
          // gone.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Companion holding the class-level list of converter types.
   */
  public companion object {
    /**
     * Returns an empty list. The Converters instance above is created directly by this class
     * instead of being listed here.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
