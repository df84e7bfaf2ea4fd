/*
 * Carries the unlock task rows between the app database and a JSON list used for saved games.
 * loadFromDatabase and loadFromLocal copy the rows returned by the DAO's getAll into a fresh
 * ArrayList, and saveToLocal writes the list back over the stored rows. All database work here is
 * marked for a worker thread.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.UnlockTaskInfo

@JsonObject
class SaveGameUnlockTaskData(
        @JsonField(name = ["unlock_task_list"])
        var unlockTaskList: ArrayList<UnlockTaskInfo>? = null
) : SaveData() {
    companion object {
        @WorkerThread
        fun prepareStorage(context: Context) {
            // Nothing to prepare for unlock tasks.
        }

        @WorkerThread
        fun loadFromDatabase(context: Context): SaveGameUnlockTaskData {
            return SaveGameUnlockTaskData(
                    ArrayList(AppDatabase.provider.getDatabase().unlockTaskDao().getAll()))
        }
    }

    @WorkerThread
    override fun saveToLocal(context: Context) {
        unlockTaskList?.run {
            // A null or empty list leaves the stored rows untouched; otherwise the table is
            // cleared with deleteAll before the list is inserted.
            if (isNotEmpty()) {
                AppDatabase.provider.getDatabase().unlockTaskDao().deleteAll()
                AppDatabase.provider.getDatabase().unlockTaskDao().insertAll(this)
            }
        }
    }

    @WorkerThread
    override fun loadFromLocal(context: Context, load: Boolean, reload: Boolean) {
        // When load is false the current list, possibly null, is kept.
        if (load) {
            unlockTaskList = ArrayList(AppDatabase.provider.getDatabase().unlockTaskDao().getAll())
        }
    }
}
