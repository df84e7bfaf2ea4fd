/*
 * Feeds a ViewPager one PaintingTaskListFragment per TaskCategory and keeps the built pages in a
 * map keyed by category key. setTaskCategories replaces the list and empties that map.
 * getItemPosition marks every page as changed, so the pager rebuilds its pages from the new list
 * once a data set change is notified. Each page's highlight and completion callbacks pass through
 * the adapter to its one stored listener, so those listeners can be set before or after pages
 * exist.
 */
package com.game.paint.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.game.paint.BuildConfig
import com.game.paint.tasklist.TaskCategory
import java.util.Locale

class CategoryPagerAdapter(
    val context: Context,
    val fragmentManager: FragmentManager,
    val parentFragment: Fragment? = null,
) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var taskCategories: List<TaskCategory>? = null
    private var highlightAreaListener: ((Boolean) -> Unit)? = null
    private var completionListener: (() -> Unit)? = null
    var moveToTaskKey: String? = null
    /**
     * A page whose position has no category gets a null key and is never stored here.
     */
    private val fragmentCache = mutableMapOf<String?, Fragment>()
    override fun getCount() = taskCategories?.size ?: 0

    override fun getItem(position: Int): Fragment {
        val categories = taskCategories
        // Null when no list is set or the position is past its end; such a page is built without
        // arguments and is not cached.
        val key = categories?.getOrNull(position)?.key
        val cache = fragmentCache[key]
        if (cache != null) {
            return cache
        }
        val fragment = PaintingTaskListFragment.create("gallery", position)
        val tabItem = categories?.getOrNull(position)
        if (tabItem != null) {
            val bundle = Bundle()
            bundle.putString("task_list_key", tabItem.key)
            bundle.putString("task_category_key", tabItem.key)
            // Read only when a page is built, so a changed moveToTaskKey reaches only pages
            // created afterwards.
            if (BuildConfig.ENABLE_MOVE_TO_TASK && moveToTaskKey != null) {
                bundle.putString("app_key_move_to_task_key", moveToTaskKey)
            }
            // An absent or empty origin in the parent's arguments is left out rather than passed
            // on.
            val from = parentFragment?.arguments?.getString("app_key_from") ?: ""
            if (from.isNotEmpty()) {
                bundle.putString("app_key_from", from)
            }
            fragment.arguments = bundle
        }
        fragment.setScrollIndex(position)
           fragment.setHighlightAreaListener { 
               notifyHighlightArea(it)
           }
           fragment.setCompleteListener { 
              notifyCompletion()
           }
        key?.let { fragmentCache[it] = fragment }
        return fragment
    }
    
    private fun notifyHighlightArea(it: Boolean) {
        highlightAreaListener?.invoke(it)
        
    }
    private fun notifyCompletion() {
        completionListener?.invoke()

    }

    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence {
        val categories = taskCategories ?: return ""
        // Positions outside the list fall back to the first title: with three categories, position
        // 5 gives category 0's title; an empty list gives "".
        val validPosition = if (position >= 0 && position < count) position else 0
        return categories.getOrNull(validPosition)?.getLocalizedName(Locale.getDefault().language) ?: ""
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Dropping the cached page makes the next getItem for that category build a fresh
        // fragment.
        fragmentCache.remove(taskCategories?.getOrNull(position)?.key)
        super.destroyItem(container, position, `object`)
    }

    fun setHighlightAreaListener(highlightAreaListener: (Boolean) -> Unit) {
        this.highlightAreaListener = highlightAreaListener
    }

    fun setTaskCategories(list: List<TaskCategory>) {
        fragmentCache.clear()
        this.taskCategories = list
    }

    fun setCompletionListener(listener: () -> Unit) {
        completionListener = listener
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            // Any exception while restoring saved pages is printed and swallowed instead of
            // reaching the caller.
            super.restoreState(state, loader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
