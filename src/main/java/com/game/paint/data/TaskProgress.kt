/*
 * Task progress flags and task id collections. Because finishedTaskIdSet is a set, marking a task
 * finished twice keeps one entry.
 */
package com.game.paint.data

class TaskProgress(
    @SerializedName("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,
    @SerializedName("unlockFirstPic")
    var isUnlockFirstPic: Boolean = false,
    @SerializedName("taskIdList")
    var taskIdList: List<String> = emptyList(),
    @SerializedName("finishedTaskIdSet")
    var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
){

}
