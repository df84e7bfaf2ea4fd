/*
 * Defines a Room row in task_info_table, keyed by a string task id, with a nullable list key and
 * three Int columns for the daily tag, module and UGC values.
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "task_info_table")
data class TaskInfo(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_id")
    var id: String = "",

    @ColumnInfo(name = "task_list_key")
    var taskListKey: String? = null,

    @ColumnInfo(name = "task_daily_tag")
    var dailyTag: Int = 0,

    @ColumnInfo(name = "task_is_module")
    var isModule: Int = 0,

    @ColumnInfo(name = "task_is_ugc")
    var isUgc: Int = 0,
) : Serializable
