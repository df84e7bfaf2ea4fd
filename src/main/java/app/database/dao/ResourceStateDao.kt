/*
 * Declares Room queries over the resource_status table, keyed by task_id: inserts that replace
 * whole rows, single-column updates that return how many rows changed, ordered lists and a
 * LiveData observer. Two default methods pair a read with a replacing write. upsert carries the
 * stored collect fields into the new row, and updateById changes one flag on the stored row and
 * writes the whole row back. Each runs inside one transaction, so no other writer can land between
 * its read and its write.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.game.paint.database.entity.ResourceState

@Dao
public interface ResourceStateDao {
  /**
   * REPLACE overwrites the whole existing row, including collect fields the caller did not set.
   * upsert exists to keep those fields.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Transaction
  public fun insert(resource: ResourceState): Long

  /**
   * Only the two collect columns change and the rest of the row stays; collectTime defaults to the
   * wall-clock milliseconds at the moment of the call, and 0 is returned when no row has this
   * task_id.
   */
  @Query("UPDATE resource_status SET task_is_collect = :collectState, task_collect_time = :collectTime WHERE task_id = :taskId")
  @Transaction
  public fun updateCollectState(
    taskId: String,
    collectState: Int,
    collectTime: Long = System.currentTimeMillis(),
  ): Int

  @Query("UPDATE resource_status SET task_status = :status WHERE task_id = :taskId")
  @Transaction
  public fun updateStatus(taskId: String, status: String): Int

  @Query("UPDATE resource_status SET task_listKey = :listKey WHERE task_id = :taskId")
  @Transaction
  public fun updateListKey(taskId: String, listKey: String): Int

  /**
   * Returns null when no row matches; upsert and updateById rely on that to decide whether a row
   * exists.
   */
  @Query("SELECT * FROM resource_status WHERE task_id = :id")
  @Transaction
  public fun getByTaskId(id: String): ResourceState?

  @Query("SELECT * FROM resource_status WHERE task_id = :id ")
  @Transaction
  public fun observeByTaskId(id: String): LiveData<ResourceState?>

  /**
   * Like updateCollectState, but also writes task_sub_script in the same statement.
   */
  @Query("UPDATE resource_status SET task_is_collect = :collectState, task_collect_time = :collectTime, task_sub_script = :subScript WHERE task_id = :taskId")
  @Transaction
  public fun updateCollectStateWithScript(
    taskId: String,
    collectState: Int,
    subScript: Int,
    collectTime: Long = System.currentTimeMillis(),
  ): Int

  /**
   * Most recently collected rows come first.
   */
  @Query("SELECT * FROM resource_status ORDER BY task_collect_time DESC")
  @Transaction
  public fun getAllByCollectTime(): List<ResourceState>

  @Query("SELECT * FROM resource_status ORDER BY task_created_at DESC")
  @Transaction
  public fun getAllByCreatedAt(): List<ResourceState>

  @Query("DELETE FROM resource_status")
  public fun deleteAll()

  @Query("SELECT * FROM resource_status WHERE task_status = :status")
  @Transaction
  public fun getByStatus(status: String): List<ResourceState>

  @Insert(onConflict = 1)
  public fun insertAll(resources: List<ResourceState>)

  /**
   * Keeps only rows whose task_is_collect equals the given value exactly, newest collect time
   * first.
   */
  @Query("SELECT * FROM resource_status WHERE task_is_collect = :isCollect ORDER BY task_collect_time DESC")
  @Transaction
  public fun getCollectedByTime(isCollect: Int): List<ResourceState>

  @Query("DELETE FROM resource_status WHERE task_id = :id")
  public fun deleteByTaskId(id: String): Int

  @Transaction
  public fun upsert(resourceState: ResourceState): Long {
    // This lookup shares the transaction with the insert below.
    val state: ResourceState? = getByTaskId(resourceState.id)
    // Keep the stored collect state when the row is replaced
    if (state != null) {
      resourceState.subScriptValue = state.subScriptValue
      resourceState.ifCollect = state.ifCollect
      resourceState.collectTime = state.collectTime
    }
    return insert(resourceState)
  }

  @Transaction
  public fun updateById(id: String, flag: Boolean): Long {
    // Returns -1 when no row has this id, otherwise the rowid from the replacing insert; the whole
    // stored row is rewritten, not just the watermark column.
    val state: ResourceState? = getByTaskId(id)
    return if (state != null) {
      state.isRemoveWatermark = flag
      insert(state)
    } else -1L
  }
}
