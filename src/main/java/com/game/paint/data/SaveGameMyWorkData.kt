/*
 * Holds resource and execute state lists as a JSON-mapped save object and moves them to and from
 * the app database. saveToDatabase writes whichever lists are present into their DAOs.
 * loadFromDatabase reads both tables and then either replaces the held lists or merges the
 * database rows into them by key. createFromDatabase builds a fresh instance straight from the
 * tables. All database work is marked for a worker thread, so callers must keep these calls off
 * the main thread.
 */
package com.game.paint.data

import android.content.Context

import androidx.annotation.WorkerThread

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.ResourceState

@JsonObject
class SaveGameMyWorkData : SaveData {

    @JsonField(name = ["resource_list"])
    var resourceList: ArrayList<ResourceState>? = null

    @JsonField(name = ["execute_list"])
    var executeList: ArrayList<ExecuteState>? = null

    constructor() : super()

    /**
     * The given lists are stored as references, so the merges in loadFromDatabase also change the
     * caller's lists.
     */
    constructor(resourceList: ArrayList<ResourceState>?, executeList: ArrayList<ExecuteState>?) : this() {
        this.resourceList = resourceList
        this.executeList = executeList
    }

    @WorkerThread
    override fun saveToDatabase(context: Context) {
        // A null or empty list is skipped, so no insert call is made for it.
        resourceList?.also {
            if (it.isNotEmpty()) {
                AppDatabase.provider.database.resourceDao().insertAll(it)
            }
        }

        executeList?.also {
            if (it.isNotEmpty()) {
                AppDatabase.provider.database.executeDao().insertAll(it)
            }
        }
    }

    @WorkerThread
    override fun loadFromDatabase(context: Context, isResetLevel: Boolean, isResetResource: Boolean) {

        val dbResourceList = AppDatabase.provider.database.resourceDao().all
        // If isResetLevel is set or the saved list is null, the saved resources are discarded and
        // a copy of the database rows is taken instead. Otherwise every saved entry is reset and
        // then merged with the rows.
        if (isResetLevel) {
            resourceList = ArrayList(dbResourceList)
        } else if (resourceList.also { resourceList = it } == null) {
            resourceList = ArrayList(dbResourceList)
        } else {
            // Example: saved keys [A, B] with database rows [B, C] give A reset, B reset and then
            // updated from row B, and C appended, ending as [A, B, C].
            resourceList?.forEach { it.reset() }
            // Update the first saved entry with the same key, otherwise append the database entry
            dbResourceList.forEach { dbr ->
                var add = true
                run search@{
                    resourceList?.forEach {
                        if (dbr.key == it.key) {
                            add = false
                            it.update(dbr)
                            return@search
                        }
                    }
                }
                if (add) {
                    resourceList?.add(dbr)
                }
            }
        }

        val dbExecuteList = AppDatabase.provider.database.executeDao().all
        // Execute states follow the same replace-or-merge rule, but saved entries are not reset
        // first. Saved entries with no matching database key therefore keep their values.
        if (isResetLevel || (executeList.also { executeList = it } == null)) {
            executeList = ArrayList(dbExecuteList)
        } else if (!isResetLevel) {
            dbExecuteList.forEach { dbe ->
                var add = true
                run search@{
                    executeList?.forEach {
                        if (dbe.key == it.key) {
                            add = false
                            it.update(dbe)
                            return@search
                        }
                    }
                }
                if (add) {
                    executeList?.add(dbe)
                }
            }
        }
    }

    companion object {

        @WorkerThread
        fun checkContext(context: Context) {

        }

        @WorkerThread
        fun createFromDatabase(context: Context): SaveGameMyWorkData {

            // Both lists are new copies of the DAO results, so editing them leaves the lists the
            // DAOs returned unchanged.
            return SaveGameMyWorkData().also { data ->
                AppDatabase.provider.also {
                    data.resourceList = ArrayList(it.database.resourceDao().all)
                    data.executeList = ArrayList(it.database.executeDao().all)
                }
            }
        }
    }

}
