/*
 * Supplies view pager pages of local task lists, with one LocalTaskListFragment per entry in TABS,
 * titled from that entry's string resource. getItem builds a page on first request, hands it the
 * scroll callback stored by setTaskListener, and caches it by position. destroyItem drops that
 * cache entry. The listener is copied into a page only when the page is built, so setTaskListener
 * must run before the pager asks for pages.
 */
package com.game.paint.activity.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.paint.by.number.coloring.book.R

class LocalTaskPagerAdapter(context: Context, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {

        private const val TAB_IN_PROGRESS = 0

        private const val TAB_ACHIEVED = 1

        private const val TAB_OTHER = 2

        /**
         * Each pair maps a tab type to its title string; the list order is the page order and its
         * size is the page count, here 2.
         */
        private val TABS = listOf(
            Pair(TAB_IN_PROGRESS, R.string.tab_local_task_list_in_progress),
            Pair(TAB_ACHIEVED, R.string.tab_local_task_list_achieved)
        )
    }

    private val fragments: MutableMap<Int, Fragment> = mutableMapOf()

    private val context = context

    private var taskListener: LocalTaskListFragment.ScrollCallback? = null

    private var highlightAreaListener: ((show: Boolean) -> Unit)? = null

    override fun getItem(position: Int): Fragment {

        // Repeat requests for a position return the same cached fragment until destroyItem removes
        // it.
        fragments[position]?.let { return it }

        val (type, _) = getTabInfo(position)

        val fragment: Fragment = when (position) {
            TAB_IN_PROGRESS -> {
                LocalTaskListFragment.createInstance(type).also {
                    it.scrollCallback = taskListener
                }
            }
            TAB_ACHIEVED -> {
                LocalTaskListFragment.createInstance(type).also {
                    it.scrollCallback = taskListener
                }
            }
            else -> {
                LocalTaskListFragment.createInstance(type).also {
                    it.scrollCallback = taskListener
                }
            }
        }
        fragments[position] = fragment
        return fragment
    }

    override fun getCount(): Int {
        return TABS.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        val tab = getTabInfo(position)
        return context.getString(tab.second)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removing the cache entry makes the next getItem for this position build a new page with
        // the listener current at that time.
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside TABS, so callers must pass positions
     * below getCount.
     */
    fun getTabInfo(index: Int): Pair<Int, Int> {
        return TABS[index]
    }

    fun getHostContext() = context

    // 设置监听器
    fun setTaskListener(listener: LocalTaskListFragment.ScrollCallback) {
        this.taskListener = listener
    }

    // 设置高亮回调
    fun setHighlightAreaListener(listener: (show: Boolean) -> Unit) {
        this.highlightAreaListener = listener
    }

}
