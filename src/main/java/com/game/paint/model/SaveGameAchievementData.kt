/*
 * Holds the player's achievement list as a save-game payload and moves it between its JSON form
 * and the local database through AppDatabase's achievement DAO. getLocalData snapshots every
 * stored row into a new instance. mergeLocalData folds the current rows into this instance's list.
 * applyToLocal writes the list back with insertAll.
 */
package com.game.paint.model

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
class SaveGameAchievementData(
    @field:JsonField(name = arrayOf("achievements"))
    var achievements: ArrayList<AchievementInfo>? = null
) : SaveGameBaseData() {

    companion object {
        private fun getTodayDate(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return sdf.format(Date())
        }

        @WorkerThread
        fun getLocalData(context: Context): SaveGameAchievementData {
            // Copying the rows into an ArrayList gives a mutable list that matches the JSON
            // field's type.
            val saveGameData = SaveGameAchievementData(ArrayList(AppDatabase.getInstance().achievementDao().getAll()))

            return saveGameData
        }

        @WorkerThread
        fun clearLocalData(context: Context) {

        }
    }

    @WorkerThread
    override fun applyToLocal(context: Context) {
        // A null or empty list writes nothing, and this method deletes no rows, unlike the
        // unlock-task payload.
        if (this.achievements != null && !this.achievements!!.isEmpty()) {
            AppDatabase.getInstance().achievementDao().insertAll(this.achievements!!)
        }
    }

    @WorkerThread
    override fun mergeLocalData(context: Context, overwrite: Boolean, keepLocal: Boolean) {
        val localData = AppDatabase.getInstance().achievementDao().getAll()

        if (this.achievements == null) {
            // With no saved list, the local rows become the list unchanged.
            this.achievements = ArrayList(localData)
        } else {
            // Merge each local entry into the matching saved one, or append it if none matches
            for (local in localData) {
                var newItem = true

                for (remote in this.achievements!!) {
                    if (local.id == remote.id) {
                        newItem = false
                        // Entries are matched by id and only the first match is used; mergeFrom on
                        // the saved entry decides how the two are combined.
                        remote.mergeFrom(local)
                        break
                    }
                }

                if (newItem) {
                    // The local object itself is appended: saved ids {1,2} and local ids {2,3} end
                    // as {1,2,3}, with 2 merged.
                    this.achievements!!.add(local)
                }
            }
        }
    }
}
