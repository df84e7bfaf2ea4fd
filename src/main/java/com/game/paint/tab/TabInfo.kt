/*
 * Defines the two bottom tabs, each pairing a router path with icon, label and reporting strings,
 * and maps a tab position back to its entry. Both entries leave reportEvent and reportEventExtra
 * empty.
 */
package com.game.paint.tab

import com.paint.by.number.coloring.book.R

enum class TabInfo(
    val router: String,
    val activatedIconResId: Int,
    val inactivatedIconResId: Int,
    val textResId: Int,
    val reportEvent: String,
    val reportEventExtra: String
) {
    TAB_INFO_LIBRARY(
        router = "/game/painting_task_list_host_fragment",
        activatedIconResId = R.drawable.tab_library_activated,
        inactivatedIconResId = R.drawable.tab_library_inactivated,
        textResId = R.string.task_list_container_tab_gallery,
        reportEvent = "",
        reportEventExtra = ""
    ),
    TAB_INFO_MY_WORK(
        router = "/game/my_work_fragment",
        activatedIconResId = R.drawable.tab_my_works_activated,
        inactivatedIconResId = R.drawable.tab_my_works_inactivated,
        textResId = R.string.task_list_container_tab_mine,
        reportEvent = "",
        reportEventExtra = ""
    );

    companion object {
        fun fromIndex(index: Int): TabInfo {
            // An index outside 0..1, such as -1 or 2, falls back to TAB_INFO_LIBRARY, so callers
            // always receive a tab.
            return values().getOrNull(index) ?: TAB_INFO_LIBRARY
        }
    }
}
