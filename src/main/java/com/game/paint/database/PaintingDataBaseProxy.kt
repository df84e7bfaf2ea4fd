/*
 * Gives AdManager callers the DAOs of one shared PaintingDataBase: getOrCreate builds the proxy
 * and stores the database in the companion, and each getter and clear then forwards to that stored
 * database, so getOrCreate must have run first.
 */
package com.game.paint.database

import org.jetbrains.annotations.Nullable
import app.data.AdManager
import app.database.dao.ExecuteStateDao
import app.database.dao.IabInfoDao
import app.database.dao.ModuleThemeInfoDao
import app.database.dao.ResourceStateDao
import app.database.dao.TaskTakeInfoDao
import app.database.dao.UserClickTaskDao

open class PaintingDataBaseProxy : AdManager {

    companion object {
        @Nullable
        @Volatile
        private var instance: PaintingDataBaseProxy? = null

        /**
         * Read by every getter below; being lateinit, reading it before getOrCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var database: PaintingDataBase

        // Opens the database and creates the proxy on first use.
        fun getOrCreate(): PaintingDataBaseProxy {
            // A set instance is returned without locking; otherwise the database is fetched and a
            // new proxy is stored while holding the companion's monitor.
            return instance ?: synchronized(this@Companion) {
                database = PaintingDataBase.getDataBase()
                instance = PaintingDataBaseProxy()
                instance!!
            }
        }

        // Deletes the rows of every table of the shared database; the tables stay.
        fun clear() {
            // Called for its side effect of setting database.
            getOrCreate()
            database.clearAllTables()
        }
    }

    override fun resourceStateDao(): ResourceStateDao {
        return database.resourceStateDao()
    }

    override fun moduleThemeInfoDao(): ModuleThemeInfoDao {
        return database.moduleThemeInfoDao()
    }

    override fun taskTakeInfoDao(): TaskTakeInfoDao {
        return database.taskTakeInfoDao()
    }

    override fun userClickTaskDao(): UserClickTaskDao {
        return database.userClickTaskDao()
    }

    override fun iabInfoDao(): IabInfoDao {
        return database.iabInfoDao()
    }

    override fun executeStateDao(): ExecuteStateDao {
        return database.executeStateDao()
    }
}
