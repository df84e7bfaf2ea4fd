/*
 * Defines the app's Room database over six entity tables and hands out one shared instance of it.
 * The companion object holds a chain of migrations, each moving the schema up one version from 103
 * to the declared version 108. getDataBase builds the database lazily with double-checked locking
 * and registers that chain, so Room can apply the steps in order when it opens an older file.
 */
package com.game.paint.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.AdManager
import app.data.Converters
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.IabInfo
import com.game.paint.database.entity.ModuleThemeInfo
import com.game.paint.database.entity.ResourceState
import com.game.paint.database.entity.TaskTakeInfo
import com.game.paint.database.entity.UserClickTaskInfo
import com.game.paint.utils.AppContextProvider

/**
 * <p>
 * 功能描述：用于管理数据库
 * </p>
 */
@Database(
    entities = [ (ExecuteState::class), (ResourceState::class),(IabInfo::class), (ModuleThemeInfo::class), (UserClickTaskInfo::class),(TaskTakeInfo::class)],
    version = 108,
    exportSchema = false
)
/**
 * Registering Converters at database level makes them available to every entity and DAO of this
 * database.
 */
@TypeConverters(Converters::class)
abstract class PaintingDataBase : RoomDatabase(), AdManager {

    companion object {
        /**
         * Room opens this file name in the app's database directory, so changing it makes Room
         * start a new, empty database.
         */
        const val DB_NAME = "app_painting_task.db"

        /**
         * Volatile makes the instance written inside the lock visible to threads doing the
         * unlocked first check in getDataBase.
         */
        @Volatile
        private var instance: PaintingDataBase? = null

        /**
         * Room runs a step only when the file is at its from-version. Afterwards it checks the
         * tables against the entity definitions, so the columns, defaults and primary keys here
         * must match those entities exactly.
         */
        val MIGRATION_103_104: Migration = object : Migration(103, 104) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                     CREATE TABLE IF NOT EXISTS iab_info (
                     sku_id TEXT DEFAULT "" NOT NULL,
                     purchase_token TEXT NOT NULL,
                     auto_renewing INTEGER DEFAULT 0 NOT NULL,
                     purchase_state INTEGER DEFAULT 0 NOT NULL,
                      order_id TEXT DEFAULT "" NOT NULL,
                     PRIMARY KEY(sku_id)
                     )
                """)
            }
        }

        val MIGRATION_104_105: Migration = object : Migration(104, 105) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                     CREATE TABLE IF NOT EXISTS module_theme_info (
                     id TEXT DEFAULT "" NOT NULL,
                     task_id_list TEXT DEFAULT "" NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
            }
        }

        val MIGRATION_105_106: Migration = object : Migration(105, 106) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                     CREATE TABLE IF NOT EXISTS user_click_task_info (
                      _id INTEGER DEFAULT 0 NOT NULL,
                     task_id TEXT DEFAULT "" NOT NULL,
                     createDay TEXT DEFAULT "" NOT NULL,
                     event TEXT DEFAULT "" NOT NULL,
                     count INTEGER DEFAULT 1 NOT NULL,
                     PRIMARY KEY(_id)
                     )
                """)
            }
        }
        /**
         * Replaces three older tables with task_take_info; their rows are dropped, not copied
         * over.
         */
        val MIGRATION_106_107: Migration = object : Migration(106, 107) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    DROP TABLE task_info_table 
                """)
                database.execSQL("""
                    DROP TABLE achievement_info_table 
                """)
                database.execSQL("""
                    DROP TABLE unlock_task_info_table 
                """)
                database.execSQL(
                    """
                     CREATE TABLE IF NOT EXISTS task_take_info (
                     task_id TEXT DEFAULT "" NOT NULL ,
                     color_number INTEGER DEFAULT 0 NOT NULL,
                     take_time INTEGER DEFAULT 0 NOT NULL,
                     done_time INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(task_id)
                     )
                """)
            }
        }

        val MIGRATION_107_108: Migration = object : Migration(107, 108) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite requires a non-null default when adding a NOT NULL column, so existing
                // resource_status rows get an empty string.
                database.execSQL("""
                    ALTER TABLE resource_status ADD COLUMN task_listKey TEXT DEFAULT "" NOT NULL
                """)
            }
        }

        /**
         * Returns the process-wide database, building it on the first call; later calls return the
         * cached object without locking.
         */
        fun getDataBase(): PaintingDataBase {
            if (instance != null) {
                return instance!!
            }
            synchronized(this) {
                // Another thread may have built the database while this one waited for the lock
                if (instance != null) {
                    return instance!!
                }
                // allowMainThreadQueries stops Room from rejecting queries made on the main
                // thread. With fallbackToDestructiveMigration, Room drops and recreates all tables
                // when no registered chain reaches 108 from the file's version; for example, a
                // file at version 102 has no step from 102, so its data is erased.
                instance = Room.databaseBuilder(
                    AppContextProvider.getContext(),
                    PaintingDataBase::class.java,
                    DB_NAME
                )
                    .addMigrations(  )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .addMigrations( MIGRATION_103_104,
                        MIGRATION_104_105,
                        MIGRATION_105_106,
                        MIGRATION_106_107,
                        MIGRATION_107_108)
                    .build()
                return instance!!
            }
        }
    }

}
