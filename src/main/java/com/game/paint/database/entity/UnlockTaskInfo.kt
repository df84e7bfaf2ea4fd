/*
 * Defines the unlock record that is stored both as a Room table row and as a LoganSquare JSON
 * object, with the same task_id and task_unlock_reason keys. The id primary key is not generated,
 * so callers must supply unique ids.
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import java.io.Serializable

@Entity(tableName = "unlock_task_info_table")
@JsonObject
data class UnlockTaskInfo(
    @PrimaryKey(autoGenerate = false)
    @field:ColumnInfo(name = "task_id")
    @field:JsonField(name = ["task_id"])
    var id: String = "",
    @field:ColumnInfo(name = "task_unlock_reason")
    @field:JsonField(name = ["task_unlock_reason"])
    var unlockBy: String? = null
): Serializable
