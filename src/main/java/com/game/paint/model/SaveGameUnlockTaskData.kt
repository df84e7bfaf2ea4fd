/*
 * Carries the unlock-task list as a save-game payload stored through AppDatabase's unlock-task
 * DAO. getLocalData copies every row into a new instance, and applyToLocal replaces the table's
 * contents with the saved list.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.UnlockTaskInfo

@JsonObject
class SaveGameUnlockTaskData(
    @field:JsonField(name = arrayOf("unlock_task_list"))
    var unlockList: ArrayList<UnlockTaskInfo>? = null
) : SaveGameBaseData() {

    companion object {

        @WorkerThread
        fun getLocalData(context: Context): SaveGameUnlockTaskData {
            val saveGameData = SaveGameUnlockTaskData(ArrayList(AppDatabase.getInstance().unlockTaskDao().getAll()))

            return saveGameData
        }

        @WorkerThread
        fun clearLocalData(context: Context) {

        }
    }

    @WorkerThread
    override fun applyToLocal(context: Context) {
        if (this.unlockList != null && !this.unlockList!!.isEmpty()) {
            // The table is cleared first, so rows missing from the saved list are removed; a null
            // or empty list leaves the table untouched.
            AppDatabase.getInstance().unlockTaskDao().deleteAll()
            AppDatabase.getInstance().unlockTaskDao().insertAll(this.unlockList!!)
        }
    }

    @WorkerThread
    override fun mergeLocalData(context: Context, overwrite: Boolean, keepLocal: Boolean) {
        // With overwrite set, the local rows replace the saved list; otherwise the saved list
        // stays as it is, with no per-item merge.
        if (overwrite) {
            this.unlockList = ArrayList(AppDatabase.getInstance().unlockTaskDao().getAll())
        }
    }
}
