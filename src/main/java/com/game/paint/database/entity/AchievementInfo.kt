/*
 * Defines a Room row in achievement_info_table that is also a LoganSquare JSON object, keyed by
 * task id. The data set uses different names for its JSON key and its column. mergeFrom folds a
 * local copy into this server copy.
 */
package com.game.paint.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

import java.io.Serializable


@Entity(tableName = "achievement_info_table")
@JsonObject
data class AchievementInfo(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "task_id")
    @JsonField(name = ["task_id"])
    var id: Int = 0,

    @ColumnInfo(name = "task_achieve_data_set")
    @JsonField(name = ["task_achieve_achieve_data_set"])
    var achieveAchieveDataSet: String = "",

    @ColumnInfo(name = "task_collect_level")
    @JsonField(name = ["task_collect_level"])
    var collectLevel: Int = 0,
) : Serializable {

    /**
     * Nothing changes unless the ids match. Entries are trimmed, blanks and duplicates dropped,
     * server order first, and the result is joined with ", ": "1,2" merged with "2, 3" gives "1,
     * 2, 3".
     */
    fun mergeFrom(local: AchievementInfo) {
        if (id != local.id) {
            return
        }

        val serverSet = achieveAchieveDataSet.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        val localSet = local.achieveAchieveDataSet.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        // An empty string splits to one empty entry, which is dropped, so merging "" with "1" gives "1".
        achieveAchieveDataSet = (serverSet union localSet).joinToString()

        // The higher level wins, so 3 merged with 5 gives 5.
        collectLevel = collectLevel.coerceAtLeast(local.collectLevel)
    }
}
