/*
 * Holds a save game's list of resource states and moves it between the save and the local database
 * reached through PaintingDataBaseProxy's resourceStateDao. getLocalData copies the rows returned
 * by getAllByCreatedAt, applyToLocal inserts the saved list, and mergeLocalData combines the saved
 * list with the local rows. The annotations bind resourceList to the "resource_list" key that the
 * matching mapper reads and writes.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.PaintingDataBaseProxy
import com.game.paint.database.entity.ResourceState

@JsonObject
class SaveGameResourceData(
    @JsonField(name = ["resource_list"])
    var resourceList: ArrayList<ResourceState>? = null
) : SaveGameBaseData() {

    companion object {
        @WorkerThread
        fun getLocalData(context: Context): SaveGameResourceData {
            // Wrapped in a new ArrayList so the instance holds its own mutable copy of the rows.
            val resList = ArrayList(
                PaintingDataBaseProxy.getOrCreate().resourceStateDao().getAllByCreatedAt()
            )
            return SaveGameResourceData(resList)
        }

        @WorkerThread
        fun clearLocalData(context: Context) {
        }
    }

    @WorkerThread
    override fun applyToLocal(context: Context) {
        // A null or empty list writes nothing and leaves existing local rows in place; otherwise
        // the whole list goes to insertAll.
        resourceList?.let { resList ->
            if (resList.isNotEmpty()) {
                PaintingDataBaseProxy.getOrCreate().resourceStateDao().insertAll(resList)
            }
        }
    }

    @WorkerThread
    override fun mergeLocalData(context: Context, isSwitchingSlot: Boolean, isFreshStart: Boolean) {
        val resList = PaintingDataBaseProxy.getOrCreate().resourceStateDao().getAllByCreatedAt()

        // When switching slot, the saved list is dropped and replaced with a copy of the local
        // rows.
        if (isSwitchingSlot) {
            resourceList = ArrayList(resList)
            return
        }
        val currentList = resourceList
        // If the save has no list, the local rows are taken as they are.
        if (currentList == null) {
            resourceList = ArrayList(resList)
            return
        }

        // Every saved state is reset, including the ones that no local row will match.
        currentList.forEach { it.resetStatus() }

        // Each local state is merged into the saved state with the same id, or appended if none matches
        resList.forEach { localState ->
            var isMerged = false
            // A linear search by id, so the merge costs about saved count times local count
            // comparisons, and only the first saved entry with a matching id receives the local
            // state.
            for (remoteState in currentList) {
                if (localState.id == remoteState.id) {
                    remoteState.mergeFrom(localState)
                    isMerged = true
                    break
                }
            }

            if (!isMerged) {
                // The appended object is the local row itself, and later local rows are also
                // checked against it, so two local rows with the same id leave one entry that the
                // second row is merged into.
                currentList.add(localState)
            }
        }
        resourceList = currentList
    }
}
