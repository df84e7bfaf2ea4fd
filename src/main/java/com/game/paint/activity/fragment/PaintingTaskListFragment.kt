/*
 * Shows one paged list of painting tasks, loading, refreshing and opening them. In gallery mode,
 * onCreate observes the view model's task list, and each emission goes to onDataChanged. That
 * method builds the adapter once and passes the PagedList to PaintingTaskHelper. Its
 * ListLoadCallback tags the briefs, submits them to the adapter and switches between the list and
 * empty views. Taps open either TaskDetailActivity or PaintingTaskActivity and report analytics.
 * Pull-to-refresh goes to the model, the adapter's status callback ends the refresh animation, and
 * EventBus change events patch single rows in place.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import app.daily.PaintingListFactory
import app.daily.PaintingTaskBaseAdapter
import app.daily.TaskClickListener
import event.PaintingTaskChangeEvent
import app.paging.PageKeyedDataSourceInfo
import app.paging.PaintingTaskDataSource
import app.paint.viewmodel.PaintingTaskListFactory
import app.paint.viewmodel.PaintingTaskListViewModel
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.activity.TaskDetailActivity
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.applyTag
import com.game.paint.data.copyBriefFrom
import com.game.paint.datastore.UserClickTaskCache
import com.game.paint.manager.CollectState
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.TaskCacheManager
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.tracking.EventTracker
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.view.ListNoDataItemView
import com.paint.by.number.coloring.book.R
import com.safedk.android.utils.Logger
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Instances come from create, which puts only the from and index values into the arguments bundle.
 */
class PaintingTaskListFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: PaintingTaskBaseAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var loadingView: ProgressBar? = null
    private var emptyView: ListNoDataItemView? = null
    private var container: ViewGroup? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var highlightAreaListener: ((newState: Boolean) -> Unit)? = null
    private var completeListener: (() -> Unit)? = null
    private lateinit var model : PaintingTaskListViewModel
    private var scrollIndex: Int? = null
    private var listener: LocalTaskListFragment.ScrollCallback? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Holds the last non-empty list handed to PaintingTaskHelper. An empty result does not clear
     * it, so updateListState keeps choosing the list view once any rows have arrived.
     */
    private var pagedList: PagedList<PaintingTaskBrief>? = null
    /**
     * Holds the tapped item view, kept only until the next gotoTaskDetail so that call can build a
     * shared-element transition from it.
     */
    private var transitionView: View? = null
    private var from = ""
    private var index = -1

    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Holds the latest adapter status; refresh() does nothing while it is LOADING, so
     * pull-to-refresh cannot overlap a load.
     */
    private var loadStatus = Status.SUCCESS

    /**
     * Receives adapter load states and ends the refresh animation. SUCCESS ends it normally, ERROR
     * ends it as failed, and LOADING leaves it running.
     */
    private val loadCallback = object : PaintingTaskBaseAdapter.StatusCallback {
        override fun onStatusChanged(status: Status) {
            loadStatus = status
            when (status) {
                Status.LOADING -> {}
                Status.SUCCESS -> {
                    refreshLayout?.finishRefresh()
                }
                Status.ERROR -> {
                    refreshLayout?.finishRefresh(false)
                }
            }
        }
    }

    private val galleryFrom: String
        get() = GALLERY

    val taskListKey: String?
        get() = arguments?.getString(TASK_LIST_KEY)

    val categoryKey: String?
        get() = arguments?.getString(TASK_CATEGORY_KEY)

    /**
     * This is true when the from argument is missing, because onCreate then falls back to GALLERY.
     */
    val isGalleryFrom: Boolean
        get() = from == galleryFrom

    private val taskClickListener = object : TaskClickListener {
        override fun onPointerMove(x: Float, y: Float) {
        }

        // Tasks with Done status open TaskDetailActivity without a transition, and every other
        // status goes through gotoTaskDetail. Analytics are sent after the screen is launched.
        override fun onTaskClick(task: PaintingTaskBrief, position: Int, view: View?) {
            transitionView = view
            if (task.executeStatus == ExecuteStatus.Done) {
                transitionView = null
                onTaskInProcess(task.id, task)
            } else {
                openTaskDetail(task)
            }

            val highestSubScript = task.displaySubScript
            // Maps the subscript to a badge label, for example -1 gives "new", 0 gives "empty", 3
            // gives "special" and 2 gives "2".
            val hasBadge = when(highestSubScript) {
                -1 -> "new"
                0 -> "empty"
                3 -> "special"
                else -> highestSubScript.toString()
            }
            val eventName = "Image_onClick"
            val eventParams = Bundle()
            eventParams.putString("from", from)
            EventTracker.reportEventWithParams(eventName, eventParams)

            // The per-task click counter is increased before the category check below, so it still
            // grows when categoryKey is null and the event is not sent.
            val count = UserClickTaskCache.increment(task.id, "Gallery_$eventName").toString()
            val clickEventName = "Gallery_$eventName"
            val clickEventParams = Bundle()
            // With no category argument this returns early, which skips the click event, the push
            // event and the ReportHelper call.
            val clickCategory = categoryKey ?: return
            clickEventParams.putString("category", clickCategory)
            clickEventParams.putString("cardName", task.id)
            clickEventParams.putString("tag", hasBadge)
            clickEventParams.putString("count", count)
            EventTracker.reportEventWithParams(clickEventName, clickEventParams)
            EventTracker.incrementTaskSecond(task.id)

            // 统计推送
            val skipRefresh = PaintingTaskListContainerFragment.skipRefresh
            // Runs only when the container fragment's skipRefresh flag is set; the push id comes
            // from its selectedCategory.
            if (skipRefresh) {
                val eventParams = Bundle()
                eventParams.putString("push_id", PaintingTaskListContainerFragment.selectedCategory)
                val category = categoryKey ?: return
                eventParams.putString("category", category)
                EventTracker.reportEventWithParams(
                    "Push_GalleryImage_onClick", eventParams
                )
            }
            ReportHelper.report(ReportHelper.ReportContent.TokenLibraryTaskClick)
        }

        // Cancelling from an item reloads the task list from the model.
        override fun onCancel() {
            model.refreshTasks()
        }

        private fun onTaskInProcess(taskId: String, brief: PaintingTaskBrief) {
            LogUtils.logDebug("tag_ad", "Task $taskId is in processing.")
            // requireActivity would throw once the fragment is detached, so the launch is dropped
            // instead.
            if (!isAdded) {
                return
            }
            startActivityLogged(
                this@PaintingTaskListFragment,
                TaskDetailActivity.createIntent(requireActivity(), brief.id, brief, "app_task_detail_dialog")
            )
        }

        private fun startActivityLogged(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }


    private fun gotoTaskDetail(brief: PaintingTaskBrief) {
        // Launching onto a finishing or destroyed activity, or from a removed fragment, is skipped
        // entirely.
        if (!isAdded || isRemoving || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }

        val tView = transitionView
        LogUtils.logDebug("tag_ad", "gotoTaskDetail $brief $tView")

        // Scene transition options are built only when a view was recorded. The view gets the
        // transition name from resources and is paired with it; otherwise options stays null and
        // the launch has no shared-element animation.
        val options = tView?.let {
            val view = it
            val transitionName = getString(R.string.recycler_view_transition).also {
                view.transitionName = it
            }
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(),
                Pair(view, transitionName)
            )
        }

        // Clearing the view here stops a later launch from animating from a stale, possibly
        // recycled item view.
        transitionView = null

        val intent = PaintingTaskActivity.createIntent(
            requireActivity(),
            brief, galleryFrom,
            moduleKey = brief.moduleKey,
            subjectKey = categoryKey,
            realFrom = brief.realFrom
        )

        LogUtils.logDebug("tag_ad", "startActivity $brief")
        // The launch goes through the result launcher so that the finished activity's result
        // reaches onActivityResult. The launcher is registered in onCreate.
        activityResultLauncher?.launch(intent, options)
    }

    private fun openTaskDetail(brief: PaintingTaskBrief) {
        gotoTaskDetail(brief)
    }

    /**
     * Handles each task-list Resource. LOADING shows the spinner, SUCCESS fills the adapter, a
     * null result is ignored, and any other status re-evaluates the empty state.
     */
    private fun onDataChanged(result: Resource<PagedList<PaintingTaskBrief>>?) {
        val status = result?.status
        val message = result?.message
        val data = result?.data?.size
        LogUtils.logDebug("tag_gallery", "onChange, status: $status, message: $message, data: $data")

        when (result?.status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                // The cache counts as valid only when TaskCacheManager reports exactly 1 for this
                // list key, where a missing key becomes "". setupAdapter acts only the first time,
                // so that choice holds for the fragment's whole lifetime.
                setupAdapter(TaskCacheManager.getTaskListCount(taskListKey ?: "") == 1)
                val list = result?.data
                // An empty or null page does not replace pagedList, so the shown state depends on
                // whatever list came before.
                if (list.isNullOrEmpty()) {
                    updateListState()
                } else {
                    pagedList = list
                    // Requests page 1 of the brief details. Rows reach the adapter only from
                    // ListLoadCallback.onSuccess, after this completes.
                    PaintingTaskHelper.retrievePagedTaskBriefs(
                        list, 1, isGalleryFrom,
                        ListLoadCallback(
                            this,
                            list
                        )
                    )
                }
            }
            null -> {}
            else -> {
                updateListState()
            }
        }
    }

    /**
     * Only logs page events whose list key matches this fragment's list.
     */
    private fun onTaskDataChanged(s:String, f: PageKeyedDataSourceInfo) {
        if (f.listKey == s) {
            LogUtils.logVerbose("tag_gallery", "onChange data=$f")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultLauncher()
        // The list key is captured once here and reused by the page-event observer below.
        var listKey = taskListKey?:""

        // A fragment created without an attached activity fails here with an exception.
        val activity = activity ?: throw Exception("Invalid Activity")
        from = arguments?.getString(FROM_KEY) ?: GALLERY
        // Bundle.getInt returns 0 for a missing key, so -1 results only when the arguments bundle
        // itself is null.
        index = arguments?.getInt(INDEX_KEY) ?: -1
        fragmentManager = parentFragmentManager

        val listName = taskListKey ?: ""
        val factory = PaintingTaskListFactory(
            activity.application, listName, from, false
        )
        // The view model is scoped to this fragment through the factory, which gets the list name
        // and from value.
        model = ViewModelProvider(this, factory)[PaintingTaskListViewModel::class.java]

        val isGallery = from == GALLERY
        // Only the gallery source observes the task list; for any other from value, no data flows
        // through onDataChanged.
        if (isGallery) {
            model.getTaskList().observe(this) {
                onDataChanged(it)
            }
        }

        PaintingTaskDataSource.pageEvents.observe(this) { f ->
            onTaskDataChanged(listKey.toString(), f)
        }
        // When the adapter shows no items yet, the model is told the list is visible.
        if ((adapter?.itemCount ?: 0) == 0) {
            model.updateVisibility(true)
        }
    }

    override fun isEventRegistrationEnabled() = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_painting_task_list_with_refresh, container, false)
    }

    /**
     * Only the adapter reference is detached from the view; the adapter itself lives until
     * onDestroy and is reattached in onViewCreated.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * The adapter is released only when the fragment itself is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter?.release()
    }

    /**
     * Finds the changed task by id in the adapter's current list, copies the new brief fields into
     * it, and redraws only that row. An unknown id gives -1 and changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintingTaskChangeEvent(event: PaintingTaskChangeEvent) {
        val taskId = event.taskId
        LogUtils.logDebug("tag_data", "onPaintingTaskChangeEvent taskId=$taskId, executeStatus="
                + "${event.brief?.executeStatus}, executeStatus=${event.brief?.percentage}")
        val list = adapter?.currentList ?: arrayListOf()
        val index = list.indexOfFirst {
            it.id == event.taskId
        }
        if (index in 0..(list.size-1)) {
            val brief = list[index]
            brief.copyBriefFrom(event.brief)
            adapter?.notifyItemChanged(index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_painting_task_list)
        container = view.findViewById(R.id.cl_container)
        // On view re-creation, an adapter that survived from before is reattached with a fresh
        // layout manager.
        adapter?.let {
            layoutManager = it.createLayoutManager(it, isGalleryFrom, false)
            recyclerView?.adapter = it
            recyclerView?.layoutManager = layoutManager
        }

        // Pull-to-refresh is wired only in gallery mode, and load-more is turned off because
        // paging feeds the rows.
        if (isGalleryFrom) {
            refreshLayout= view.findViewById(R.id.refresh_layout)
            refreshLayout?.setEnableLoadMore(false)
            refreshLayout?.setEnableAutoLoadMore(false)
            refreshLayout?.setEnableOverScrollBounce(false)
            refreshLayout?.setOnRefreshListener {
                onRefresh(it)
            }
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                listener?.onScrolled2()
            }
        })

        loadingView = view.findViewById(R.id.loading)

        emptyView = view.findViewById(R.id.empty)
        // The empty view's button starts a refresh through the refresh layout instead of calling
        // the model directly.
        emptyView?.setButtonOnClickListener {
            onEmptyButtonClick(it)
        }
    }

    private fun onRefresh(it: RefreshLayout) {
        model.refreshTasks()
        EventTracker.reportEventWithParams("NoData_Refresh_onCreate")
    }

    private fun onEmptyButtonClick(view: View?) {
        refreshLayout?.autoRefresh()
    }

    private fun registerResultLauncher() {
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResult(it)
            }
    }

    /**
     * Shows a toast only for RESULT_OK results whose intent carries a non-empty unlock message;
     * every other result is ignored.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val data = result.data ?: return
        val message = data.getStringExtra("extra_unlock_toast_message")?: ""
        if (TextUtils.isEmpty(message)) {
            return
        }
        ToastUtils.makeText(requireActivity().applicationContext, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Hides the list and spinner, ends any refresh as successful, and sends an analytics event
     * each time the empty state is shown.
     */
    private fun showEmpty() {
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        refreshLayout?.finishRefresh(true)
        EventTracker.reportEventWithParams(
            "MyWorks_StartNow_onCreate", Bundle().apply {
                putString("from", "gallery")
            }
        )
    }

    private fun showLoading() {
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        // The spinner appears only when the adapter has no rows, so a reload over existing rows
        // keeps them visible.
        if (adapter?.itemCount ?: 0 == 0) {
            loadingView?.visibility = View.VISIBLE
        }
    }

    private fun showList() {
        recyclerView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        // Every switch to the list view jumps back to the first row.
        recyclerView?.scrollToPosition(0)
        refreshLayout?.finishRefresh(true)
        refreshLayout?.isEnabled = true
    }

    /**
     * Starts an animated refresh only while the fragment is visible and no load is in progress.
     */
    fun refresh() {
        if (isVisible && loadStatus !=Status.LOADING) {
            refreshLayout?.autoRefresh()
        }
    }

    fun getScrollIndex(): Int? {
        return scrollIndex
    }

    /**
     * Reports whether the list has scrolled past dy pixels. With an offset of 120 and dy of 0 it
     * returns true; at the top, with offset 0, it returns false. A hidden list always returns
     * false.
     */
    fun canScrollBeyond(dy: Int = 0): Boolean {
        if (recyclerView?.visibility != View.VISIBLE) {
            return false
        }
        return recyclerView?.computeVerticalScrollOffset()?: 0 > dy
    }

    /**
     * Builds the adapter only once. A valid cache gives a local list, and otherwise a brief list
     * tied to taskListKey. It then attaches the click and load callbacks and installs the adapter
     * and layout manager on the view if one exists.
     */
    private fun setupAdapter(cacheValid: Boolean) {
        if (adapter != null) return
        if (cacheValid) {
            adapter = PaintingListFactory.createLocalList(
                GameApplication.getInstance(),
                0, this, true)
        } else {
            adapter = PaintingListFactory.createBriefList(
                GameApplication.getInstance(), 0, taskListKey,
                this, true
            )
        }
        adapter?.let {
            layoutManager = it.createLayoutManager(it, isGalleryFrom, false)
            it.setTaskClickListener(taskClickListener)
            it.setLoadCallback(loadCallback)
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager
    }

    /**
     * Scrolls to the task named in the arguments, then removes that key so the jump happens at
     * most once, even when the id is not found.
     */
    private fun scrollToMovedTask(list: List<PaintingTaskBrief>) {
        val arguments = arguments ?: return
        val moveTo = arguments.getString("app_key_move_to_task_key", "")
        if (moveTo.isNotEmpty()) {
            val index = list.indexOfFirst {
                it.id == moveTo
            }
            if (index != -1) {
                recyclerView?.scrollToPosition(index)
            }
            arguments.remove("app_key_move_to_task_key")
        }
    }

    fun scrollToTop(){
        recyclerView?.scrollToPosition(0)
    }

    fun setHighlightAreaListener(highlightAreaListener: (Boolean) -> Unit) {
        this.highlightAreaListener = highlightAreaListener
    }

    fun setCompleteListener(listener: () -> Unit) {
        completeListener = listener
    }

    fun setScrollIndex(scrollIndex: Int) {
        this.scrollIndex = scrollIndex
    }

    fun setScrollIndexValue(it: Int?) {
        scrollIndex = it
    }

    /**
     * Does nothing while detached or being removed. Otherwise it shows the list when pagedList has
     * at least one item and the empty view when it has none.
     */
    private fun updateListState() {
        if (isDetached || isRemoving) {
            return
        }
        val isEmpty = (pagedList?.size ?: 0) <= 0
        if (!isEmpty) {
            showList()
            return
        }
        showEmpty()
    }

    companion object {

        const val TASK_CATEGORY_KEY = "task_category_key"
        const val FROM_KEY = "from"
        const val INDEX_KEY = "index"
        const val GALLERY = "gallery"
        const val TASK_LIST_KEY = "task_list_key"

        /**
         * Stores from and categoryIndex in the arguments bundle; onCreate reads them back, with -1
         * as the default index.
         */
        fun create(from: String, categoryIndex: Int = -1): PaintingTaskListFragment {
            return PaintingTaskListFragment().also {
                val args = Bundle().apply {
                    putString(FROM_KEY, from)
                    putInt(INDEX_KEY, categoryIndex)
                }
                it.arguments = args
            }
        }
    }

    /**
     * Keeps strong references to the fragment and the list for the length of the
     * PaintingTaskHelper request.
     */
    private class ListLoadCallback(
        fragment: PaintingTaskListFragment,
        list: PagedList<PaintingTaskBrief>
    ) : PaintingTaskHelper.ResultCallback<CollectState> {

        private val list: PagedList<PaintingTaskBrief>
        private val fragment: PaintingTaskListFragment

        init {
            this.list = list
            this.fragment = fragment
        }
        /**
         * On failure, no list is submitted, and the view falls back to whatever state pagedList
         * implies.
         */
        override fun onError(error: Throwable) {
            fragment.updateListState()
        }

        /**
         * Tags each brief with the gallery source and category before submitting, then updates the
         * visible state. If the adapter is null, nothing is submitted but the state still updates.
         * The move-to scroll works on a snapshot of the list.
         */
        override fun onSuccess(result: CollectState) {
            fragment.adapter?.let { adapter ->

                for (brief in list) {
                    brief.applyTag(fragment.galleryFrom, fragment.categoryKey)
                }
                adapter.submitList(list)
            }
            fragment.updateListState()
            if (BuildConfig.MOVE_TO_TASK_ENABLED) {
                fragment.scrollToMovedTask(list.snapshot())
            }
        }
    }
}
