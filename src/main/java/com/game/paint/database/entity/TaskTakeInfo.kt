package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Time spent on one task, keyed by task_id. takeTime adds up the milliseconds spent painting;
 * doneTime is the epoch milliseconds of finishing, 0 while unfinished.
 */
@Entity(tableName = "task_take_info")
data class TaskTakeInfo(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_id")
    var taskId: String = "",
    @ColumnInfo(name = "color_number")
    var colorNumber: Int = 0,
    @ColumnInfo(name = "take_time")
    var takeTime: Long = 0,
    @ColumnInfo(name = "done_time")
    var doneTime: Long = 0
) : Serializable
