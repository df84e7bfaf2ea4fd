/*
 * Holds two task list resources; refreshing passes the context, the VIP flag and true to the
 * primary list only.
 */
package com.game.paint.manager

import android.content.Context
import com.game.paint.manager.resource.LibraryTaskListResource

class LibraryTaskLists {
    companion object LibraryTaskListCompanion {
        private val primaryTaskList = LibraryTaskListResource("")

        private val secondaryTaskList = LibraryTaskListResource("")

        fun refreshTaskList(context: Context, isVip: Boolean) {
            primaryTaskList.refresh(context, isVip, true)
        }
    }
}
