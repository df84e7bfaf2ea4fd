/*
 * Holds the player's ExecuteState rows as a save payload and moves them between the payload and
 * the database. createFromDatabase snapshots every row, and save writes a non-empty list back
 * through the DAO. load folds the current database rows into whatever list the payload already
 * carries. All database calls are marked for a worker thread.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.ExecuteState

@JsonObject
class SaveGameExecuteData(
    @JsonField(name = ["execute_list"])
    var executeList: ArrayList<ExecuteState>? = null
) :
    SaveData() {

    @WorkerThread
    override fun save(context: Context) {
        executeList?.let {
            // An empty list is not written, so the DAO is never called with nothing to insert.
            if (!it.isEmpty()) {
                AppDatabase.getInstance().executeStateDao().insert(it)
            }
        }
    }

    @WorkerThread
    override fun load(context: Context, mustOverride: Boolean, isNewDevice: Boolean) {
        val newStates: List<ExecuteState> = AppDatabase.getInstance().executeStateDao().all
        var mergedStates: ArrayList<ExecuteState>?
        if (mustOverride) {
            // With mustOverride the database rows replace the payload list outright.
            mergedStates = ArrayList(newStates)
        } else {
            mergedStates = executeList
            if (mergedStates == null) {
                mergedStates = ArrayList(newStates)
            } else if (!mustOverride) {
                // Each database row either merges into the first payload entry with the same
                // originalId or is appended. For example, payload ids 1,2 and rows 2,3 give 1,2,3,
                // with row 2 merged into the existing entry.
                for (state in newStates) {
                    var isInsert: Boolean = true
                    for (filledState in mergedStates) {
                        if (state.originalId() == filledState.originalId()) {
                            isInsert = false
                            filledState.mergeWith(state)
                            break
                        }
                    }
                    if (isInsert) {
                        mergedStates.add(state)
                    }
                }
            }
        }
        executeList = mergedStates
    }

    companion object {
        @WorkerThread
        fun createFromDatabase(context: Context): SaveGameExecuteData {
            val stateList: List<ExecuteState> =
                AppDatabase.getInstance().executeStateDao().all
            return SaveGameExecuteData(ArrayList(stateList))
        }

        @WorkerThread
        fun reset(context: Context) {
        }
    }
}
