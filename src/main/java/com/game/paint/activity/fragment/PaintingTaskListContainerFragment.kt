/*
 * Hosts the painting library screen: a collapsing app bar over a tab strip, and a ViewPager with
 * one PaintingTaskListFragment per task category. onViewCreated binds the views, builds
 * CategoryPagerAdapter and subscribes to TaskListViewModel's category LiveData. A successful load
 * flows through onCategoriesLoaded and applyCategories into the tabs, the adapter and the selected
 * page, and reportDefaultCategory then sends analytics once the main queue is idle. The companion
 * object keeps the chosen category and the entry-source flags across fragment instances. A
 * process-wide lifecycle observer refreshes the visible list on return to the foreground at most
 * every thirty minutes, and a one-second timer measures time on screen between resume and pause.
 */
package com.game.paint.activity.fragment

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.TaskDispatcher
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.DailyPaintingLimiter
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.tasklist.TaskCategory
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import com.game.paint.utils.PermissionUtils
import com.game.paint.view.CustomViewPager
import com.game.paint.widget.CustomTabLayout
import com.game.paint.widget.TabItem2
import com.paint.by.number.coloring.book.R
import app.attribution.AttributionHelper
import app.paint.viewmodel.TaskListViewModel
import app.popview.FragmentPopViewsContainer
import ui.popview.PermissionAction
import ad.control.AdSpace
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PaintingTaskListContainerFragment : BaseMainFragment() {

    /**
     * Process-wide state shared by every instance and kept when the fragment is recreated.
     * defaultCategoryIndex uses -1 to mean no category chosen yet, and onPageSelected overwrites
     * it so the last viewed tab is restored. The from* flags are each consumed once by
     * reportDefaultCategory, and firstOpenReported limits the first-open event to once per
     * process.
     */
    companion object {
        var firstOpenReported: Boolean = false
        var fromPush: Boolean = false
        var fromHonor: Boolean = false
        var fromMyWork: Boolean = false
        var skipRefresh: Boolean = false
        var currentPageIndex: Int = 0
        const val notificationRequestCode = 1001
        var defaultCategoryIndex: Int = -1
        var selectedCategory: String = ""
    }

    private var categories: List<TaskCategory>? = null
    var pageScrollListener: ((Boolean) -> Unit)? = null
    var appBarLayout: AppBarLayout? = null
    var viewPager: ViewPager? = null
    var pagerAdapter: CategoryPagerAdapter? = null
    var coordinatorLayout: CoordinatorLayout? = null
    var topContainer: ConstraintLayout? = null
    var tabLayout: CustomTabLayout? = null
    var scrollToTopButton: AppCompatImageView? = null
    var taskViewModel: TaskListViewModel? = null
    private var paused: Boolean = false
    var loadingView: View? = null
    var bannerPager: ViewPager2? = null
    /**
     * Handle of the fetchPaintingTaskBrief subscription, disposed in onDestroyView.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Last AppBarLayout offset: 0 when fully expanded, down to minus totalScrollRange when fully
     * collapsed.
     */
    private var verticalOffset: Int = 0
    /**
     * Per-instance guard so reportDefaultCategory sends its events once, even if applyCategories
     * runs again after a reload.
     */
    private var defaultCategoryReported = false
    private var scopeJob: Job? = null
    var startTimeMillis: Long = 0
    var initialLoadDone: Boolean = false
    private var elapsedSeconds = 0
    private var cardName = ""
    private var pageTracker: AdSpace? = null
    /**
     * Counts seconds on screen. The countdown is given Long.MAX_VALUE, so it never ends on its
     * own, and each one-second tick adds to elapsedSeconds. onPause cancels it and calls onFinish
     * by hand to report and reset the total, and onResume starts it again, so a visit of about 200
     * seconds reports a total near "200".
     */
    val timer: CountDownTimer by lazy {
        object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                elapsedSeconds += 1
            }

            override fun onFinish() {
                val params = Bundle()
                params.putString("total", elapsedSeconds.toString())
                params.putString("cardName", cardName)
                EventTracker.reportEventWithParams(
                    "library_page_duration",
                    params
                )
                // Reset so the next resume counts from zero.
                elapsedSeconds = 0
            }
        }
    }
    /**
     * True once the app bar has scrolled its full range; only onOffsetChanged updates it.
     */
    private var appBarCollapsed: Boolean = false
    /**
     * Makes the first refreshIfStale call refresh regardless of the stored time; that call clears
     * it.
     */
    private var forceRefresh = true
    private val lastRefreshTimeKey = "last_refresh_time"
    private val refreshIntervalMillis = 30 * 60 * 1000L // 30 分钟刷新

    override val moduleName: String
        get() = "com.game.paint.flavor.module.PaintTaskContainerModule"

    /**
     * PermissionAction queued through TaskDispatcher for notification permission. Its rationale
     * check allows a request at most once per month-and-day key.
     */
    private class NotificationPermissionRequester(
        private val activity: FragmentActivity
    ) : PermissionAction {

        /**
         * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). On older
         * versions the array stays empty and nothing is requested.
         */
        val permissions: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                arrayOf()
            }

        override val requestCode: Int = 100

        /**
         * Opens the system dialog with notificationRequestCode and records today's key, so
         * shouldShowRationale turns false for the rest of the day. It then always advances the
         * pop-view queue so later pop views are not held up, even when nothing was requested.
         */
        override fun requestPermission() {
            if (permissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    notificationRequestCode
                )
                MiscPrefs.putString(
                    activity,
                    "PalGames_prefRequestNotificationPermissionDate",
                    formatTodayKey()
                )
            }
            TaskDispatcher
                .popViewQueue()
                .next()
        }

        /**
         * Returns true only when all of these hold: the app has run at least 10 seconds, no
         * request was recorded under today's key, and on Android 13+ the permission is still
         * missing. Below Android 13 it is always false.
         */
        override fun shouldShowRationale(hadPermissionBefore: Boolean): Boolean {
            if (AppUtils.appRunSeconds < 10) return false
            val lastRequestDate: String? = MiscPrefs.getString(
                activity,
                "PalGames_prefRequestNotificationPermissionDate"
            )
            if (lastRequestDate == formatTodayKey()) {
                return false
            }
            return if (permissions.isNotEmpty()) {
                !PermissionUtils.hasPermissions(activity, *permissions)
            } else {
                false
            }
        }

        /**
         * Builds a month_day key with a 1-based month, e.g. 5 March gives "3_5".
         */
        fun formatTodayKey(): String {
            val calendar = java.util.Calendar.getInstance()
            return "${calendar.get(java.util.Calendar.MONTH) + 1}_${
                calendar.get(java.util.Calendar.DAY_OF_MONTH)
            }"
        }
    }

    /**
     * Hands the requester to TaskDispatcher inside a container that holds the fragment by
     * WeakReference, so the queue does not keep a destroyed fragment alive. It returns silently
     * when the fragment is detached.
     */
    private fun requestNotificationPermission() {
        val activityNonNull = getActivity() ?: return
        val tasks: MutableList<PermissionAction> = mutableListOf()
        val requester = NotificationPermissionRequester(activityNonNull)
        tasks.add(requester)
        TaskDispatcher.showPopViews(
            FragmentPopViewsContainer(
                WeakReference(this)
            ),
            tasks
        )
    }

    /**
     * Returns true when the app bar has been pushed up by at least the top container's height; a
     * missing container counts as 0, so any offset qualifies. Otherwise it defers to the current
     * page's canScrollBeyond, and a page that is not a PaintingTaskListFragment gives false. The
     * result drives the scroll-to-top button's visibility.
     */
    private fun isScrolledToTop(): Boolean {
        val absOffset = abs(verticalOffset)
        if (absOffset >= (topContainer?.height ?: 0)) {
            return true
        }
        val fragment: Any? =
            pagerAdapter?.getItem(viewPager?.currentItem ?: 0)
        return (fragment as? PaintingTaskListFragment)?.canScrollBeyond() == true
    }

    /**
     * Called on every AppBarLayout offset change. It stores the offset for isScrolledToTop,
     * updates the button, and tracks collapse by comparing the absolute offset with
     * totalScrollRange; e.g. an offset of -240 with a range of 240 counts as collapsed.
     */
    fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        this.verticalOffset = verticalOffset
        updateScrollButton()
        val collapsed = abs(verticalOffset) >= (this.appBarLayout?.totalScrollRange ?: 0)
        if (this.appBarCollapsed != collapsed) {
            this.appBarCollapsed = collapsed
        }
    }

    /**
     * Expands the app bar and scrolls the current list to the top via bindLayout, then logs the
     * click.
     */
    fun onScrollToTopClicked(view: View) {
        bindLayout()
        val bundle = Bundle()
        bundle.putString("page", "gallery")
        EventTracker.reportEventWithParams("ScrollToTop_Button_onClick", bundle)
    }

    /**
     * Forwarded from the adapter's highlight-area listener. It notifies pageScrollListener first,
     * then changes ViewPager swiping through setPageScrollEnabled.
     */
    fun onPageScrollLockRequested(enabled: Boolean) {
        this.pageScrollListener?.invoke(enabled)
        setPageScrollEnabled(enabled)
    }

    fun noOp() {}

    /**
     * Observer for the category LiveData. Only SUCCESS replaces categories and rebuilds the UI;
     * other statuses are only logged, so a loading or failed result leaves the current tabs in
     * place. A success with null data sets categories to null, and applyCategories then returns
     * early.
     */
    fun onCategoriesLoaded(item: Resource<List<TaskCategory>>) {
        val status = item.status
        val message = item.message
        val data = item.data
        LogUtils.logDebug(
            "tag_gallery",
            "taskCategory item.status=$status, item.message=$message, item.data=$data"
        )
        if (status == null) return
        if (status == Status.SUCCESS) {
            this.categories = item.data?.toList()?.toList()
            applyCategories()
        }
    }

    /**
     * Shows the button when isScrolledToTop is true. The show event is logged only on the change
     * to VISIBLE, so repeated offset callbacks do not log it again.
     */
    private fun updateScrollButton() {
        if (isScrolledToTop()) {
            if (this.scrollToTopButton?.visibility != View.VISIBLE) {
                this.scrollToTopButton?.visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putString("page", "gallery")
                EventTracker.reportEventWithParams("ScrollToTop_Button_show", bundle)
            }
        } else {
            this.scrollToTopButton?.visibility = View.GONE
        }
    }

    /**
     * Refreshes the current page when forced or when at least refreshIntervalMillis has passed
     * since the stored time; e.g. a last refresh 20 minutes ago does nothing, while one 31 minutes
     * ago triggers a refresh. The stored time only advances when a refresh actually runs.
     */
    fun refreshIfStale() {
        val lastRefreshTime = MiscPrefs.getLong(lastRefreshTimeKey, 0L)
        val now = System.currentTimeMillis()
        if (forceRefresh || now - lastRefreshTime >= refreshIntervalMillis) {
            bindLayout()
            val fragment = pagerAdapter?.getItem(viewPager?.currentItem ?: 0) as? PaintingTaskListFragment
            fragment?.refresh()
            MiscPrefs.putLong(lastRefreshTimeKey, now)
        }
        // Cleared whether or not the refresh ran, so only the first call is forced.
        forceRefresh = false
    }

    /**
     * Returns the index of the first category whose key matches the stored default key; e.g. keys
     * [a, b, c] with a stored "b" give 1. No activity, no stored key, no categories or no match
     * all give 0.
     */
    fun findDefaultCategoryIndex(): Int {
        val activity = getActivity() ?: return 0
        val defaultCategoryKey =
            MiscPrefs.getString(activity, "PalGames_prefDefaultTaskListKey")
        if (!TextUtils.isEmpty(defaultCategoryKey)) {
            categories?.forEachIndexed { index, item ->
                if (defaultCategoryKey == item.key) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Applies loaded categories in a set order: tabs first so the adapter gets attached to the
     * pager, then the adapter data, then the selection. The default index is resolved only while
     * it is still -1, so a category chosen earlier survives reloads and recreation. The idle
     * handler returns false, so it runs once, when the main queue next has no pending work.
     */
    fun applyCategories() {
        val list = this.categories ?: return
        this.loadingView?.visibility = View.GONE
        setupTabs(list)
        pagerAdapter?.setTaskCategories(list)
        viewPager?.adapter?.notifyDataSetChanged()
        if (defaultCategoryIndex == -1) {
            defaultCategoryIndex = findDefaultCategoryIndex()
        }
        selectTab(defaultCategoryIndex)
        val queue = Looper.myQueue()
        queue.addIdleHandler {
            reportDefaultCategory()
            initialLoadDone = true
            return@addIdleHandler false
        }
    }

    fun hideBanner() {
        bannerPager?.visibility = View.GONE
    }

    /**
     * Binds the banner pager and hides it at once; the activity parameter is not used here.
     */
    fun bindBanner(activity: FragmentActivity, rootView: View) {
        this.bannerPager = rootView.findViewById<ViewPager2?>(R.id.banner_pager)
        hideBanner()
    }

    /**
     * Sends category analytics at most once per fragment instance. The event name switches from
     * the default-category variant to the plain category variant when a source flag is set. Flags
     * are checked in the order honor, push, my-work, and only the first one set is consumed. The
     * category is added only when defaultCategoryIndex is in range.
     */
    fun reportDefaultCategory() {
        val activity = getActivity() ?: return
        if (defaultCategoryReported) {
            return
        }
        defaultCategoryReported = true
        var isDefaultCategory = true
        val bundle = Bundle()
        if (defaultCategoryIndex >= 0 && defaultCategoryIndex < (categories?.size ?: 0)) {
            bundle.putString("category", categories?.getOrNull(defaultCategoryIndex)?.key)
        }
        if (fromHonor) {
            fromHonor = false
            isDefaultCategory = false
            bundle.putString("from", "honor")
        } else if (fromPush) {
            fromPush = false
            isDefaultCategory = false
            bundle.putString("from", "push")
        } else if (fromMyWork) {
            fromMyWork = false
            isDefaultCategory = false
            bundle.putString("from", "mywork")
        }
        EventTracker.reportEventWithParams(
            if (isDefaultCategory) {
                "Gallery_DefaultCategory_show"
            } else {
                "Gallery_Category_show"
            },
            bundle
        )
        // First-open event: sent once per process and only when the SDK is already ready. If the
        // SDK is not ready on this pass, this instance does not try again, since
        // defaultCategoryReported is already set.
        if (GameApplication.isSdkReadyValue() && !firstOpenReported) {
            firstOpenReported = true
            var defaultCategory = MiscPrefs.getString(
                activity,
                "PalGames_prefDefaultTaskListKey"
            )
            // With no stored default key, this falls back to the category actually selected, which
            // is null when the index is out of range.
            if (defaultCategory.isNullOrBlank()) {
                defaultCategory = categories?.getOrNull(defaultCategoryIndex)?.key
            }
            val paramBundle = Bundle()
            paramBundle.putString("category", defaultCategory)
            paramBundle.putString(
                "channel",
                TaskCategory.toChannel(AttributionHelper.getInstallChannel())
            )
            EventTracker.reportEventWithParams(
                "FirstOpen_DefaultCategory_onCreate",
                paramBundle
            )
        }
        // Records each category's first show in a persisted string set. The set is copied with
        // toMutableSet before adding to it. The event reuses the bundle built above, so it carries
        // the same category and source.
        lifecycleScope.launch(Dispatchers.Main) {
            if (defaultCategoryIndex >= 0 && defaultCategoryIndex < (categories?.size ?: 0)) {
                val category = categories?.getOrNull(defaultCategoryIndex)?.key
                val firstShowKeys = MiscPrefs.getStringSet(
                    activity.applicationContext,
                    "PalGames_prefCategoryFirstShow"
                ).toMutableSet()
                if (!category.isNullOrEmpty() && !firstShowKeys.contains(category)) {
                    EventTracker.reportEventWithParams(
                        if (isDefaultCategory) {
                            "Gallery_DefaultCategory_First_Show"
                        } else {
                            "Gallery_Category_First_Show"
                        },
                        bundle
                    )
                    firstShowKeys.add(category)
                    MiscPrefs.putStringSet(
                        "PalGames_prefCategoryFirstShow",
                        firstShowKeys
                    )
                }
            }
        }
    }

    /**
     * Builds one TabItem2 per category. The id falls back to the index as a string, and the name
     * is taken for the device's default language. The tab at defaultCategoryIndex starts selected,
     * or tab 0 while that index is -1. The adapter is attached before setupViewPager, so the tab
     * layout binds to a pager that already has one.
     */
    fun setupTabs(tabs: List<TaskCategory>) {
        val firstTab = tabs
        val tabItems = ArrayList<TabItem2>()
        var defaultTabIndex = defaultCategoryIndex
        if (defaultTabIndex == -1) {
            defaultTabIndex = 0
        }
        for (index in firstTab.indices) {
            val item = firstTab.get(index)
            val tabId = item.id ?: index.toString()
            val tabName = item.name?.forLanguage(Locale.getDefault().language).toString()
            val selected = index == defaultTabIndex
            tabItems.add(TabItem2(tabId, tabName, selected))
        }
        if (viewPager?.adapter == null) {
            viewPager?.adapter = pagerAdapter
        }
        this.tabLayout?.setupViewPager(viewPager)
        this.tabLayout?.setTitles(tabItems)
    }

    /**
     * When the task reminder setting is on, stores the device id under taskAutoShowDate if it
     * differs from the stored value. The view is not used, and the activity serves only as an
     * attached check.
     */
    fun syncChannelPreference(view: View) {
        val context = getActivity() ?: return
        with(MiscPrefs) {
            if (getBoolean(taskRemindMeOn)) {
                val lastPaintingDate = getString(taskAutoShowDate)
                if (lastPaintingDate != GameApplication.getDeviceVuid()) {
                    putString(taskAutoShowDate, GameApplication.getDeviceVuid())
                }
            }
        }
    }

    /**
     * Expands the app bar and scrolls the current page's list to the top; a page that is not a
     * PaintingTaskListFragment is left alone.
     */
    override fun bindLayout() {
        this.appBarLayout?.setExpanded(true)
        val fragment = pagerAdapter?.getItem(viewPager?.currentItem ?: 0)
        (fragment as? PaintingTaskListFragment)?.scrollToTop()
    }

    /**
     * Keeps the banner position in the companion object so it outlives this instance; the value is
     * 0 when no banner is bound.
     */
    fun saveCurrentPageIndex() {
        currentPageIndex = bannerPager?.currentItem ?: 0
    }

    /**
     * Runs only inside DailyPaintingLimiter's grace window. nextPaintingTask is called on the io
     * scheduler: a task is emitted as success, null completes empty, and taking longer than 2
     * seconds ends in onError with a timeout. Results arrive on the main thread, and the
     * disposable is kept so onDestroyView can cancel the call.
     */
    fun fetchPaintingTaskBrief() {
        if (!DailyPaintingLimiter.isWithinGrace()) {
            return
        }
        Maybe.create<PaintingTaskBrief> { source ->
            val task = DailyPaintingLimiter.nextPaintingTask()
            if (task != null) {
                source.onSuccess(task)
            } else {
                source.onComplete()
            }
        }.timeout(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MaybeObserver<PaintingTaskBrief> {
                override fun onSubscribe(d: Disposable) {
                    refreshDisposable = d
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onSuccess(paintingTask: PaintingTaskBrief) {
                }
            })
    }

    /**
     * Passes the inverted flag to CustomViewPager, so a call with true calls
     * setPageScrollEnabled(false). A pager that is not a CustomViewPager is left unchanged.
     */
    fun setPageScrollEnabled(enabled: Boolean) {
        val vp = this.viewPager as? CustomViewPager
        vp?.setPageScrollEnabled(!enabled)
    }

    fun selectTab(index: Int) {
        this.tabLayout?.setCurrentItem(index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.reportEventWithParams("Gallery_onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_painting_task_host, container, false)
    }

    /**
     * Removing the observer matters because ProcessLifecycleOwner lives for the whole process and
     * would otherwise keep calling into this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scopeJob != null) {
            scopeJob?.cancel()
        }
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * The pager's adapter is detached before the view is torn down. The pending brief fetch is
     * then disposed and the page tracker stopped.
     */
    override fun onDestroyView() {
        this.viewPager?.adapter = null
        super.onDestroyView()
        refreshDisposable?.dispose()
        pageTracker?.stopTimer()
    }

    /**
     * Calls onFinish directly after cancel because CountDownTimer.cancel does not trigger
     * onFinish; that direct call reports the visit duration and resets the counter.
     */
    override fun onPause() {
        super.onPause()
        pageTracker?.resume()
        saveCurrentPageIndex()
        this.timer.cancel()
        timer.onFinish()
    }

    override fun onResume() {
        super.onResume()
        this.paused = false
        this.timer.start()
        pageTracker?.suspend()
    }

    /**
     * Requests a forced category load when the adapter has no pages yet, e.g. on first start or
     * when earlier loads never succeeded. A null adapter compares unequal to 0, so nothing loads
     * before onViewCreated has built one.
     */
    override fun onStart() {
        super.onStart()
        startTimeMillis = System.currentTimeMillis()
        val activity = getActivity() ?: return
        if (this.pagerAdapter?.count == 0) {
            taskViewModel?.load(activity, true)
        }
    }

    /**
     * Views and the adapter are bound before the LiveData observer is registered, so
     * onCategoriesLoaded finds tabs and pager in place even when data is already cached. Observing
     * with viewLifecycleOwner stops updates once the view is destroyed. The process observer is
     * added last, and adding the same observer again on a recreated view is ignored by the
     * lifecycle registry.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity() ?: return
        requestNotificationPermission()
        this.loadingView = view.findViewById(R.id.loading)
        this.appBarLayout = view.findViewById<AppBarLayout?>(R.id.app_bar)
        this.appBarLayout?.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(
                appBarLayout,
                verticalOffset
            )
        }
        this.scrollToTopButton = view.findViewById(R.id.iv_scroll_to_top)
        this.scrollToTopButton?.setOnClickListener { onScrollToTopClicked(it) }
        this.viewPager = view.findViewById<ViewPager?>(R.id.pager)
        this.pagerAdapter = CategoryPagerAdapter(activity, this.childFragmentManager, this)
        // Only when the build enables it, an argument can name a task key for the adapter to move
        // to.
        if (BuildConfig.MOVE_TO_TASK_ENABLED) {
            val arguments = this.arguments
            val moveToStr: String? = arguments?.getString("app_key_move_to_task_key")
            if (moveToStr != null) {
                pagerAdapter?.moveToTaskKey = moveToStr
            }
        }
        pagerAdapter?.setHighlightAreaListener { onPageScrollLockRequested(it) }
        pagerAdapter?.setCompletionListener { noOp() }
        viewPager?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                // Storing the page in the shared defaultCategoryIndex makes a recreated fragment
                // reopen the same category.
                override fun onPageSelected(position: Int) {
                    defaultCategoryIndex = position
                    updateScrollButton()
                    selectTab(position)
                }
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}
            }
        )
        this.coordinatorLayout = view.findViewById<CoordinatorLayout?>(R.id.cl_container)
        this.topContainer = view.findViewById<ConstraintLayout?>(R.id.cl_top_container)
        this.tabLayout = view.findViewById(R.id.customTabLayout)
        bindBanner(activity, view)
        val viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TaskListViewModel::class.java)
        this.taskViewModel = viewModel
        taskViewModel?.getTaskCategories()?.observe(viewLifecycleOwner) { onCategoriesLoaded(it) }
        fetchPaintingTaskBrief()
        syncChannelPreference(view)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Reacts to the whole app coming to the foreground, not to this fragment alone. The refresh
     * runs only while the fragment is visible and at least STARTED, and any exception from it is
     * swallowed so a return to the foreground cannot crash here.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            if (isVisible && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                LogUtils.logDebug("autoRefresh", "Fragment 回到前台")
                try {
                    refreshIfStale()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
        override fun onStop(owner: LifecycleOwner) {}
    }

}
