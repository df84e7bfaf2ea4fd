/*
 * Holds the saved progress of one task, stored as a Room row in execute_state_table with task_id
 * as the primary key. It also serializes to JSON through its LoganSquare mapper under the
 * JsonField keys. updateFrom merges another copy's state into this one only when the task ids
 * match.
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import java.io.Serializable

@Entity(tableName = "execute_state_table")
@JsonObject
data class ExecuteState(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_id")
    @JsonField(name = ["task_id"])
    var idText: String = "",
    @ColumnInfo(name = "task_executed_regions")
    @JsonField(name = ["vexecuted_regions"])
    var executedRegionsText: String = "",
    @ColumnInfo(name = "task_status")
    @JsonField(name = ["task_status"])
    var statusText: String = "",
    @ColumnInfo(name = "task_updated_time")
    @JsonField(name = ["task_updated_time"])
    var updatedTimeValue: Long = 0,
    @ColumnInfo(name = "task_section_count")
    @JsonField(name = ["task_section_count"])
    var sectionCountValue: Int = 0,
    @ColumnInfo(name = "task_seconds")
    @JsonField(name = ["task_seconds"])
    var secondsValue: Int = -1,
    @ColumnInfo(name = "task_lock_color")
    @JsonField(name = ["task_lock_color"])
    var lockColorValue: Int = 0
) : Serializable {

    // Copies all state fields from local, but only when it belongs to the same task id.
    fun updateFrom(local: ExecuteState) {
        // If the ids differ, nothing changes. idText itself is never reassigned, so the primary
        // key of this row stays the same after a merge.
        if (idText == local.idText) {
            statusText = local.statusText
            executedRegionsText = local.executedRegionsText
            updatedTimeValue = local.updatedTimeValue
            sectionCountValue = local.sectionCountValue
            secondsValue = local.secondsValue
            lockColorValue = local.lockColorValue
        }
    }
}
