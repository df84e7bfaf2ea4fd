/*
 * Carries two lists of a save game, resource states and execute states, between the local database
 * and a serialized save. getLocalData copies both DAO results, applyToLocal inserts each non-empty
 * list, and mergeLocalData combines the held lists with the database rows. The execute list
 * follows the same merge rules as SaveGameExecuteData. Resources are matched by id instead of
 * idText and go through resetStatus and mergeFrom.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.ResourceState

@JsonObject
class SaveGameMyWorkData(
        @JsonField(name = ["resource_list"]) var resourceList: ArrayList<ResourceState>? = null,
        @JsonField(name = ["execute_list"]) var executeList: ArrayList<ExecuteState>? = null
): SaveGameBaseData() {

    @WorkerThread
    override fun applyToLocal(context: Context) {
        // The two lists are inserted independently, so a null or empty resource list does not stop
        // the execute entries from being written.
        resourceList?.let { list ->
            if (list.isNotEmpty()) {
                PaintingDataBaseProxy.getOrCreate().resourceStateDao().insertAll(list)
            }
        }
        executeList?.let { list ->
            if (list.isNotEmpty()) {
                PaintingDataBaseProxy.getOrCreate().executeStateDao().insertAll(list)
            }
        }
    }

    @WorkerThread
    override fun mergeLocalData(context: Context, isCloudAnchor: Boolean, isUserAction: Boolean) {
        val deviceResources = PaintingDataBaseProxy.getOrCreate().resourceStateDao().getAllByCreatedAt()
        // With this flag set, both lists are replaced by copies of the database rows and the held
        // lists are discarded.
        if (isCloudAnchor) {
            resourceList = ArrayList(deviceResources)
        } else {
            // Merge logic.
            val finalList = resourceList
            if (finalList == null) {
                resourceList = ArrayList(deviceResources)
            } else {
                // resetStatus runs on every held entry before merging, so entries with no local
                // match are still reset. Matched entries then get mergeFrom with the local row.
                finalList.forEach { it.resetStatus() }
                // Only the first held entry with a matching id is merged, and unmatched local rows
                // are appended in the order the DAO returned them. For example, held [R1, R2] and
                // local [R2', R3] give [R1, R2 merged with R2', R3].
                deviceResources.forEach { localResource ->
                    var found = false
                    for (cloudResource in finalList) {
                        if (localResource.id == cloudResource.id) {
                            cloudResource.mergeFrom(localResource)
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        finalList.add(localResource)
                    }
                }
                resourceList = finalList
            }
        }

        // Execute list merging
        val deviceExecutes = PaintingDataBaseProxy.getOrCreate().executeStateDao().findAll()
        if (isCloudAnchor) {
            executeList = ArrayList<ExecuteState>(deviceExecutes)
        } else {
            val mergedList = executeList
            if (mergedList == null) {
                executeList = ArrayList<ExecuteState>(deviceExecutes)
            } else {
                if (!isCloudAnchor) {
                    deviceExecutes.forEach { localExec ->
                        var isNewItem = true
                        for (cloudExec in mergedList) {
                            if (localExec.idText == cloudExec.idText) {
                                cloudExec.updateFrom(localExec)
                                isNewItem = false
                                break
                            }
                        }
                        if (isNewItem) {
                            mergedList.add(localExec)
                        }
                    }
                }
                executeList = mergedList
            }
        }
    }

    companion object {
        @WorkerThread
        fun getLocalData(context: Context): SaveGameMyWorkData {
            return SaveGameMyWorkData(
                    ArrayList<ResourceState>(PaintingDataBaseProxy.getOrCreate().resourceStateDao().getAllByCreatedAt()),
                    ArrayList<ExecuteState>(PaintingDataBaseProxy.getOrCreate().executeStateDao().findAll())
            )
        }

        @WorkerThread
        fun clearLocalData(context: Context) {
            // No-op.
        }
    }
}
