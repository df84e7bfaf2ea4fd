/*
 * Moves the player's achievement list between the local database and a JSON-mapped save object.
 * save bulk-inserts the held list through the achievement DAO and skips a null or empty list. load
 * merges database rows into the held list by id. createFromDatabase builds an instance directly
 * from the DAO, and the database methods are marked for worker threads.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.AchievementInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonObject
class SaveGameAchievementData(@JsonField(name = arrayOf("achievements")) var achievements: ArrayList<AchievementInfo>? = null) : SaveData() {
    @WorkerThread
    override fun save(context: Context) {
        achievements?.let {
            if (it.isNotEmpty()) {
                AppDatabase.getInstance().achievementDao().insertAll(it)
            }
        }
    }

    @WorkerThread
    override fun load(context: Context, replace: Boolean, accumulate: Boolean) {
        val savedAchievements = AppDatabase.getInstance().achievementDao().getAll()
        var localAchievements = achievements
        // With nothing held yet, the database rows are taken as they are. replace and accumulate
        // are not consulted on either path.
        if (localAchievements == null) {
            localAchievements = ArrayList(savedAchievements)
        } else {
            //合并成就列表
            for (savedAchievement in savedAchievements) {
                var isAppend = true
                for (achievement in localAchievements) {
                    // A matching id calls update on the held entry with the database row, and a
                    // row with no match is appended. For example, held ids {1,2} and saved {2,3}
                    // give {1,2,3}, with 2 updated.
                    if (savedAchievement.id == achievement.id) {
                        isAppend = false
                        achievement.update(savedAchievement)
                        break
                    }
                }
                if (isAppend) {
                    localAchievements.add(savedAchievement)
                }
            }
        }
        achievements = localAchievements
    }

    companion object {
        @WorkerThread
        fun warmUp(context: Context) {
        }

        @WorkerThread
        fun createFromDatabase(context: Context): SaveGameAchievementData {
            return SaveGameAchievementData(ArrayList(AppDatabase.getInstance().achievementDao().getAll()))
        }

        fun getTodayDateString(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val ret = sdf.format(Date())
            return ret
        }
    }
}
