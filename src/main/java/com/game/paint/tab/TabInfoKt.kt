@file:JvmName("TabInfoKt")

package com.game.paint.tab

import androidx.lifecycle.MutableLiveData

private val tabInfoLazy = lazy {
    mutableListOf(
        TabInfo.TAB_INFO_LIBRARY,
        TabInfo.TAB_INFO_MY_WORK
    )
}

/**
 * Starts out holding the same mutable list that getTabInfoList returns, so later edits to that
 * list do not notify observers until refreshTabInfoList runs.
 */
private val tabInfoLiveData = MutableLiveData<List<TabInfo>>(getTabInfoList())

fun getTabInfoList(): MutableList<TabInfo> {
    return tabInfoLazy.value
}

fun getTabInfoLiveData(): MutableLiveData<List<TabInfo>> {
    return tabInfoLiveData
}

// Publishes a copy of the tab list so observers receive a new instance.
fun refreshTabInfoList() {
    val list = getTabInfoList().toList()
    // LiveData requires setting value on the main thread.
    tabInfoLiveData.value = list
}
