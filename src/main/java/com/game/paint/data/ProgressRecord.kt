/*
 * Gson-mapped progress state: an item count, flags for the guide and video dialogs, and lists of
 * task ids, with the unlocked and finished lists mutable so ids can be appended.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName

class ProgressRecord(
    @SerializedName("itemCount")
    var itemCount: Int = 0,
    @SerializedName("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,
    @SerializedName("taskIdList")
    var taskIdList: List<String> = emptyList(),
    @SerializedName("unlockedTaskIdList")
    var unlockedTaskIdList: MutableList<String> = mutableListOf(),
    @SerializedName("shownVideoDialog")
    var isShownVideoDialog: Boolean = false,
    @SerializedName("finishedTaskIdList")
    var finishedTaskIdList: MutableList<String> = mutableListOf(),
) {

}
