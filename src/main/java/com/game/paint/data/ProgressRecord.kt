package com.game.paint.data

/**
 * finishedTaskIdList is a list, unlike the set in TaskProgress, so one task id can appear twice.
 */
class ProgressRecord(
    @p9.c_2("itemCount")
    var itemCount: Int = 0,
    @p9.c_2("shownGuideDialog")
    var isShownGuideDialog: Boolean = false,
    @p9.c_2("taskIdList")
    var taskIdList: List<String> = emptyList(),
    @p9.c_2("unlockedTaskIdList")
    var unlockedTaskIdList: MutableList<String> = mutableListOf(),
    @p9.c_2("shownVideoDialog")
    var isShownVideoDialog: Boolean = false,
    @p9.c_2("finishedTaskIdList")
    var finishedTaskIdList: MutableList<String> = mutableListOf(),
) {

}
