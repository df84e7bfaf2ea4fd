/*
 * Holds only resource states as a JSON-mapped save object under resource_list and keeps them in
 * step with the resource table of the app database. saveToDatabase inserts a non-empty list.
 * loadFromDatabase either replaces the held list with the table rows or merges the rows into it.
 * createFromDatabase builds an instance from a copy of all rows. Database calls are marked for a
 * worker thread.
 */
package com.game.paint.data

import android.content.Context

import androidx.annotation.WorkerThread

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.database.AppDatabase
import com.game.paint.database.entity.ResourceState

@JsonObject
class SaveGameResourceData : SaveData {

    @JsonField(name = ["resource_list"])
    var resourceList: ArrayList<ResourceState>? = null

    constructor() : super()

    constructor(resourceList: ArrayList<ResourceState>?) : this() {
        this.resourceList = resourceList
    }

    @WorkerThread
    override fun saveToDatabase(context: Context) {
        // Nothing is written when the list is null or empty.
        resourceList?.also {
            if (it.isNotEmpty()) {
                AppDatabase.provider.database.resourceDao().insertAll(it)
            }
        }
    }

    @WorkerThread
    override fun loadFromDatabase(context: Context, isResetLevel: Boolean, isResetResource:Boolean) {
        val dbResourceList = AppDatabase.provider.database.resourceDao().all
        // A level reset or a null list takes a plain copy of the table. Otherwise the saved
        // entries are reset, and each row either updates the first saved entry sharing its key or
        // is appended. For example, saved [A] with rows [A, B] becomes [A updated, B].
        if (isResetLevel) {
            resourceList = ArrayList(dbResourceList)
        }else if(resourceList.also { resourceList = it } == null){
            resourceList = ArrayList(dbResourceList)
        }else {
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
    }

    companion object {

        @WorkerThread
        fun checkContext(context: Context) {

        }

        @WorkerThread
        fun createFromDatabase(context: Context): SaveGameResourceData {
            // The list is a new copy, so later merges do not touch the list the DAO returned.
            return SaveGameResourceData(ArrayList(AppDatabase.provider.database.resourceDao().all))
        }
    }
}
