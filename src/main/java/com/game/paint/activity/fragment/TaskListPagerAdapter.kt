/*
 * Supplies a ViewPager with one PaintingTaskListFragment page per TaskCategory, caches each page
 * by category key, and forwards the pages' highlight and update events to listeners set on the
 * adapter. setCategories clears the cache and swaps the list, after which the pager needs
 * notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE, every page is then
 * rebuilt. destroyItem evicts the cache entry for the page it removes.
 */
package com.game.paint.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.game.paint.BuildConfig
import com.game.paint.tasklist.TaskCategory
import java.util.Locale

class TaskListPagerAdapter(context: Context, fm: FragmentManager, parentFragment: Fragment? = null) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentCache = mutableMapOf<String, Fragment>()
    val parentFragment: Fragment? = parentFragment
    val fragmentManager: FragmentManager = fm
    val context: Context = context

    private var categories: List<TaskCategory>? = null

    var moveToTaskKey: String? = null
    private var highlightAreaListener: ((Boolean) -> Unit)? = null
    private var updateListener: (() -> Unit)? = null

    fun setCategories(list: List<TaskCategory>) {
        fragmentCache.clear()
        categories = list
    }

    fun setHighlightAreaListener(highlightAreaListener: (Boolean) -> Unit) {
        this.highlightAreaListener = highlightAreaListener
    }

    fun setUpdateListener(listener: () -> Unit) {
        updateListener = listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val key = categories?.getOrNull(position)?.key
        fragmentCache.remove(key)
        super.destroyItem(container, position, obj)

    }

    override fun getCount(): Int {
        return categories?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val key = categories?.getOrNull(position)?.key
        // Only non-null keys are ever stored, so a position without a category always misses and
        // builds a new fragment.
        val cachedFragment = fragmentCache[key]
        if (cachedFragment != null) {
            return cachedFragment
        }
        val fragment = PaintingTaskListFragment.newInstance("gallery", position)
        categories?.getOrNull(position)?.let {
            // This replaces the fragment's arguments wholesale. Both the list key and the category
            // key receive the category key, and the deep-link target and app_key_from are added
            // only when they are set.
            fragment.arguments = Bundle().apply {
                putString("task_list_key", it.key)
                putString("task_category_key", it.key)
                if (BuildConfig.enableDeepLink && moveToTaskKey != null) {
                    putString("app_key_move_to_task_key", moveToTaskKey)
                }
                val from = parentFragment?.arguments?.getString("app_key_from") ?: ""
                if (from.isNotEmpty()) {
                    putString("app_key_from", from)
                }
            }
        }

        fragment.setPagePosition(position)
        // These lambdas read the adapter's listener fields when they are called, so listeners set
        // later still reach pages that already exist.
        fragment.setHighlightAreaListener { highlight ->
            highlightAreaListener?.invoke(highlight)
        }
        fragment.setUpdateListener {
            updateListener?.invoke()
        }
        if (key != null) {
            fragmentCache[key] = fragment
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        val categories = categories ?: return ""
        // Out-of-range positions fall back to the first category; for example, position 5 with
        // three categories gives category 0's title. An empty list yields an empty title.
        val category = if (position in 0 until count) {
            categories.getOrNull(position)
        } else {
            categories.getOrNull(0)
        } ?: return ""
        
        val locale = Locale.getDefault().language
        return category.getTitle(locale) ?: ""
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            // A failed restore is printed and not rethrown.
            super.restoreState(state, loader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
