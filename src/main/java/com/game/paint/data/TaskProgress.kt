package com.game.paint.data

/**
 * finishedTaskIdSet is a set, so a task id is held at most once.
 */
class TaskProgress(
    @p9.c_2("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,
    @p9.c_2("unlockFirstPic")
    var isUnlockFirstPic: Boolean = false,
    @p9.c_2("taskIdList")
    var taskIdList: List<String> = emptyList(),
    @p9.c_2("finishedTaskIdSet")
    var finishedTaskIdSet: MutableSet<String> = mutableSetOf(),
){

}
