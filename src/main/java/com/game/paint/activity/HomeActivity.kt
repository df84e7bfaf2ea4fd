/*
 * Hosts the home tabs. Each time the tab list LiveData emits, the tab bar is rebuilt with one
 * equal-width button per tab, and a tab is selected. selectTab marks the matching button, hides
 * every fragment and then shows or adds the page tagged with the tab's router, so each page is
 * created once and reused. createPage copies intent extras into the new page's arguments.
 * Permission results are passed on to every fragment.
 */
package com.game.paint.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.paint.ui.TaskTabView
import com.game.paint.activity.fragment.LocalTaskListContainerFragment
import com.game.paint.activity.fragment.PaintingTaskListContainerFragment
import com.game.paint.rateus.RateUsManager
import com.game.paint.tab.TabInfo
import com.game.paint.tab.getTabInfoLiveData
import com.game.paint.worker.LocalPushWorker
import com.paint.by.number.coloring.book.R

/**
 * The tab host: the Library and My Works pages, one tab button each. A local push opens the
 * Library on the pushed picture.
 */
class HomeActivity : BaseActivity() {
    private val tabViews = ArrayList<TaskTabView>()
    private var currentTab: TabInfo? = null

    override fun isResumeAdEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val tabBar: LinearLayout = findViewById(R.id.home_tab_bar)
        getTabInfoLiveData().observe(this) { tabs ->
            tabBar.removeAllViews()
            // Cleared with the bar so that selectTab's activation loop sees only the new buttons.
            tabViews.clear()
            tabs.forEach { tabInfo ->
                val tabView = TaskTabView(this)
                tabView.tabInfoOrdinal = tabInfo.ordinal
                tabView.setTabIcons(tabInfo.activatedIconResId, tabInfo.inactivatedIconResId)
                tabView.setTabText(tabInfo)
                tabView.setOnClickListener { selectTab(tabInfo) }
                // Width 0 with weight 1 gives each tab an equal share of the bar.
                tabBar.addView(tabView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
                tabViews.add(tabView)
            }
            // currentTab survives later emissions, so a rebuilt bar keeps the user's tab, and only
            // the first emission uses the intent's index (default 0).
            selectTab(currentTab ?: TabInfo.fromIndex(intent.getIntExtra(EXTRA_TAB_INDEX, 0)))
        }
        RateUsManager.getInstance().showFromOpenAppSecondTime(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that createPage reads the new extras, but a page already added is only shown
        // and does not get them.
        setIntent(intent)
        selectTab(TabInfo.fromIndex(intent.getIntExtra(EXTRA_TAB_INDEX, 0)))
    }

    fun selectTab(tabInfo: TabInfo) {
        // Runs before the early return, so the buttons are correct even when no fragment changes.
        tabViews.forEach { it.isActivated = it.tabInfoOrdinal == tabInfo.ordinal }
        // Returns early only when the tab is unchanged and its fragment still exists, and a
        // missing fragment is added again.
        if (currentTab == tabInfo && supportFragmentManager.findFragmentByTag(tabInfo.router) != null) return
        currentTab = tabInfo
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(tabInfo.router)
        if (shown != null) {
            transaction.show(shown)
        } else {
            transaction.add(R.id.home_container, createPage(tabInfo), tabInfo.router)
        }
        // Committed at once so the next findFragmentByTag sees the new page, and state loss is
        // allowed so it does not throw after onSaveInstanceState.
        transaction.commitNowAllowingStateLoss()
    }

    private fun createPage(tabInfo: TabInfo): Fragment {
        val arguments = Bundle()
        arguments.putString("app_key_from", intent.getStringExtra(EXTRA_FROM) ?: "")
        return when (tabInfo) {
            TabInfo.TAB_INFO_LIBRARY -> {
                // "<item key> <push label>" from a local push: the Library moves to that picture.
                val pushInfo = intent.getStringExtra(LocalPushWorker.EXTRA_LOCAL_PUSH_INFO_KEY)
                if (!pushInfo.isNullOrBlank()) {
                    PaintingTaskListContainerFragment.fromPush = true
                    // Keeps the text before the first space: "k42 daily" gives "k42", and text
                    // with no space is kept whole.
                    arguments.putString("app_key_move_to_task_key", pushInfo.substringBefore(' '))
                }
                PaintingTaskListContainerFragment().apply { this.arguments = arguments }
            }
            TabInfo.TAB_INFO_MY_WORK -> {
                // Subpage 0 when the intent has none.
                arguments.putInt("app_key_move_to_subpage_int", intent.getIntExtra(EXTRA_SUBPAGE, 0))
                LocalTaskListContainerFragment().apply { this.arguments = arguments }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The notification permission (1001) is asked for by the Library page through this activity.
        supportFragmentManager.fragments.forEach {
            // Each fragment gets every result and must check requestCode itself.
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        const val EXTRA_TAB_INDEX = "extra_tab_index"
        const val EXTRA_FROM = "extra_from_where"
        const val EXTRA_SUBPAGE = "extra_subpage"

        fun getIntent(context: Context): Intent = Intent(context, HomeActivity::class.java)

        /** Opens home on the Library tab, coming from [from]. */
        fun createIntent(activity: Activity, from: String): Intent =
            getIntent(activity).putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_TAB_INDEX, TabInfo.TAB_INFO_LIBRARY.ordinal)
    }
}
