/*
 * Shows one page of locally stored painting tasks in a staggered grid, with the page chosen by an
 * integer argument where 0 means in progress and 1 means achieved. On create it builds the list
 * adapter and a view model for that page type and asks the model to refresh. Once the view exists,
 * it observes the model's list and switches between loading, empty and list states. Change events
 * on the main thread either patch the matching item in place or trigger another refresh. Tapping a
 * task opens its detail screen, and the empty state's button opens the home screen.
 */
package com.game.paint.activity.fragment

import app.daily.PaintingListFactory
import app.daily.PaintingTaskBaseAdapter
import app.daily.TaskClickListener
import app.daily.TaskListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.TaskDetailActivity
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.copyBriefFrom
import com.game.paint.manager.resource.Status
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.view.AppLoadingView
import com.game.paint.view.EmptyView
import com.paint.by.number.coloring.book.R
import com.safedk.android.utils.Logger
import event.PaintingTaskChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.paint.viewmodel.PaintingTaskBriefListFactory
import app.paint.viewmodel.PaintingTaskBriefListViewModel

/**
 * Meant to be built through createInstance so the page type argument exists; without it pageType
 * falls back to 0 and the page acts as the in-progress list.
 */
class LocalTaskListFragment : BaseFragment() {

    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: ProgressBar
    private lateinit var emptyView: View
    private var adLoadingView: AppLoadingView? = null
    private lateinit var viewModel: PaintingTaskBriefListViewModel
    private var parentFragmentManager: FragmentManager? = null

    /**
     * Assigned in onCreate and released in onDestroy, so it outlives each view the pager
     * recreates; onViewCreated and the event handler read it and throw if onCreate returned early
     * with no activity.
     */
    lateinit var paintingTaskAdapter: TaskListAdapter
    private var clickedView: View? = null

    /**
     * Invoked on every scroll of the list, whatever the direction or distance.
     */
    var scrollCallback: ScrollCallback? = null
        set(value) {
            field = value
        }

    override val pageLifeMode: PageLifeMode
        get() = PageLifeMode.VIEWPAGER

    override fun isEventRegistrationEnabled(): Boolean {
        return true
    }

    /**
     * Read from the arguments on each access rather than cached, so it always matches what
     * createInstance stored.
     */
    private val pageType: Int
        get() = arguments?.getInt(EXTRA_PAGE_TYPE) ?: 0

    /**
     * Both empty-state resource ids are 0 for any page type other than 0 or 1.
     */
    private val emptyTitleRes: Int
        get() =
            when (pageType) {
                0 -> R.string.empty_message_in_progress_title
                1 -> R.string.empty_message_achieved_title
                else -> 0
            }

    private val emptySubtitleRes: Int
        get() =
            when (pageType) {
                0 -> R.string.empty_message_in_progress_subtitle
                1 -> R.string.empty_message_achieved_subtitle
                else -> 0
            }

    /**
     * Sent as the "from" parameter of the empty-state and start-now analytics events; other page
     * types send an empty string.
     */
    private val pageStatusLabel: String
        get() =
            when (pageType) {
                0 -> "in progress"
                1 -> "achieved"
                else -> ""
            }

    /**
     * Only touches the optional view found as loading_ad, and does nothing while it is still null
     * before onViewCreated.
     */
    private fun setLoadingVisible(visible: Boolean) {
        adLoadingView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Each state helper leaves exactly one of list, spinner and empty view visible; this one also
     * reports an event every time the observer lands on an empty result.
     */
    private fun showEmptyState() {
        recyclerView.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        EventTracker.EventReporter.reportEventWithParams(
            "MyWorks_StartNow_onCreate",
            Bundle().apply {
                putString("from", pageStatusLabel)
            },
        )
    }

    private fun showLoadingState() {
        recyclerView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    private fun showListState() {
        recyclerView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    /**
     * A tap records the tapped view, opens the task's detail screen and reports the task id as the
     * card name.
     */
    private val taskClickListener = object :
        TaskClickListener {
        override fun onPointerMove(x: Float, y: Float) {
        }

        override fun onTaskClick(brief: PaintingTaskBrief, position: Int, view: View?) {
            clickedView = view
            openTaskDetail(brief)
            EventTracker.EventReporter.reportEventWithParams(
                "MyWorks_onClick",
                Bundle().apply {
                    putString("cardName", brief.id)
                },
            )
        }
    }

    /**
     * Calls requireActivity, which throws if the fragment is no longer attached when the tap
     * arrives.
     */
    fun openTaskDetail(brief: PaintingTaskBrief) {
        safeStartActivity(
            this,
            TaskDetailActivity.createIntent(requireActivity(), brief.id, brief, TAG_TASK_DETAIL_DIALOG)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return
        parentFragmentManager = getParentFragmentManager()
        paintingTaskAdapter = PaintingListFactory.createTaskList(activity.applicationContext, false).also {
            it.setTaskClickListener(taskClickListener)
            it.setActionListener(object : TaskListAdapter.TaskActionListener {
                override fun onCreateClicked() {
                    openHome()
                }
            })
            it.setGridSize(emptyTitleRes, emptySubtitleRes)
        }

        val factory = PaintingTaskBriefListFactory(activity.application, pageType)
        // The model is scoped to this fragment, so it is kept across configuration changes, yet
        // refresh still runs on every onCreate.
        viewModel = ViewModelProvider(this, factory)
            .get(PaintingTaskBriefListViewModel::class.java)
        viewModel.refresh()

        EventTracker.EventReporter.reportEventWithParams("MyWorks_onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_painting_task_list, container, false)

    override fun onDestroy() {
        super.onDestroy()
        paintingTaskAdapter.release()
    }

    /**
     * Runs on the main thread because it changes adapter items and notifies the list. For ids [a,
     * b, c], an event for b finds index 1, copies the new brief into that item and redraws only
     * row 1; an event for d finds no match and reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintingTaskChangeEvent(event: PaintingTaskChangeEvent) {
        LogUtils.logDebug(
            "tag_data",
            "onPaintingTaskChangeEvent taskId=${event.taskId}, executeStatus=${event.brief?.executeStatus}, " +
                    "executeStatus=${event.brief?.percentage}"
        )
        var taskIndex: Int? = null
        // A null adapter list counts as empty, so any event then ends in a refresh.
        val currentList = paintingTaskAdapter.currentList ?: mutableListOf()
        for (i in 0 until currentList.size) {
            if (currentList[i].id == event.taskId) {
                taskIndex = i
                break
            }
        }
        // find item to update
        if (taskIndex != null && taskIndex >= 0 && taskIndex < currentList.size) {
            val task = currentList[taskIndex]
            task.copyBriefFrom(event.brief)
            paintingTaskAdapter.notifyItemChanged(taskIndex)
        }
        if (taskIndex == null || taskIndex < 0) {
            // task is not in the list, reload it
            viewModel.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // Keeps the ad loading view from still showing when the page comes back.
        setLoadingVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adLoadingView = view.findViewById(R.id.loading_ad)
        recyclerView = view.findViewById(R.id.rv_painting_task_list)
        // Hidden until the observer picks a state from the first result.
        recyclerView.visibility = View.GONE
        recyclerView.adapter = paintingTaskAdapter

        val value = resources.getInteger(R.integer.recyclerview_spanCount)
        // Tablets get half the configured span count by integer division, e.g. 4 gives 2 and 3
        // gives 1.
        val newValue = if (PaintingTaskBaseAdapter.isTablet()) value / 2 else value
        layoutManager = StaggeredGridLayoutManager(newValue, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollCallback?.onScrolled2()
                }
            }
        )

        loadingView = view.findViewById(R.id.loading)

        emptyView = view.findViewById(R.id.empty)
        // Only an EmptyView gets its texts and button wired; any other view is just shown or
        // hidden.
        if (emptyView is EmptyView) {
            val emptyView = emptyView as EmptyView
            emptyView.bind(emptyTitleRes, emptySubtitleRes)
            emptyView.setButtonOnClickListener(
                View.OnClickListener {
                    openHome()
                }
            )
        }
        // Observed with the view as owner, so each new view gets the latest result once it is
        // started, after the lateinit views the state helpers use have been set above.
        viewModel.getList().observe(viewLifecycleOwner) { resource ->
            resource ?: return@observe
            // A null resource or status leaves the current state untouched.
            val status = resource.status ?: return@observe
            when (status) {
                Status.LOADING -> {
                    showLoadingState()
                    // Returns before the item count check so the spinner is not replaced by the
                    // empty or list state.
                    return@observe
                }

                Status.SUCCESS -> {
                    // A success with no shown list keeps the tasks already in the adapter.
                    resource.data?.shownList?.let { paintingTaskAdapter.setTasks(it) }
                }

                else -> {
                }

            }
            // Other statuses also end here, so after an error the page shows whatever the adapter
            // already held, e.g. an earlier list stays visible.
            if (paintingTaskAdapter.itemCount == 0) {
                showEmptyState()
            } else {
                showListState()
            }
        }
    }

    /**
     * Returns false before the view exists or while the list is hidden; the default offset of 0
     * means any scroll away from the top counts.
     */
    fun hasScrolledPast(offset: Int = 0): Boolean {
        if (!::recyclerView.isInitialized) return false
        if (recyclerView.visibility != View.VISIBLE) return false
        return recyclerView.computeVerticalScrollOffset() > offset
    }

    private fun openHome() {
        val activity = activity ?: return
        // Sets the shared flag before the home screen starts so it is already set when that screen
        // reads it.
        PaintingTaskListContainerFragment.fromMyWork = true
        safeStartActivity(this, HomeActivity.createIntent(activity, ""))
        EventTracker.EventReporter.reportEventWithParams(
            "MyWorks_StartNow_onClick",
            Bundle().apply {
                putString("from", pageStatusLabel)
            },
        )
    }

    fun scrollToTop() {
        // Does nothing before the view is created.
        if (!::recyclerView.isInitialized) return
        recyclerView.scrollToPosition(0)
    }

    interface ScrollCallback {
        fun onScrolled2()
    }

    companion object {
        /**
         * The page type goes into the arguments, which the framework restores when it recreates
         * the fragment.
         */
        fun createInstance(
            pageType: Int
        ): LocalTaskListFragment {
            return LocalTaskListFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_PAGE_TYPE, pageType)
                }
            }
        }

        // Logs the call and starts the activity, skipping a null intent
        @JvmStatic
        fun safeStartActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // Fragment.startActivity throws if the fragment is not attached to an activity.
            fragment.startActivity(intent)
        }

        /**
         * Argument key for the page type, and the tag passed with each detail screen intent.
         */
        private const val EXTRA_PAGE_TYPE = "app_extra_page_type"
        private const val TAG_TASK_DETAIL_DIALOG = "app_task_detail_dialog"
    }
}
