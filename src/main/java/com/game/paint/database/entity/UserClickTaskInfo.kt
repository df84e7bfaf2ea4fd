package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The click number given to a task for one event on one day. An id of 0 lets the database pick a
 * new one.
 */
@Entity(tableName = "user_click_task_info")
data class UserClickTaskInfo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Int = 0,
    @ColumnInfo(name = "task_id")
    var taskId: String = "",
    @ColumnInfo(name = "createDay")
    var createDay: String = "",
    @ColumnInfo(name = "event")
    var event: String = "",
    @ColumnInfo(name = "count")
    var count: Int = 1
) : Serializable
