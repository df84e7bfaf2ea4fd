package app.data

import app.database.dao.ExecuteStateDao
import app.database.dao.IabInfoDao
import app.database.dao.ModuleThemeInfoDao
import app.database.dao.ResourceStateDao
import app.database.dao.TaskTakeInfoDao
import app.database.dao.UserClickTaskDao

/**
 * The DAO getters of the painting database; PaintingDataBase and PaintingDataBaseProxy both
 * hand them out.
 */
interface AdManager {
    fun executeStateDao(): ExecuteStateDao

    fun resourceStateDao(): ResourceStateDao

    fun iabInfoDao(): IabInfoDao

    fun moduleThemeInfoDao(): ModuleThemeInfoDao

    fun userClickTaskDao(): UserClickTaskDao

    fun taskTakeInfoDao(): TaskTakeInfoDao
}
