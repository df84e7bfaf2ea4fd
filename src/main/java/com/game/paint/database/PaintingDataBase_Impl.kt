/*
 * Implements PaintingDataBase for Room over six tables. It supplies the SQL that creates and drops
 * them, and it checks that the file's schema matches the column lists it expects. It also hands
 * out one lazily built DAO per table. Room invokes the delegate's hooks while it opens, creates or
 * migrates the file, and uses the tracker and clear lists for change notification and row
 * deletion. The six table names recur in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, and all of these must stay in step when a table is
 * added, renamed or reshaped.
 */
package com.game.paint.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.dao.ExecuteStateDao
import app.database.dao.ExecuteStateDaoImpl
import app.database.dao.IabInfoDao
import app.database.dao.IabInfoDaoImpl
import app.database.dao.ModuleThemeInfoDao
import app.database.dao.ModuleThemeInfoDaoImpl
import app.database.dao.ResourceStateDao
import app.database.dao.ResourceStatusDaoImpl
import app.database.dao.TaskTakeInfoDao
import app.database.dao.TaskTakeInfoDaoImpl
import app.database.dao.UserClickTaskDao
import app.database.dao.UserClickTaskDaoImpl
import kotlin.reflect.KClass

/**
 * Concrete PaintingDataBase that Room instantiates; schema SQL, schema validation and DAO wiring
 * all live in its overrides.
 */
internal class PaintingDataBase_Impl : PaintingDataBase() {
  /**
   * Each DAO field builds its implementation with this database on first access. The default
   * synchronized lazy mode keeps that to one instance per database object even when threads race
   * on the first call.
   */
  private val executeStateDao: ExecuteStateDao by lazy {
    ExecuteStateDaoImpl(this)
  }

  /**
   * The implementation class name differs from the interface name, so trace this DAO through
   * ResourceStatusDaoImpl.
   */
  private val resourceStateDao: ResourceStateDao by lazy {
    ResourceStatusDaoImpl(this)
  }

  private val iabInfoDao: IabInfoDao by lazy {
    IabInfoDaoImpl(this)
  }

  private val moduleThemeInfoDao: ModuleThemeInfoDao by lazy {
    ModuleThemeInfoDaoImpl(this)
  }

  private val userClickTaskDao: UserClickTaskDao by lazy {
    UserClickTaskDaoImpl(this)
  }

  private val taskTakeInfoDao: TaskTakeInfoDao by lazy {
    TaskTakeInfoDaoImpl(this)
  }

  /**
   * Builds the delegate Room uses to create, migrate and check the file: 108 is the schema
   * version, and the first hash string is the same identity that createAllTables writes into
   * room_master_table.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(108,
        "78ba7e9e59c1af1e9c4243661f878bdd", "f999a357365b2067ffc6aa7f3754159a") {
      // Room runs this when the file is first created; IF NOT EXISTS keeps a repeat run from
      // failing on tables that are already there.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The NOT NULL and PRIMARY KEY clauses here must match the TableInfo.Column flags built in
        // onValidateSchema, or the next validation fails; task_id is the key, so there is at most
        // one row per task.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `execute_state_table` (`task_id` TEXT NOT NULL, `task_executed_regions` TEXT NOT NULL, `task_status` TEXT NOT NULL, `task_updated_time` INTEGER NOT NULL, `task_section_count` INTEGER NOT NULL, `task_seconds` INTEGER NOT NULL, `task_lock_color` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
        // Columns written without NOT NULL, such as task_previewClean, are exactly the ones
        // validated with notNull false; task_date and task_listKey are required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `resource_status` (`task_id` TEXT NOT NULL, `task_title` TEXT NOT NULL, `task_preview` TEXT NOT NULL, `task_previewClean` TEXT, `task_previewSquare` TEXT, `task_previewFinish` TEXT, `task_finish` TEXT, `task_url` TEXT, `task_status` TEXT, `task_parent_theme_id` TEXT, `task_is_collect` INTEGER, `task_collect_time` INTEGER, `task_sub_script` INTEGER NOT NULL, `task_sub_new` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `task_preview_animation` TEXT, `task_show_gray` INTEGER NOT NULL, `task_unit_price` INTEGER NOT NULL, `task_music` TEXT, `task_remove_watermark` INTEGER NOT NULL, `task_created_at` INTEGER NOT NULL, `task_likes` INTEGER NOT NULL, `task_owner` TEXT, `task_ugc_reported` INTEGER NOT NULL, `task_ugc_liked` INTEGER NOT NULL, `task_ugc_own` INTEGER NOT NULL, `task_blind` INTEGER NOT NULL, `task_anim_url` TEXT, `task_designer_name` TEXT, `task_block` INTEGER NOT NULL, `task_date` TEXT NOT NULL, `task_listKey` TEXT NOT NULL, PRIMARY KEY(`task_id`))")
        // Keyed by sku_id, so there is at most one row per sku.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `iab_info` (`sku_id` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, `auto_renewing` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, `order_id` TEXT NOT NULL, PRIMARY KEY(`sku_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `module_theme_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Unlike the other tables, rows here get an AUTOINCREMENT integer key, so many rows may
        // share one task_id, createDay and event. SQLite does not reuse freed ids and keeps a
        // sqlite_sequence entry for this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_click_task_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` TEXT NOT NULL, `createDay` TEXT NOT NULL, `event` TEXT NOT NULL, `count` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `task_take_info` (`task_id` TEXT NOT NULL, `color_number` INTEGER NOT NULL, `take_time` INTEGER NOT NULL, `done_time` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same identity hash passed to the delegate, which Room compares on later opens
        // to notice a schema that changed without a version change. INSERT OR REPLACE lets a
        // repeat run overwrite the single row instead of failing on its id.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78ba7e9e59c1af1e9c4243661f878bdd')")
      }

      // Drops the six entity tables in the order they are created. room_master_table is kept, and
      // a following createAllTables overwrites its row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `execute_state_table`")
        connection.execSQL("DROP TABLE IF EXISTS `resource_status`")
        connection.execSQL("DROP TABLE IF EXISTS `iab_info`")
        connection.execSQL("DROP TABLE IF EXISTS `module_theme_info`")
        connection.execSQL("DROP TABLE IF EXISTS `user_click_task_info`")
        connection.execSQL("DROP TABLE IF EXISTS `task_take_info`")
      }

      // onCreate and onPostMigrate are left empty, so nothing runs after creation or after
      // migrations.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection so observers of the tracked tables learn about
        // writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears FTS content-sync triggers before migrations run; onPostMigrate below does not
        // recreate any.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares each of the six tables, in creation order, against the schema it expects and
      // returns on the first mismatch. A report therefore names only one table even if several
      // differ, and a true result with a null message means all matched.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsExecuteStateTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, notNull, 1-based primary-key position (0 for
        // non-key columns), default value and origin. Here task_id is NOT NULL TEXT and the single
        // key column, matching PRIMARY KEY(`task_id`) in createAllTables.
        _columnsExecuteStateTable.put("task_id", TableInfo.Column("task_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExecuteStateTable.put("task_executed_regions",
            TableInfo.Column("task_executed_regions", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExecuteStateTable.put("task_status", TableInfo.Column("task_status", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExecuteStateTable.put("task_updated_time",
            TableInfo.Column("task_updated_time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExecuteStateTable.put("task_section_count",
            TableInfo.Column("task_section_count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExecuteStateTable.put("task_seconds", TableInfo.Column("task_seconds", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExecuteStateTable.put("task_lock_color",
            TableInfo.Column("task_lock_color", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected, so a file that has gained any makes the
        // comparison fail.
        val _foreignKeysExecuteStateTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExecuteStateTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExecuteStateTable: TableInfo = TableInfo("execute_state_table",
            _columnsExecuteStateTable, _foreignKeysExecuteStateTable, _indicesExecuteStateTable)
        // read describes the table as it exists on this connection; a table absent from the file
        // reads with no columns and so also fails.
        val _existingExecuteStateTable: TableInfo =
            read(connection, "execute_state_table")
        // A mismatch returns at once with a message naming the table and entity class, followed by
        // the Expected and Found descriptions; Room turns a false result into an exception.
        if (!_infoExecuteStateTable.equals(_existingExecuteStateTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              ("""
              |execute_state_table(com.game.paint.database.entity.ExecuteState).
              | Expected:
              |""".trimMargin() + _infoExecuteStateTable + """
              |
              | Found:
              |""".trimMargin() + _existingExecuteStateTable))
        }
        val _columnsResourceStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResourceStatus.put("task_id", TableInfo.Column("task_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_title", TableInfo.Column("task_title", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_preview", TableInfo.Column("task_preview", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false here matches the plain `task_previewClean` TEXT in createAllTables.
        // Changing the nullability of a column in one place without the other makes validation
        // fail, while task_title above is (TEXT, true, 0) because it is NOT NULL but not a key.
        _columnsResourceStatus.put("task_previewClean",
            TableInfo.Column("task_previewClean", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_previewSquare",
            TableInfo.Column("task_previewSquare", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_previewFinish",
            TableInfo.Column("task_previewFinish", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_finish", TableInfo.Column("task_finish", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_url", TableInfo.Column("task_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_status", TableInfo.Column("task_status", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_parent_theme_id",
            TableInfo.Column("task_parent_theme_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // task_is_collect and task_collect_time are the only nullable INTEGER columns in this
        // table; every other INTEGER column here is NOT NULL.
        _columnsResourceStatus.put("task_is_collect", TableInfo.Column("task_is_collect", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_collect_time",
            TableInfo.Column("task_collect_time", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_sub_script", TableInfo.Column("task_sub_script", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_sub_new", TableInfo.Column("task_sub_new", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_type", TableInfo.Column("task_type", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_preview_animation",
            TableInfo.Column("task_preview_animation", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_show_gray", TableInfo.Column("task_show_gray", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_unit_price", TableInfo.Column("task_unit_price", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_music", TableInfo.Column("task_music", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_remove_watermark",
            TableInfo.Column("task_remove_watermark", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_created_at", TableInfo.Column("task_created_at", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_likes", TableInfo.Column("task_likes", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_owner", TableInfo.Column("task_owner", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_ugc_reported",
            TableInfo.Column("task_ugc_reported", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_ugc_liked", TableInfo.Column("task_ugc_liked", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_ugc_own", TableInfo.Column("task_ugc_own", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_blind", TableInfo.Column("task_blind", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_anim_url", TableInfo.Column("task_anim_url", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_designer_name",
            TableInfo.Column("task_designer_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_block", TableInfo.Column("task_block", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_date", TableInfo.Column("task_date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsResourceStatus.put("task_listKey", TableInfo.Column("task_listKey", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResourceStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesResourceStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoResourceStatus: TableInfo = TableInfo("resource_status", _columnsResourceStatus,
            _foreignKeysResourceStatus, _indicesResourceStatus)
        val _existingResourceStatus: TableInfo =
            read(connection, "resource_status")
        if (!_infoResourceStatus.equals(_existingResourceStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              ("""
              |resource_status(com.game.paint.database.entity.ResourceState).
              | Expected:
              |""".trimMargin() + _infoResourceStatus + """
              |
              | Found:
              |""".trimMargin() + _existingResourceStatus))
        }
        val _columnsIabInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // sku_id is the sole key; auto_renewing and purchase_state are INTEGER NOT NULL, so
        // neither can be stored as NULL.
        _columnsIabInfo.put("sku_id", TableInfo.Column("sku_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIabInfo.put("purchase_token", TableInfo.Column("purchase_token", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIabInfo.put("auto_renewing", TableInfo.Column("auto_renewing", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIabInfo.put("purchase_state", TableInfo.Column("purchase_state", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIabInfo.put("order_id", TableInfo.Column("order_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIabInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIabInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIabInfo: TableInfo = TableInfo("iab_info", _columnsIabInfo, _foreignKeysIabInfo,
            _indicesIabInfo)
        val _existingIabInfo: TableInfo = read(connection, "iab_info")
        if (!_infoIabInfo.equals(_existingIabInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              ("""
              |iab_info(com.game.paint.database.entity.IabInfo).
              | Expected:
              |""".trimMargin() + _infoIabInfo + """
              |
              | Found:
              |""".trimMargin() + _existingIabInfo))
        }
        val _columnsModuleThemeInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is the key, and task_id_list is a single required TEXT column per row.
        _columnsModuleThemeInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsModuleThemeInfo.put("task_id_list", TableInfo.Column("task_id_list", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysModuleThemeInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesModuleThemeInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoModuleThemeInfo: TableInfo = TableInfo("module_theme_info", _columnsModuleThemeInfo,
            _foreignKeysModuleThemeInfo, _indicesModuleThemeInfo)
        val _existingModuleThemeInfo: TableInfo = read(connection, "module_theme_info")
        if (!_infoModuleThemeInfo.equals(_existingModuleThemeInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              ("""
              |module_theme_info(com.game.paint.database.entity.ModuleThemeInfo).
              | Expected:
              |""".trimMargin() + _infoModuleThemeInfo + """
              |
              | Found:
              |""".trimMargin() + _existingModuleThemeInfo))
        }
        val _columnsUserClickTaskInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // _id is described with notNull true and key position 1, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL; AUTOINCREMENT itself is not part of the column description
        // compared here.
        _columnsUserClickTaskInfo.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserClickTaskInfo.put("task_id", TableInfo.Column("task_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserClickTaskInfo.put("createDay", TableInfo.Column("createDay", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserClickTaskInfo.put("event", TableInfo.Column("event", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserClickTaskInfo.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserClickTaskInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserClickTaskInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserClickTaskInfo: TableInfo = TableInfo("user_click_task_info",
            _columnsUserClickTaskInfo, _foreignKeysUserClickTaskInfo, _indicesUserClickTaskInfo)
        val _existingUserClickTaskInfo: TableInfo = read(connection, "user_click_task_info")
        if (!_infoUserClickTaskInfo.equals(_existingUserClickTaskInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              ("""
              |user_click_task_info(com.game.paint.database.entity.UserClickTaskInfo).
              | Expected:
              |""".trimMargin() + _infoUserClickTaskInfo + """
              |
              | Found:
              |""".trimMargin() + _existingUserClickTaskInfo))
        }
        val _columnsTaskTakeInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // task_id keys this table too, so there is at most one row per task, each with three
        // required INTEGER columns.
        _columnsTaskTakeInfo.put("task_id", TableInfo.Column("task_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTakeInfo.put("color_number", TableInfo.Column("color_number", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTakeInfo.put("take_time", TableInfo.Column("take_time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTakeInfo.put("done_time", TableInfo.Column("done_time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskTakeInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTaskTakeInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTaskTakeInfo: TableInfo = TableInfo("task_take_info", _columnsTaskTakeInfo,
            _foreignKeysTaskTakeInfo, _indicesTaskTakeInfo)
        val _existingTaskTakeInfo: TableInfo = read(connection, "task_take_info")
        if (!_infoTaskTakeInfo.equals(_existingTaskTakeInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              ("""
              |task_take_info(com.game.paint.database.entity.TaskTakeInfo).
              | Expected:
              |""".trimMargin() + _infoTaskTakeInfo + """
              |
              | Found:
              |""".trimMargin() + _existingTaskTakeInfo))
        }
        // Reached only when all six tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the six tables whose writes the tracker watches. The empty maps mean no table is a
   * shadow of another and no views depend on these tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "execute_state_table",
        "resource_status", "iab_info", "module_theme_info", "user_click_task_info",
        "task_take_info")
  }

  /**
   * Deletes every row of the six tables without dropping them. false tells performClear that there
   * are no foreign keys to handle, which agrees with the empty foreign-key sets in
   * onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "execute_state_table", "resource_status", "iab_info",
        "module_theme_info", "user_click_task_info", "task_take_info")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so Room
   * can check them against the converters it was given.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ExecuteStateDao::class, ExecuteStateDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ResourceStateDao::class, ResourceStatusDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(IabInfoDao::class, IabInfoDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ModuleThemeInfoDao::class, ModuleThemeInfoDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(UserClickTaskDao::class, UserClickTaskDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TaskTakeInfoDao::class, TaskTakeInfoDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, because no auto-migration specs are needed.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations, so moving an existing file to version 108 depends on
   * migrations or destructive fallback configured on Room's builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * These getters hand out the lazy fields above, so repeated calls on one database return the
   * same DAO object; PaintingDataBaseProxy's getters forward to them.
   */
  public override fun executeStateDao(): ExecuteStateDao = executeStateDao

  public override fun resourceStateDao(): ResourceStateDao = resourceStateDao

  public override fun iabInfoDao(): IabInfoDao = iabInfoDao

  public override fun moduleThemeInfoDao(): ModuleThemeInfoDao = moduleThemeInfoDao

  public override fun userClickTaskDao(): UserClickTaskDao = userClickTaskDao

  public override fun taskTakeInfoDao(): TaskTakeInfoDao = taskTakeInfoDao
}
