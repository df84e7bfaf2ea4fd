/*
 * Stores and clears purchase records. An insert overwrites a row whose key already exists, and
 * reads come either once or as a Flow that emits again on each table change.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.game.paint.database.entity.IabInfo
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for iab_info, one row per purchased sku.
 */
@Dao
interface IabInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(iabInfo: IabInfo): Long

    @Query("SELECT * FROM iab_info")
    fun observeAllIabInfo(): Flow<List<IabInfo>>

    @Query("SELECT * FROM iab_info")
    fun getAllIabInfo(): List<IabInfo>

    /**
     * Returns the number of rows removed, or 0 if none match.
     */
    @Query("DELETE FROM iab_info WHERE sku_id = :id")
    fun deleteById(id: String): Int

    @Query("DELETE FROM iab_info")
    fun deleteAll()
}
