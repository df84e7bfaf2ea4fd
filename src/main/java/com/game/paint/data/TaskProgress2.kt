/*
 * Gson-serialized progress: guide and first-picture flags, the task id list and the set of
 * finished task ids.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName

class TaskProgress2(
    @SerializedName("shownGuideDialog")
    var shownGuideDialog: Boolean = false,
    @SerializedName("unlockFirstPic")
    var unlockFirstPic: Boolean = false,
    @SerializedName("taskIdList")
    var taskIdList: List<String> = emptyList(),
    @SerializedName("finishedTaskIdSet")
    var finishedTaskIdSet: MutableSet<String> = mutableSetOf()
)
