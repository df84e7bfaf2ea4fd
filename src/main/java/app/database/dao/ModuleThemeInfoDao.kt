/*
 * Saves and reads module rows. An insert replaces any row with a clashing key and returns the row
 * id.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.game.paint.database.entity.ModuleThemeInfo

/**
 * Room DAO for module_theme_info: the task ids shown in each module.
 */
@Dao
interface ModuleThemeInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(moduleThemeInfo: ModuleThemeInfo): Long

    @Query("SELECT * FROM module_theme_info")
    fun getAll(): List<ModuleThemeInfo>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM module_theme_info WHERE id = :id")
    fun getById(id: String): ModuleThemeInfo?
}
