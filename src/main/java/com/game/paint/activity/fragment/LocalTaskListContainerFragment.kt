/*
 * Hosts a two-tab "my works" screen: a pager of task-list pages with custom tab headers, a
 * done-count badge, a settings button and a scroll-to-top button. onViewCreated builds everything
 * in order. After that, the pager's page-change listener keeps tab styling, button visibility and
 * page-show events in step through selectTab and updateScrollToTopButton. Child pages report
 * scrolling through a ScrollCallback, which re-checks the button, while bindLayout scrolls or
 * refreshes whichever page is current. A view model, observed for the view's lifetime, feeds the
 * done tab's count.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.paint.viewmodel.PaintingTaskBriefListFactory
import app.paint.viewmodel.PaintingTaskBriefListViewModel
import com.game.paint.activity.SettingsActivity
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.TypefaceCache
import com.game.paint.view.CustomViewPager
import com.paint.by.number.coloring.book.R

class LocalTaskListContainerFragment : BaseMainFragment() {
    /**
     * Receives the adapter's highlight-area state whenever that state changes, if a listener has
     * been set.
     */
    private var visibilityListener: ((Boolean) -> Unit)? = null
    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: LocalTaskPagerAdapter
    private lateinit var clTabInProgress: ConstraintLayout
    private lateinit var clTabDone: ConstraintLayout
    private lateinit var tvTabInProgressLabel: AppCompatTextView
    private lateinit var tvTabDoneLabel: AppCompatTextView

    /**
     * Nullable, so selectTab simply skips an indicator the layout does not provide.
     */
    private var tabInProgressIndicator: View? = null
    private var tabDoneIndicator: View? = null
    private lateinit var tvTabDoneCount: AppCompatTextView
    lateinit var ivSettings: AppCompatImageView
    lateinit var ivScrollToTop: AppCompatImageView
    private var containerLayout: ViewGroup? = null
    private lateinit var model: PaintingTaskBriefListViewModel
    private lateinit var onScrollListener: LocalTaskListFragment.ScrollCallback

        /**
         * Index 0 styles the in-progress tab as selected and 1 the done tab; any other index, such
         * as 2, leaves both tabs unselected with both indicators hidden.
         */
        private fun selectTab(index: Int) {
        clTabInProgress.isSelected = index == 0
        clTabDone.isSelected = index == 1
        tabInProgressIndicator?.visibility = if (index == 0) View.VISIBLE else View.GONE
        tabDoneIndicator?.visibility = if (index == 1) View.VISIBLE else View.GONE
        tvTabInProgressLabel.isSelected = index == 0
        tvTabDoneLabel.isSelected = index == 1
        applyTabFont(tvTabInProgressLabel, index == 0)
        applyTabFont(tvTabDoneLabel, index == 1)
    }

    private fun applyTabFont(view: android.widget.TextView, selected: Boolean) {
        if (selected) {
            view.typeface = TypefaceCache.getFont(view.context, "OpenSans-Bold.ttf")
        } else {
            view.typeface = TypefaceCache.getFont(view.context, "OpenSans-Regular.ttf")
        }
    }

    /**
     * Does nothing unless the pager is a CustomViewPager; otherwise swiping stays enabled whatever
     * locked is.
     */
    private fun setPageScrollLocked(locked: Boolean) {
        val customPager = pager as? CustomViewPager ?: return
        customPager.setPageScrollEnabled(!locked)
    }

    /**
     * Shows the button when isCurrentListAtTop is true and hides it otherwise. The show event
     * fires on a hidden-to-visible change, or on every call when reportShow is set, so a page
     * switch reports again even if the button was already showing. Pages other than 0 and 1 report
     * an empty page name.
     */
    private fun updateScrollToTopButton(reportShow: Boolean = false) {
        val showButton = isCurrentListAtTop()
        if (showButton) {
            val wasVisible = ivScrollToTop.visibility == View.VISIBLE
            ivScrollToTop.visibility = View.VISIBLE
            if (reportShow || !wasVisible) {
                val pageName = when (pager.currentItem) {
                    0 -> "in progress"
                    1 -> "achieve"
                    else -> ""
                }
                EventTracker.reportEventWithParams("ScrollToTop_Button_show", bundleOf("page" to pageName))
            }
        } else {
            ivScrollToTop.visibility = View.GONE
        }
    }

    private fun isCurrentListAtTop(): Boolean {
        // Gets the fragment at the current position from the adapter and returns that fragment's
        // answer for offset 0; a page of neither type gives false, which hides the button.
        val fragment = pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment
        if (fragment != null) {
            return fragment.hasScrolledPast(0)
        }
        val paintingFragment = pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment
        if (paintingFragment != null) {
            return paintingFragment.canScrollBeyond(0)
        }
        return false
    }

    // Scrolls the current page back to the top and hides the scroll-to-top button
    override fun bindLayout() {
        // Click handlers can call this before onViewCreated finishes. Because pager is assigned
        // before pagerAdapter, this check also guarantees pager is ready.
        if (!::pagerAdapter.isInitialized || !::ivScrollToTop.isInitialized) {
            return
        }

        // Only one of these two casts can match the current page, so each call either scrolls or
        // refreshes, never both.
        pagerAdapter.getItem(pager.currentItem)
            .let { it as? LocalTaskListFragment }
            ?.scrollToTop()

        // Reload the painting task list page
        pagerAdapter.getItem(pager.currentItem)
            .let { it as? PaintingTaskListFragment }
            ?.refresh()

        ivScrollToTop.visibility = View.GONE
    }

    override val moduleName: String
        get() = "com.game.paint.flavor.module.MineModule"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_work_host, container, false)
    }

    /**
     * Drops the adapter before teardown; onViewCreated builds a new one for the next view.
     */
    override fun onDestroyView() {
        pager.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.reportEventWithParams("MyWorks_Honor_show")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hostActivity = activity ?: return
        containerLayout = view.findViewById(R.id.cl_container)
        pager = view.findViewById(R.id.pager)
        pagerAdapter = LocalTaskPagerAdapter(hostActivity, childFragmentManager)
        // While a highlight area is enabled, swiping between pages is locked and the state is
        // forwarded to the listener.
        pagerAdapter.setHighlightAreaListener { enabled ->
            visibilityListener?.invoke(enabled)
            setPageScrollLocked(enabled)
        }
        onScrollListener =  object: LocalTaskListFragment.ScrollCallback {
            override fun onScrolled2() {
                updateScrollToTopButton()
            }
        }
        pagerAdapter.setTaskListener(onScrollListener)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs on each page change, including changes made by tab taps and by the subpage
            // argument below.
            override fun onPageSelected(position: Int) {
                selectTab(position)
                updateScrollToTopButton(reportShow = true)

                val pageToSuffixMap = mapOf(
                    0 to "_InprogressPage",
                    1 to "_AchievePage",
                    2 to "_CollectPage"
                )

                // Position 2 reports its own event. Otherwise the suffix is spliced in: position 1
                // gives "MyWorks_AchievePage_show", and an unmapped position gives "MyWorks_show".
                pageToSuffixMap[position].let {
                    if (position == 2) {
                        EventTracker.reportEventWithParams("MyWorks_CollectPage_onCreate")
                    } else {
                        EventTracker.reportEventWithParams("MyWorks${it ?: ""}_show")
                    }
                }
            }
        })


        clTabInProgress = view.findViewById(R.id.tab_in_progress)
        clTabDone = view.findViewById(R.id.tab_done)
        tabInProgressIndicator = view.findViewById(R.id.tab_in_progress_indicator)

        // Tapping the tab that is already shown acts like the scroll-to-top button; tapping the
        // other tab animates to its page.
        clTabInProgress.setOnClickListener {
            if (pager.currentItem == 0) {
                bindLayout()
            } else {
                pager.setCurrentItem(0, true)
            }
        }
        clTabDone.setOnClickListener {
            if (pager.currentItem == 1) {
                bindLayout()
            } else {
                pager.setCurrentItem(1, true)
            }
        }
        tvTabInProgressLabel = view.findViewById(R.id.tab_in_progress_label)
        tvTabDoneLabel = view.findViewById(R.id.tab_done_label)
        tvTabDoneCount = view.findViewById(R.id.tab_done_count)
        tabDoneIndicator = view.findViewById(R.id.tab_done_indicator)
        // Placeholder shown until the view model delivers a successful list.
        tvTabDoneCount.text = "0"
        // Selecting page 0 while the pager is already on it does not trigger onPageSelected, so
        // the styling and the show event are applied by hand here.
        pager.setCurrentItem(0, false)
        selectTab(0)
        EventTracker.reportEventWithParams("MyWorks_InprogressPage_show")
        ivSettings=view.findViewById(R.id.iv_settings)
        ivSettings.setOnClickListener {
            // Started from the activity, so the result with request code 113 goes to the
            // activity's onActivityResult, not to this fragment.
            requireActivity().startActivityForResult(SettingsActivity.createIntent(hostActivity), 113)
            requireActivity().overridePendingTransition(
                R.anim.slide_from_right_in,
            R.anim.activity_fake_anim);
            EventTracker.reportEventWithParams("Tab_MyWorks_Settings_onClick")
        }

        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        // Uses the same page-name mapping as updateScrollToTopButton, except that any page past 1
        // is reported as "collect".
        ivScrollToTop.setOnClickListener {
            bindLayout()
            val pageName = when (pager.currentItem) {
                0 -> "in progress"
                1 -> "achieve"
                else -> "collect"
            }
            EventTracker.reportEventWithParams("ScrollToTop_Button_onClick", bundleOf("page" to pageName))
        }

        // Scoped to this fragment, so the view model survives view recreation and the observer
        // below reattaches to it.
        model = ViewModelProvider(
            this,
            PaintingTaskBriefListFactory(hostActivity.application, 1)
        ).get(PaintingTaskBriefListViewModel::class.java)
        model.getList().observe(viewLifecycleOwner) { resource: Resource<PaintingTaskBriefList>? ->
            updateDoneCount(
                resource
            )
        }



        // Bundle.getInt returns 0 when the key is missing, so arguments without it still select
        // page 0; onPageSelected then fires only if the page actually changes.
        arguments?.getInt("app_key_move_to_subpage_int")?.let { page ->
            pager.setCurrentItem(page, false)
        }
    }

    /**
     * Loading or failed results, and a null list, leave the previous count in place; a successful
     * list of 5 entries shows "5".
     */
    private fun updateDoneCount(
        resource: Resource<PaintingTaskBriefList>?
    ) {
        if (resource?.status != Status.SUCCESS) {
            return
        }
        val shownList = resource.data?.shownList ?: return
        tvTabDoneCount.text = shownList.size.toString()
    }
}
