/*
 * Links one theme id to its task ids, which are stored as a single comma-separated text column.
 * The taskIds getter builds a new list from that column on each read.
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "module_theme_info")
data class ModuleThemeInfo(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    var idText: String = "",
    @ColumnInfo(name = "task_id_list")
    var taskIdListText: String = ""
) : Serializable {

    // Splits the comma-separated id list and trims each entry.
    val taskIds: List<String> get() {
        // Empty pieces are kept: "a, b,," gives ["a","b","",""], and an empty taskIdListText gives
        // [""] rather than an empty list.
        return taskIdListText.split(",").map {
            it.trim()
        }.toMutableList()
    }
}
