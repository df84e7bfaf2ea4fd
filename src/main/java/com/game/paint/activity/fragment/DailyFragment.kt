/*
 * Shows daily painting tasks in a month-grouped grid and opens the chosen task. onCreate builds a
 * fragment-scoped PagedPaintingTaskViewModel and observes its paged list. Each SUCCESS result is
 * snapshotted into tasks and counted per month, and then PaintingTaskHelper looks up collected
 * ids. DailyTaskCallback marks isCollect and calls filterTasks, which builds the visible rows and
 * hands them to the adapter. Clicks go through an activity-result launcher, with an optional
 * shared-element transition. PaintingTaskChangeEvent patches rows in place, and an empty list
 * triggers setSubscribed(false) from onResume, onHiddenChanged, the empty view's button or a
 * shared message.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.daily.DailyDetailAdapter
import app.daily.DailyListener
import event.DailyNotifyEvent
import event.FragmentRegistry
import event.PaintingTaskChangeEvent
import app.paint.viewmodel.MessageViewModel
import app.paint.viewmodel.PagedPaintingTaskFactory
import app.paint.viewmodel.PagedPaintingTaskViewModel
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.activity.TaskDetailActivity
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.copyBriefFrom
import com.game.paint.iab.BillingViewModel
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.view.AppLoadingView
import com.game.paint.view.ListNoDataItemView
import com.paint.by.number.coloring.book.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 每日一画
 */
class DailyFragment(
) : BaseMainFragment() {

    /**
     * TAG is only used for log lines, while cacheKey is passed to PagedPaintingTaskFactory and
     * also returned by getTagName.
     */
    companion object {
        val TAG: String = DailyFragment::class.java.simpleName
        val cacheKey: String = "QT6IVy_v5N"

        fun getTagName(): String {
            return cacheKey
        }

    }

    private var recyclerView: RecyclerView? = null
    private var scrollToTopView: AppCompatImageView? = null
    private var loadingView: AppLoadingView?=null
    private var emptyView: ListNoDataItemView?=null
    private var adapter: DailyDetailAdapter? = null
    private var iapViewModel: BillingViewModel? = null
    private var sharedViewModel: MessageViewModel? = null
    private var dailyViewModel: PagedPaintingTaskViewModel? = null

    /**
     * Filled with formatToday() on each successful load; filterTasks compares task dateText
     * against it as plain strings, so order is lexicographic over the zero-padded yyyy-MM-dd form.
     */
    private var todayDate: String = ""

    /**
     * Latest snapshot of the paged list; DailyTaskCallback writes isCollect into these same
     * objects before filterTasks reads them.
     */
    private var tasks: List<PaintingTaskBrief> = ArrayList()

    /**
     * Holds the clicked view from onTaskClick until openTaskDetail consumes it for the
     * shared-element transition, then it is cleared.
     */
    private var pendingTransitionView: View? = null

    /**
     * Lets onResume skip its reload check the first time, since onCreate has just started
     * observing the view model.
     */
    private var firstResumePending = true
    /**
     * Expanding or collapsing a month only changes the adapter's expanded set; filterTasks must
     * then run to rebuild the rows.
     */
    private val adapterListener = object : DailyListener {
        override fun onMonthToggled(year: String, month: String, expanded: Boolean) {
            if (expanded) {
                adapter?.addExpanded(year, month)
            } else {
                adapter?.removeExpanded(year, month)
            }
            filterTasks()
        }

        // pendingTransitionView is set before openTaskDetail runs because that method reads it;
        // Done tasks clear it and open TaskDetailActivity with no transition.
        override fun onTaskClick(
            task: PaintingTaskBrief,
            position: Int,
            view: View?,
        ) {
            pendingTransitionView = view
            if (task.executeStatus == ExecuteStatus.Done) {
                pendingTransitionView = null
                showTaskInProcessing(task.id, task)
            } else {
                openTaskDetail(task)
            }
        }
    }

    /**
     * Pre-expands the current month and the two before it. Calendar.MONTH is zero-based, hence the
     * +1, and stepping back with add rolls the year: starting in January gives "01", then "12" and
     * "11" of the previous year. initViews calls this after the adapter exists, otherwise the
     * calls are no-ops.
     */
    private fun loadRecentMonths() {

        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = padMonth(calendar[Calendar.MONTH] + 1)
        adapter?.addExpanded(year.toString(), month)

        calendar.add(Calendar.MONTH, -1)
        val prevMonthYear = calendar[Calendar.YEAR]
        val prevMonth = padMonth(calendar[Calendar.MONTH] + 1)
        adapter?.addExpanded(prevMonthYear.toString(), prevMonth)

        calendar.add(Calendar.MONTH, -1)
        val preprevMonthYear = calendar[Calendar.YEAR]
        val preprevMonth = padMonth(calendar[Calendar.MONTH] + 1)
        adapter?.addExpanded(preprevMonthYear.toString(), preprevMonth)
    }

    /**
     * Months 1 to 9 get a leading zero (3 gives "03", 12 gives "12"), so the strings handed to
     * addExpanded are always two digits.
     */
    private fun padMonth(month: Int): String {
        return if (month > 9) month.toString() else "0$month"
    }
  /**
   * Registration has to happen in onCreate, before the fragment is started, which is why onCreate
   * calls this first.
   */
  private fun registerResultLauncher() {
        detailLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                onTaskResult(result)
            }
    }
    /**
     * A toast is shown only for RESULT_OK with an Intent that carries a non-empty
     * "extra_unlock_toast_message".
     */
    private fun onTaskResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val message = result.data?.getStringExtra("extra_unlock_toast_message").orEmpty()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Stays null until registerResultLauncher runs; launch is reached through a safe call, so
     * nothing opens before that.
     */
    private var detailLauncher: ActivityResultLauncher<Intent>?=null


    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, so the result can be
     * compared with dateText strings.
     */
    private fun formatToday(): String {
        val currentDate = Date()
        val currentDate1 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return currentDate1.format(currentDate)
    }

    /**
     * isAdded is checked before requireActivity, which throws when the fragment is detached. A
     * non-null pending view gets the transition name and becomes the shared element; clearing the
     * field keeps a later click from reusing a stale view.
     */
    private fun openTaskDetail(brief: PaintingTaskBrief) {
        if (!isAdded || isRemoving || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        val sharedView = pendingTransitionView
        LogUtils.logDebug("tag_ad", "gotoTaskDetail $brief $sharedView")
        val options: ActivityOptionsCompat? =
            if (sharedView != null) {
                val transitionName = getString(R.string.recycler_view_transition)
                sharedView.transitionName = transitionName
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    /* activity = */ requireActivity(),
                    /* ...sharedElements = */ androidx.core.util.Pair(sharedView, transitionName),
                )
            } else {
                null
            }
        pendingTransitionView = null
        val intent = PaintingTaskActivity.createIntent(requireActivity(), brief, "daily", realFrom = "daily")
        LogUtils.logDebug("tag_ad", "startActivity $brief")
        detailLauncher?.launch(intent, options)
    }

    /**
     * Any nonzero offset counts as scrolled; a null recyclerView also yields true, because null !=
     * 0.
     */
    private fun canScrollUp(): Boolean {
        return recyclerView?.computeVerticalScrollOffset() != 0
    }

    /**
     * On SUCCESS the rows are not rebuilt here: done counts per (year, month) go into
     * adapter.dayCounts, and filterTasks runs later from DailyTaskCallback. For example, three
     * briefs of one month with two Done map that key to 2. An empty snapshot or ERROR shows the
     * no-data view.
     */
    private fun onDailyStateChanged(w: Resource<out Any>?) {
        if (!isAlive()) return
        val list = w?.data
        val status = w?.status
        val message = w?.message
        val size = (list as PagedList<*>?)?.size
        LogUtils.logDebug(
            TAG,
            "onChange, status: " + status + ", message: " + message + ", data: " + size,
        )
        when (status) {
            Status.SUCCESS -> {

                // Refreshed on every load, so tasks dated after midnight are admitted once a new
                // load succeeds.
                todayDate = formatToday()
                tasks = (list as PagedList<PaintingTaskBrief>?)?.snapshot() ?: emptyList()
                if (tasks.isNotEmpty()) {

                    val map = tasks.groupBy { it.year to it.month }
                    for ((key, value) in map) {
                        val done = value.count { it.executeStatus == ExecuteStatus.Done }
                        adapter?.dayCounts?.put(key, done)
                    }
                    PaintingTaskHelper.retrieveCollectAndTagList(tasks, 1, DailyTaskCallback(this))
                } else {
                    showNoData()
                }
            }

            Status.ERROR -> {
                showNoData()
            }

            Status.LOADING -> {
                showLoading()
            }

            null -> {}
        }
    }

    /**
     * The message text is ignored; any emission from the activity-scoped MessageViewModel just
     * calls setSubscribed(false).
     */
    private fun onRefreshRequested(msg: String) {
        dailyViewModel?.setSubscribed(false)
    }

    /**
     * Walks tasks dated up to today in their list order. A separator row (itemType 1000) is
     * emitted whenever a non-today brief starts a new month, even for collapsed months, so their
     * header stays visible to toggle. Briefs with null year or month are dropped, today's briefs
     * are always kept and the rest only when their month is expanded. For example, [today, March
     * a, March b, February c] with February collapsed gives [today, sep, a, b, sep].
     */
    private fun filterTasks(force: Boolean = false) {
        val result = ArrayList<PaintingTaskBrief>()
        val todayTasks = tasks.filter { it.dateText <= todayDate }
        var lastMonth: String? = null
        for (brief in todayTasks) {
            val year = brief.year
            val month = brief.month
            if (!brief.isDateToday && month != lastMonth) {
                // separator entry starting a new month
                result.add(PaintingTaskBrief(dateText = brief.dateText, itemType = 1000))
                lastMonth = brief.month
            }
            if (year == null || month == null) {
                continue
            }
            if (brief.isDateToday || adapter?.isExpanded(year, month) == true) {
                result.add(brief)
            }
        }
        adapter?.setItems(result)
        showList()
    }

    /**
     * The adapter is created and months pre-expanded before it is attached, so the first setItems
     * already sees the expanded set.
     */
    override fun initViews() {
        super.initViews()
        recyclerView = view?.findViewById(R.id.daily_list)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollToTopButton()
            }
        })
        adapter = DailyDetailAdapter(requireActivity()).apply {
            listener = adapterListener
        }
        loadRecentMonths()
        recyclerView?.adapter = adapter
        val spanCount = resources.getInteger(R.integer.recyclerview_spanCount)
        val gridLayoutManager = GridLayoutManager(requireActivity(), spanCount)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // Besides view type 2, position 0 also takes the whole row; every other item takes one
        // cell. With a spanCount of 3, the first row holds a single full-width item.
        gridLayoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 2 is a month separator spanning the whole row
                if (adapter?.getItemViewType(position) == 2) {
                    return spanCount
                }
                return if (position == 0) spanCount else 1
            }
        })
        recyclerView?.layoutManager = gridLayoutManager
        scrollToTopView = view?.findViewById(R.id.iv_scroll_to_top)
        // Reuses bindLayout, which jumps to position 0 and hides the button.
        scrollToTopView?.setOnClickListener { _: View? ->
            bindLayout()
            EventTracker.reportEventWithParams("ScrollToTop_Button_onClick", Bundle().apply
            {
                putString("page", "daily")
            })
        }
        loadingView = view?.findViewById(R.id.loading)
        emptyView = view?.findViewById(R.id.empty)
        // The empty view's button retries the load through the same setSubscribed(false) call.
        emptyView?.setButtonOnClickListener {
            dailyViewModel?.setSubscribed(false)
        }
        EventTracker.reportEvent("Daily_onCreate")
    }

    override fun isEventRegistrationEnabled(): Boolean {
        return true
    }

    override fun bindLayout() {
        recyclerView?.scrollToPosition(0)
        scrollToTopView?.visibility = View.GONE
    }

    /**
     * Returns early without an activity, leaving the view models null so later safe calls do
     * nothing. MessageViewModel is activity-scoped, so it is shared with other fragments of the
     * same activity, while the paged and billing view models belong to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultLauncher()
        val activity = activity ?: return
        val application: Application = activity.application
        val factory = PagedPaintingTaskFactory(application, cacheKey, 4)
        dailyViewModel = ViewModelProvider(this, factory)[PagedPaintingTaskViewModel::class.java]
        observeViewModel()
        sharedViewModel = ViewModelProvider(activity)[MessageViewModel::class.java]
        // Both observers use the fragment as lifecycle owner rather than the view's owner, so
        // onDailyStateChanged checks isAlive() before touching views.
        sharedViewModel?.getMessage()?.observe(this) { msg -> onRefreshRequested(msg) }
        iapViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        FragmentRegistry.post(DailyNotifyEvent())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val layout = R.layout.fragment_daily

        return inflater.inflate(layout, container,false)
    }

    fun observeViewModel() {
        dailyViewModel?.getPagedList()?.observe(this) { onDailyStateChanged(it) }

    }

    /**
     * Each no-data display also reports an analytics event.
     */
    private fun showNoData() {
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        EventTracker.reportEvent("NoData_AutoRefresh_onCreate")
    }

    /**
     * Only switches to the spinner when the adapter has no rows, so a reload does not blank a list
     * that is already shown.
     */
    private fun showLoading() {
        if ((adapter?.itemCount ?: 0) == 0) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        }
    }

    private fun showList() {
        recyclerView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    /**
     * taskId is only logged; the intent is built from brief.id.
     */
    private fun showTaskInProcessing(taskId: String?, brief: PaintingTaskBrief) {
        LogUtils.logDebug("tag_ad", "Task $taskId is in processing.")
        if (!isAdded) {
            return
        }
        startActivity(TaskDetailActivity.createIntent(requireActivity(), brief.id, brief, "app_task_detail_dialog"))
    }

    /**
     * Looks up the row by id in the adapter's items; an unmatched id gives -1, which fails the
     * indices check. A match has the new fields copied into the existing object in place, followed
     * by a single-row refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintingTaskChangeEvent(event: PaintingTaskChangeEvent) {

        val list: List<PaintingTaskBrief?> = (adapter?.getItems() ?: ArrayList())
        val index = list.indexOfFirst { it?.id == event.taskId }
        LogUtils.logDebug("tag_daily", "onChangeEvent taskId=${event.taskId}, executeStatus=${event.taskBrief?.executeStatus}, percentage=${event.taskBrief?.percentage} , index=$index")

        if (index in list.indices) {
            val brief: PaintingTaskBrief? = list[index]
            if (brief != null) {
                brief.copyBriefFrom(event.taskBrief)
            }
            adapter?.notifyItemChanged(index)
        }
    }


    /**
     * Both outcomes rebuild the rows; on error the tasks keep their previous isCollect values.
     */
    private class DailyTaskCallback(private val fragment: DailyFragment) : PaintingTaskHelper.ResultCallback<Set<String>> {
        override fun onError(error: Throwable) {
            if (!fragment.isAlive()) {
                return
            }
            fragment.filterTasks()
        }

        override fun onSuccess(result: Set<String>) {
            if (!fragment.isAlive()) {
                return
            }
            for (it in fragment.tasks)
            {
                // Membership in the returned id set becomes isCollect 1, otherwise 0.
                it.isCollect = if (result.contains(it.id)) 1 else 0
            }
            val count = fragment.adapter?.itemCount ?: 0
            fragment.filterTasks(count == 0)
        }
    }

    /**
     * The show event is reported only when the button turns visible, not on every scroll callback
     * while it is already shown.
     */
    private fun updateScrollToTopButton() {
        if (canScrollUp()) {
            if (scrollToTopView == null || scrollToTopView?.visibility != View.VISIBLE) {
                scrollToTopView?.visibility = View.VISIBLE
                EventTracker.reportEventWithParams("ScrollToTop_Button_show", Bundle().apply {
                    putString("page", "daily")
                })
            }
        } else {
            scrollToTopView?.visibility = View.GONE
        }
    }

    /**
     * Becoming visible again with no rows shows the spinner and requests a reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.logDebug("tag_daily", "onHiddenChanged hidden=$hidden")
        if (!hidden && adapter?.itemCount == 0) {
            showLoading()
            dailyViewModel?.setSubscribed(false)
        }
    }

    /**
     * Resumes after the first apply the same empty-list reload as onHiddenChanged.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("tag_daily", "onResume")
        if (firstResumePending) {
            firstResumePending = false
            return
        }
        if (adapter?.itemCount == 0) {
            showLoading()
            dailyViewModel?.setSubscribed(false)
        }
    }
}
