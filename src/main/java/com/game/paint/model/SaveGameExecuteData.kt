/*
 * Carries the execute-state rows of a save game between the local database and a serialized save.
 * getLocalData copies every row the execute-state DAO returns. mergeLocalData folds the current
 * database rows into a list that came from elsewhere, and applyToLocal writes the list back
 * through insertAll. All of them that touch the database are marked for worker threads.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.ExecuteState

@JsonObject
class SaveGameExecuteData(@JsonField(name = ["execute_list"]) var executeList: ArrayList<ExecuteState>? = null): SaveGameBaseData() {

    @WorkerThread
    override fun applyToLocal(context: Context) {
        // A null or empty list leaves the database untouched, so applying a save with no execute
        // entries issues no insert.
        executeList?.let { list ->
            if (list.isNotEmpty()) {
                PaintingDataBaseProxy.getOrCreate().executeStateDao().insertAll(list)
            }
        }
    }

    @WorkerThread
    override fun mergeLocalData(context: Context, isCloudAnchor: Boolean, isUserAction: Boolean) {
        val localList = PaintingDataBaseProxy.getOrCreate().executeStateDao().findAll()
        // When this flag is set, the held list is dropped and replaced by a copy of the local
        // rows.
        if (isCloudAnchor) {
            executeList = ArrayList<ExecuteState>(localList)
        } else {
            val mergedList = executeList
            if (mergedList == null) {
                executeList = ArrayList<ExecuteState>(localList)
            } else {
                if (!isCloudAnchor) {
                    // Local rows are matched to held entries by idText. For example, held [A, B]
                    // and local [B', C] give B updated in place from B' and C appended, so [A, B,
                    // C]. Held entries with no local match stay as they were.
                    localList.forEach { localState ->
                        var isNewItem = true
                        // Only the first entry with the same id is updated
                        for (mergedState in mergedList) {
                            if (localState.idText == mergedState.idText) {
                                mergedState.updateFrom(localState)
                                isNewItem = false
                                break
                            }
                        }
                        if (isNewItem) {
                            mergedList.add(localState)
                        }
                    }
                }
                executeList = mergedList
            }
        }
    }

    companion object {

        @WorkerThread
        fun getLocalData(context: Context): SaveGameExecuteData {
            return SaveGameExecuteData(ArrayList<ExecuteState>(PaintingDataBaseProxy.getOrCreate().executeStateDao().findAll()))
        }

        @WorkerThread
        fun clearLocalData(context: Context) {
        }
    }
}
