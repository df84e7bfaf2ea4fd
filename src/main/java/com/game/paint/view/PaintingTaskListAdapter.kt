package com.game.paint.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.ad.NativeBannerAdView
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.resource.Status
import com.game.paint.tracking.EventReporter
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.Logger2
import com.game.paint.utils.PreferenceHelper
import com.game.paint.utils.ScreenUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.ActivityUtils

import app.paging.PaintingTaskDataSource
import imageloader.PreviewTransformation
import imageloader.TaskImageLoader
import settings.DisplaySettings

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import com.paint.by.number.coloring.book.R

/**
 * With hasHeader, paged positions are shifted by one: getItemCount adds a slot, getItem subtracts
 * one and registerAdapterDataObserver wraps observers with an offset of 1. hasFooter adds one
 * trailing slot, but only when the count is already above zero. For example, 20 paged items with
 * both flags give 22 positions, and position 1 maps to paged item 0.
 */
open class PaintingTaskListAdapter(
    private val context: Context,
    private val wallpaperMode: Boolean = false,
    private var showDetail: Boolean = true,
    private val showStatusLabel: Boolean = true,
    private val showNewBadge: Boolean = true,
    val listStyle: Int,
    private val hasHeader: Boolean = false,
    val displayMode: Int = 0,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val hasFooter: Boolean = false,
    private val hasLeadingSpecial: Boolean = false,
) :
    PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read once on first access and then cached by lazy, so a later change to the display setting
     * does not reach an existing adapter; it decides layouts, loading positions and the layout
     * manager type.
     */
    open val isStaggeredGridLayout: Boolean by lazy {
        DisplaySettings.getInstance(context).isStaggeredGridLayout()
    }

    val isHeaderDisabled: Boolean
        get() = false

    /**
     * Backing list for plain mode only; submitListList fills it and switches usingPagedList off,
     * while submitList clears it and switches paged mode back on.
     */
    private val items = mutableListOf<PaintingTaskBrief>()
    private var usingPagedList = true

    /**
     * Index and brief of the first and last visible items that still need a preview refresh and
     * have no local preview file, kept from the previous updateVisibleRange call so an item that
     * leaves either slot gets one more notifyItemChanged.
     */
    private var nearestPrev: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)
    private var nearestNext: Pair<Int?, PaintingTaskBrief?> = Pair(null, null)

    /**
     * When true, loading positions are decided per item in isLoadingPosition, and loading types
     * are kept out of the regular item layout branch in onCreateViewHolder.
     */
    open var adEnabled: Boolean = false
    open var loadingEnabled: Boolean = false

    /**
     * Positions whose preview has finished loading or was taken from a local file; the touch
     * listener only plays the press animation for positions found here.
     */
    private val animatedPositions: MutableSet<Int> = mutableSetOf()
    /**
     * Zero means the default item layout; a non-zero id is used only in the non-wallpaper,
     * non-staggered branch when listStyle is not 2.
     */
    open var layoutResId = 0
    private var statusListener: StatusListener? = null
    /**
     * Removes the status observer attached for the current paged list; onCurrentListChanged runs
     * it before attaching a new one.
     */
    private var statusObserverCleanup: (() -> Unit)? = null
    open var actionListener: TaskActionListener? = null
    /**
     * Stays 0 until the first task holder is laid out; it is then read from the posted view width
     * once.
     */
    var itemWidth = 0

    /**
     * Weak references let recycled or collected ad holders be freed while releaseAdViews can still
     * reach the ones alive.
     */
    private val adViewHolders: MutableList<WeakReference<AdViewHolder>> = ArrayList()

    // Last seen modification time of each task's preview file, keyed by task id
    private val fileModifiedTimes = mutableMapOf<String, Long>()

    /**
     * Reset to false each time position 0 is bound, then set true by that holder once its preview
     * is ready or a local preview is used.
     */
    var loadingState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

    /**
     * All image methods follow the same steps: clear or keep the current drawable, check the
     * activity is alive, post to the view, check again, then start the request through
     * TaskImageLoader.
     */
    open class PaintingTaskViewHolder(
        itemView: View,
        actionListener: TaskActionListener?,
        slotType: Int
    ) :
        RecyclerView.ViewHolder(itemView) {
        private val loadingView: AppItemLoadingView? = itemView.findViewById(R.id.animation_view)
        private val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)

        // The preview, progress label and task status view are non-null properties, so every
        // layout chosen in onCreateViewHolder must contain iv_preview, iv_done_label and
        // task_status_view or construction throws; the loading, badge, container and card views
        // may be absent.
        private val progressTextImageLayout: ProgressTextImageLayout =
            itemView.findViewById(R.id.iv_done_label)
        private val newBadgeView: AppCompatImageView? = itemView.findViewById(R.id.iv_new)

        private var item: PaintingTaskBrief? = null
        private val slotType = slotType

        val shareElementView: View? = itemView.findViewById(R.id.share_element_view)
        protected var previewUri: String? = null
        private val containerView: View? = itemView.findViewById(R.id.cl_container)

        // Only set for a holder bound at position 0; while null, the coroutine launched by
        // uploadImageTrueState finishes without emitting.
        private var imageStateFlow: MutableStateFlow<Boolean>? = null
        protected val previewCard: CardView? = itemView.findViewById(R.id.preview_card)

        val taskStatusView: View = itemView.findViewById(R.id.task_status_view)

        fun setImageStateFlow(imageStateFlow: MutableStateFlow<Boolean>) {
            this.imageStateFlow = imageStateFlow
        }

        fun getItem(): PaintingTaskBrief? {
            return item
        }

        fun setItem(item: PaintingTaskBrief) {
            this.item = item
        }

        fun clearPreview() {
        }

        fun setTaskBrief(item: PaintingTaskBrief?) {
            this.item = item
        }

        init {
            // Makes the image draw only inside the view's outline.
            previewView.clipToOutline = true
        }

        fun onHeightChanged(height: Int) {}

        fun setNewBadgeVisible(visible: Boolean) {
            newBadgeView?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // isReplaceAnim only decides whether PreviewTransformation is applied; bindTaskItem passes
        // the wallpaper check for finished tasks and leaves it false otherwise.
        @SuppressLint("CheckResult")
        open fun setPreviewFromUri(
            task: PaintingTaskBrief,
            uri: String, index: Int = -1,
            animatedPositions: MutableSet<Int>?,
            isReplaceAnim: Boolean = false
        ) {
            Logger2.d("setPreviewFromUri", "setPreviewFromUri uri=$uri")
            this.previewUri = uri
            // The indicator is only shown when the build flag is set, but the success callbacks
            // hide it in every build.
            if(BuildConfig.showAdapterLoading){
                loadingView?.visibility = View.VISIBLE
            }

            // Clearing to transparent first keeps a recycled holder from showing the previous
            // task's image while the new request runs.
            previewView.setImageResource(android.R.color.transparent)
            if (!ActivityUtils.isActivityAlive(previewView.context)) {
                return
            }
            // The liveness check is repeated inside the posted block because the activity can
            // finish between posting and running, and no request should start for a context whose
            // activity is gone.
            previewView.post {
                if (!ActivityUtils.isActivityAlive(previewView.context)) {
                    return@post
                }
                if (isReplaceAnim) {
                    TaskImageLoader.with(itemView.context, task)
                        .load(uri)
                        .transform(PreviewTransformation())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves failure handling to the loader and
                                // target; the loading indicator stays visible and the image is not
                                // marked ready.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                loadingView?.visibility = View.GONE
                                uploadImageTrueState()
                                // position is read when the image arrives, so after scrolling or
                                // recycling it can differ from the position this holder was bound
                                // for.
                                animatedPositions?.add(position)
                                return false
                            }
                        })
                        .into(previewView)
                } else {
                    TaskImageLoader.with(itemView.context, task)
                        .load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                loadingView?.visibility = View.GONE
                                uploadImageTrueState()
                                animatedPositions?.add(position)
                                return false
                            }
                        })
                        .into(previewView)
                }
            }
        }

        // Each call launches on a new standalone scope with no dispatcher, so it runs on the
        // default dispatcher; because a StateFlow only notifies on a changed value, emitting true
        // while it is already true reaches no collector again.
        fun uploadImageTrueState(): Job {
            return CoroutineScope(Job()).launch {
                imageStateFlow?.emit(true)
            }
        }

        @SuppressLint("CheckResult")
        fun setPreviewFromFile(task: PaintingTaskBrief, previewPath: String, animOn: Boolean) {
            Logger2.d("setPreviewFromUri", "setPreviewFromFile previewPath=$previewPath")

            previewView.setImageResource(android.R.color.transparent)
            if(BuildConfig.showAdapterLoading){
                loadingView?.visibility = View.VISIBLE
            }
            if (!ActivityUtils.isActivityAlive(previewView.context)) {
                return
            }
            previewView.post {
                if (!ActivityUtils.isActivityAlive(previewView.context)) {
                    return@post
                }
                TaskImageLoader.with(itemView.context, task)
                    .load(previewPath)
                    .transform(PreviewTransformation())
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            loadingView?.visibility = View.GONE
                            return false
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(previewView)
            }
        }

        // A null url does nothing; bindTaskItem calls this after the static preview, and since
        // both requests are posted in call order to the same view, the GIF request is started
        // second and takes the static one's place.
        @SuppressLint("CheckResult")
        fun setGifPreview(
            task: PaintingTaskBrief,
            url: String?,
            animatedPositions: MutableSet<Int>?
        ) {
            if (!ActivityUtils.isActivityAlive(previewView.context)) {
                return
            }
            if (url != null)
                previewView.post {
                    if (!ActivityUtils.isActivityAlive(previewView.context)) {
                        return@post
                    }
                    TaskImageLoader.with(itemView.context, task)
                        .asGif()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .addListener(object : RequestListener<GifDrawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: GifDrawable,
                                model: Any,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                loadingView?.visibility = View.GONE
                                animatedPositions?.add(position)
                                return false
                            }
                        })
                        .into(previewView)
                }
        }

        @SuppressLint("CheckResult")
        fun setGifFromFile(task: PaintingTaskBrief, animFilePath: String) {
            if (!ActivityUtils.isActivityAlive(previewView.context)) {
                return
            }
            previewView.post {
                if (!ActivityUtils.isActivityAlive(previewView.context)) {
                    return@post
                }
                TaskImageLoader.with(itemView.context, task)
                    .asGif()
                    .load(File(animFilePath))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true marks the failure as handled, so the target's own
                            // failure handling is skipped and the view keeps what it showed; the
                            // loading indicator also stays as it was.
                            return true
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            loadingView?.visibility = View.GONE
                            return false
                        }
                    })
                    .into(previewView)
            }
        }

        // A percentage of 0 hides the label; any other value, including 100 for finished tasks,
        // shows it.
        open fun setProgress(percentage: Int, textResId: Int, isWallpaper: Boolean) {
            progressTextImageLayout.updateProgress(percentage, textResId)
            if (percentage == 0) {
                progressTextImageLayout.visibility = View.GONE
            } else {
                progressTextImageLayout.visibility = View.VISIBLE
            }
        }

        /**
         * 更新预览图卡片的宽高比。
         * @param task 绘画任务的简要信息，用于确定是否为壁纸及其执行状态。
         */
        fun updatePreviewCardRatio(
            task: PaintingTaskBrief,
        ) {
            Logger2.d(
                "updatePreviewCardRatio",
                "isWallPaper=${task.isTaskTypeOne}, executeStatus=${task.executeStatus}, percentage=${task.percentage}"
            )
            // Only tasks flagged isTaskTypeOne get a new ratio: the first ratio when executeStatus
            // is None and 9:16 for every other status; other tasks keep the ratio set by their
            // layout.
            if (task.isTaskTypeOne) {
                val layoutParams = previewView.layoutParams as ConstraintLayout.LayoutParams
                if (task.executeStatus == ExecuteStatus.None) {
                    layoutParams.dimensionRatio = "700:1244"
                    Logger2.d("updatePreviewCardRatio", "700:1244")
                } else {
                    layoutParams.dimensionRatio = "9:16"
                    Logger2.w("updatePreviewCardRatio", "9:16")
                }
                previewView.layoutParams = layoutParams
                previewView.requestLayout()
            }
        }

    }

    /**
     * The ad is requested once, when the holder is created; binding only makes it visible. In a
     * staggered grid the holder spans every column when the inflated params are the staggered
     * type.
     */
    class AdViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        val adView: NativeBannerAdView = itemView.findViewById(R.id.ad)

        fun bindAd() {
            adView.setAdVisible(true)
        }

        fun releaseAdView() {
            adView.destroyAds()
        }


        init {
            adView.loadAd(context)
            val layoutParams: ViewGroup.LayoutParams? = itemView.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * A ViewHolder for displaying a preview item with an image, loading indicator, and cancel button.
     */
    class PreviewViewHolder(
        itemView: View,
        context: Context,
        actionListener: TaskActionListener?
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The loading view is a non-null property here, so the preview layout must contain
         * animation_view, iv_preview and iv_cancel.
         */
        private val loadingView: AppItemLoadingView = itemView.findViewById(R.id.animation_view)
        private val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        private val cancelIconView: AppCompatImageView = itemView.findViewById(R.id.iv_cancel)
        val actionListener: TaskActionListener? = actionListener

        @SuppressLint("CheckResult")
        fun bind(task: PaintingTaskBrief, previewUrl: String?, resultUrl: String?) {
            // The loading indicator is hidden only on success; a failure returns true, so the
            // loader's own failure handling is skipped and the indicator remains.
            if (previewUrl != null) {
                if (!ActivityUtils.isActivityAlive(previewView.context)) {
                    return
                }
                TaskImageLoader.with(itemView.context, task)
                    .load(previewUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            loadingView.visibility = View.GONE
                            return false
                        }

                    })
                    .into(previewView)
            }

            // A tap builds a new set from the stored one, adds resultUrl and writes it back under
            // the same key, so repeated taps keep a single entry, then tells the listener through
            // onGalleryClick.
            if (resultUrl != null) {
                cancelIconView.setOnClickListener { view ->
                    run {
                        val pushTaskId = PreferenceHelper.getStringSet(
                            AppContextProvider.getContext(),
                            "PalGames_prefTransferCancelList"
                        ).toMutableSet()
                        pushTaskId.add(resultUrl)
                        PreferenceHelper.putStringSet(
                            AppContextProvider.getContext(),
                            "PalGames_prefTransferCancelList",
                            pushTaskId
                        )
                        actionListener?.onGalleryClick()
                    }
                }
            }
        }
    }

    /**
     * Wrapping each observer in OffsetAdapterDataObserver with an offset of 1 matches the one-slot
     * shift that getItem and getItemCount apply for the header.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (hasHeader) {
            super.registerAdapterDataObserver(
                OffsetAdapterDataObserver(
                    observer,
                    1
                )
            )
            return
        }
        if (hasLeadingSpecial && isHeaderDisabled) {
            super.registerAdapterDataObserver(
                OffsetAdapterDataObserver(
                    observer,
                    1
                )
            )
            return
        }
        super.registerAdapterDataObserver(observer)
    }

    /**
     * Plain mode uses the position directly with no header shift; paged mode subtracts one for the
     * header. Any out-of-range index, such as -1 for the header slot or the footer slot, is turned
     * into null by the catch instead of throwing.
     */
    public override fun getItem(position: Int): PaintingTaskBrief? {
        return try {
            if (!usingPagedList) {
                items[position]
            } else {
                val actualPosition = when {
                    hasHeader -> position - 1
                    hasLeadingSpecial && isHeaderDisabled -> position - 1
                    else -> position
                }
                super.getItem(actualPosition)
            }
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * Prefers the in-progress preview file over the thumbnail and returns null when neither exists
     * on disk; both checks touch the file system, and this runs on every bind and for every
     * visible item in updateVisibleRange.
     */
    fun findPreviewPath(item: PaintingTaskBrief): String? {
        val unfinishedPath = PaintingTask.getPreviewPath(context, item.id)
        val finishedPath = PaintingTask.getPreviewWithThumbnailPath(context, item.id)
        return when {
            !TextUtils.isEmpty(unfinishedPath) && File(unfinishedPath).exists() -> unfinishedPath
            !TextUtils.isEmpty(finishedPath) && File(finishedPath).exists() -> finishedPath
            else -> null
        }
    }

    fun isAdPosition(position: Int): Boolean {
        return getItemViewType(position) == TYPE_AD || getItemViewType(position) == TYPE_AD_ALT
    }

    fun isWallpaperTask(holder: RecyclerView.ViewHolder, item: PaintingTaskBrief): Boolean {
        return item.isTaskTypeOne
    }

    /**
     * In staggered or ad mode the answer comes from each item, itemType 1 meaning loading and a
     * missing item meaning not; otherwise every position counts as loading exactly when
     * displayMode is 1.
     */
    fun isLoadingPosition(position: Int): Boolean {
        if (isStaggeredGridLayout || adEnabled) {
            val item = getItem(position)
            return item != null && item.itemType == 1
        }
        return displayMode == 1
    }

    /**
     * Does nothing for a null item or index, or when the item no longer needs a refresh or already
     * has a local preview file.
     */
    fun refreshItemIfNeeded(item: PaintingTaskBrief?, index: Int?) {
        if (item != null && index != null && item.needsPreviewRefresh() && findPreviewPath(item) == null) {
            notifyItemChanged(index)
        }
    }

    /**
     * Skipped on low-end devices, which also leaves the stored slots unchanged for the next call.
     */
    fun updateVisibleRange(firstVisibleItem: Int, lastVisibleItem: Int) {
        if (GameApplication.isLowEndDevice()) {
            return
        }
        val visibleItems = (firstVisibleItem..lastVisibleItem)
            .mapNotNull { index -> getItem(index)?.let { index to it } }

        val newNearestPrev =
            visibleItems.firstOrNull { (_, item) ->
                item.needsPreviewRefresh() && findPreviewPath(item) == null
            }

        // Dropping a result equal to newNearestPrev means a single matching item fills only the
        // first slot.
        val newNearestNext =
            visibleItems.lastOrNull { (_, item) ->
                item.needsPreviewRefresh() && findPreviewPath(item) == null
            }.let { if (it == newNearestPrev) null else it }

        val prevIndex = newNearestPrev?.first
        // Old slots are refreshed once when they leave, new slots once when they arrive. Example:
        // old slots 3 and 7, visible range 5 to 12 with matches at 6 and 10; 3, 7, 6 and 10 are
        // each notified if still needing refresh, and a repeat call with the same range notifies
        // none.
        if (nearestPrev.first != prevIndex && nearestPrev.first != newNearestNext?.first) {
            refreshItemIfNeeded(nearestPrev.second, nearestPrev.first)
        }

        val nextIndex = newNearestNext?.first
        if (nearestNext.first != nextIndex && nearestNext.first != newNearestPrev?.first) {
            refreshItemIfNeeded(nearestNext.second, nearestNext.first)
        }

        if (nearestPrev.first != prevIndex && nearestNext.first != prevIndex) {
            refreshItemIfNeeded(newNearestPrev?.second, newNearestPrev?.first)
        }

        if (nearestPrev.first != nextIndex && nearestNext.first != nextIndex) {
            refreshItemIfNeeded(newNearestNext?.second, newNearestNext?.first)
        }

        nearestPrev = Pair(newNearestPrev?.first, newNearestPrev?.second)
        nearestNext = Pair(newNearestNext?.first, newNearestNext?.second)
    }

    /**
     * Positions are compared one to one, so this only narrows notifications when the sizes match;
     * for example, ten old and ten new items with a change at index 4 notify only index 4, while
     * ten old and eleven new items rebind everything.
     */
    open fun submitListList(originList: List<PaintingTaskBrief>) {
        usingPagedList = false

        val oldSize = items.size
        val newSize = originList.size

        // Same non-empty size: only notify the positions whose item or preview file changed
        if (newSize == oldSize && newSize > 0) {
            val indicesToNotify = ArrayList<Int>()
            for ((i, newItem) in originList.withIndex()) {
                if (newItem != items[i]) {
                    indicesToNotify.add(i)
                } else {
                    if (newItem.getVersion() != items[i].getVersion()) indicesToNotify.add(i)
                    else if (newItem.needsRefresh()) indicesToNotify.add(i)
                    else {
                        try {
                            val previewPath = findPreviewPath(newItem)
                            // A missing preview file gives a time of 0. An id seen here for the
                            // first time has no cached time and is notified once; the full-replace
                            // branch stores no times, so the first same-size call afterwards
                            // notifies each item once.
                            val currentModified = previewPath?.let { File(it).lastModified() } ?: 0L
                            val cached = fileModifiedTimes[newItem.id]
                            if (cached == null || cached != currentModified) {
                                fileModifiedTimes[newItem.id] = currentModified
                                indicesToNotify.add(i)
                            }
                        } catch (e: SecurityException) {
                            Logger2.d(TAG, "SecurityException " + e.message)
                            indicesToNotify.add(i)
                        }
                    }
                }
            }

            // The list is replaced before notifying so the rebinds triggered by notifyItemChanged
            // read the new items.
            items.clear()
            items.addAll(originList)
            indicesToNotify.forEach { idx ->
                notifyItemChanged(idx)
            }
            return
        }

        // Otherwise replace the whole list
        items.clear()
        items.addAll(originList)
        notifyDataSetChanged()
    }

    /**
     * Plain mode counts only the list, with no header or footer slots. In paged mode a header
     * makes the count non-zero, so the footer is also added for an empty paged list that has a
     * header.
     */
    override fun getItemCount(): Int {
        if (!usingPagedList) {
            return items.size
        }
        var count = super.getItemCount()
        if (hasHeader || (hasLeadingSpecial && isHeaderDisabled)) {
            count += 1
        }
        if (count > 0 && hasFooter) {
            count += 1
        }
        return count
    }


    /**
     * The checks run in order, so the last slot is a footer even if its item would count as
     * loading or as an ad, and loading wins over the ad and done types.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasLeadingSpecial && isHeaderDisabled && position == 0) {
            return TYPE_HEADER
        }
        if (hasFooter && position == itemCount - 1) {
            return TYPE_FOOTER
        }
        if (isLoadingPosition(position)) {
            return TYPE_LOADING
        }
        (getItem(position))?.let {
            // 是否投放式广告卡片位
            if (it.itemType == 3) {
                return TYPE_AD
            }
        }
        (getItem(position))?.let {
            // Finished cards get their own type, but onCreateViewHolder treats it like any non-ad,
            // non-loading type and builds the same task holder.
            if (it.isCompletedCard()) {
                return TYPE_DONE
            }
        }

        return TYPE_TASK

    }

    /**
     * Listeners are set again on every bind and capture this bind's item and position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PaintingTaskViewHolder -> {
                val item = getItem(position) ?: return
                holder.updatePreviewCardRatio(item)
                // Each rebind of position 0 drops loadingState back to false until that holder
                // reports its preview ready again.
                if (position == 0) {
                    loadingState.value = false
                    holder.setImageStateFlow(loadingState)
                }
                bindTaskItem(holder, position)

                if(BuildConfig.enableNewEventTab){
                    holder.onHeightChanged(item.getEventLabelType())
                }
                holder.itemView.setOnClickListener {
                    // Briefs with the id invalid_id ignore taps. The status view is hidden only
                    // while the listener call runs and shown again when it returns.
                    if (item.id!="invalid_id") {
                        holder.taskStatusView.visibility = View.INVISIBLE
                        actionListener?.onItemCardClick(item, position, holder.itemView)
                        holder.taskStatusView.visibility = View.VISIBLE
                    }
                }
                // Initialize itemWidth from the holder's view width
                if (itemWidth == 0) {
                    holder.itemView.post {
                        itemWidth = holder.itemView.width
                    }
                }

                // Returning false lets the click still fire. The scale to 90 percent around the
                // center runs for 300 ms and then the view returns to full size; it only plays for
                // positions in animatedPositions, checked with the position at touch time, and for
                // items that allow it.
                holder.itemView.setOnTouchListener { view, event ->
                    if(!animatedPositions.contains(holder.bindingAdapterPosition)
                        )return@setOnTouchListener false
                    if (!item.isClickAnimEnabled()) return@setOnTouchListener false

                    event?.let {
                        if (it.action == MotionEvent.ACTION_DOWN) {
                            val anim = ScaleAnimation(
                                1.0f, 0.9f, 1.0f, 0.9f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                            ).apply {
                                duration = 300
                            }
                            view?.startAnimation(anim)
                        }
                    }
                    false
                }
                // Reported on every bind outside wallpaper mode, so a rebound item is reported
                // again.
                if(!wallpaperMode){
                    EventReporter.reportItemShown("",item.id)
                }
            }

            is AdViewHolder -> {
                holder.bindAd()
            }

            is PreviewViewHolder -> {

                val task = getItem(position) ?: return
                val previewUrl = task.transferImg
                val resultUrl = task.transferUrl
                holder.bind(task, previewUrl, resultUrl)
                holder.itemView.setOnClickListener {
                    // The new-task flag lets the activity start from a context that is not an
                    // activity; any failure to start it, for example no app able to open the url,
                    // shows a toast instead.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(task.transferUrl))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.makeText(context, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * For a finished task the preview url comes from previewFinish, falling back to
     * getPreviewForType. An unfinished task with a local file uses it and is marked ready at once;
     * a finished card without one is marked ready with no static request; anything else loads the
     * remote preview and may add a GIF on top.
     */
    open fun bindTaskItem(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if (holder is PaintingTaskViewHolder) {
            holder.setItem(item)
            val previewPath = findPreviewPath(item)

            if (showStatusLabel) {
                holder.setNewBadgeVisible(item.isSubNewPending())
            } else {
                holder.setNewBadgeVisible(false)
            }

            if (item.executeStatus == ExecuteStatus.Done) {
                holder.setPreviewFromUri(
                    item,
                    item.previewFinish
                        ?: item.getPreviewForType(
                            showNewBadge,
                            !isLoadingPosition(position)
                        ),
                    position, animatedPositions, isWallpaperTask(holder, item)
                )
            } else if (previewPath != null) {
                holder.setPreviewFromFile(
                    item,
                    previewPath,
                    item.executeStatus == ExecuteStatus.Processing
                )
                holder.uploadImageTrueState()
                animatedPositions.add(position)
            } else {
                if (item.isCompletedCard()) {
                    holder.uploadImageTrueState()
                    animatedPositions.add(position)
                } else {
                    holder.setPreviewFromUri(
                        item,
                        item.getPreviewForType(
                            showNewBadge,
                            !isLoadingPosition(position)
                        ),
                        position, animatedPositions
                    )
                }
                // Low-end devices skip the animated preview and keep the static image.
                if (!GameApplication.isLowEndDevice() && item.previewAnimation != null) {
                    holder.setGifPreview(item, item.previewAnimation, animatedPositions)
                }
            }

            val resultPath = PaintingTask.getGifPath(context, item.id)
            // A finished task's GIF file on disk is loaded after the static preview request, into
            // the same view.
            if (item.executeStatus == ExecuteStatus.Done && File(resultPath).exists()) {
                holder.setGifFromFile(item, resultPath)
            }

            // Finished tasks show 100, processing tasks their own percentage, and all others 0,
            // which hides the label.
            if (item.executeStatus == ExecuteStatus.Done) {
                holder.setProgress(100, item.getProgressTextRes(), item.isTaskTypeOne)
            } else if (item.executeStatus == ExecuteStatus.Processing) {
                holder.setProgress(item.percentage, item.getProgressTextRes(), item.isTaskTypeOne)
            } else {
                holder.setProgress(0, item.getProgressTextRes(), item.isTaskTypeOne)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Ad holders are tracked weakly so releaseAdViews can destroy their ads later.
        if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_category_list_ad_banner,
                    parent,
                    false
                )
            val adHolder = AdViewHolder(view, context)
            adViewHolders.add(WeakReference(adHolder))
            return adHolder
        }

        // Example: a grid with displayMode 1 and wallpaperMode off falls to the last branch for
        // every task and loading type; the same grid with displayMode 0 and ads on also uses it
        // for loading types.
        val layoutRes =
            if (wallpaperMode) {
                if (!isStaggeredGridLayout) {
                    R.layout.layout_painting_task_brief_item_margin
                } else {
                    if (viewType == TYPE_LOADING) {
                        R.layout.layout_painting_task_brief_staggered_wallpaper_item
                    } else {
                        R.layout.layout_painting_task_brief_staggered_item_margin
                    }
                }
            } else if (isStaggeredGridLayout && viewType == TYPE_LOADING) {
                R.layout.layout_painting_task_brief_staggered_wallpaper_item
            } else if ((isStaggeredGridLayout || displayMode != 1) &&
                (!adEnabled || viewType != TYPE_LOADING)) {

                if (listStyle == 2 && !isStaggeredGridLayout) {
                    R.layout.layout_painting_task_brief_item_margin
                } else if (isStaggeredGridLayout) {
                    R.layout.layout_painting_task_brief_staggered_item_margin
                } else if (this@PaintingTaskListAdapter.layoutResId == 0) {
                    R.layout.layout_painting_task_brief_item_margin
                } else {
                    this@PaintingTaskListAdapter.layoutResId
                }
            } else {
                R.layout.layout_painting_task_brief_wallpaper_item
            }

        val view = LayoutInflater.from(context)
            .inflate(layoutRes, parent, false)
        // The chosen layout's resource name is logged for each holder created.
        Logger2.i(TAG, "layoutName==${context.resources.getResourceEntryName(layoutRes)}")
        // Loading types get slot type 1 and all others 0.
        return PaintingTaskViewHolder(view, actionListener, if (viewType == TYPE_LOADING) 1 else 0)
    }


    override fun onCurrentListChanged(currentList: PagedList<PaintingTaskBrief>?) {
        super.onCurrentListChanged(currentList)
        // Removing the previous observer first means a replaced data source can no longer reach
        // statusListener; a null list ends with no observer at all.
        statusObserverCleanup?.invoke()
        statusObserverCleanup = null

        val dataSource = currentList?.dataSource as? PaintingTaskDataSource
        if (dataSource != null) {
            val data = dataSource.statusLiveData
            val owner = lifecycleOwner
            // Nothing is observed without an owner or before it leaves INITIALIZED. Each new paged
            // list replaces the previous observer, and LiveData removes it when the owner is destroyed.
            if (owner != null && owner.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
                // Once the owner is started, LiveData also delivers the latest status right away,
                // so the listener sees the current state without waiting for a change.
                val observer = Observer<Status> {
                    // 在这里处理数据源状态的变化
                    statusListener?.onStatusChanged(it)
                }
                data.observe(owner, observer)
                statusObserverCleanup = { data.removeObserver(observer) }
            }
        }
    }

    /**
     * Switching back to paged mode drops the plain list, so getItem and getItemCount read only the
     * paged list from here on.
     */
    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        super.submitList(pagedList)
        items.clear()
        usingPagedList = true
    }

    /**
     * The id follows the slot, not the task.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only holders still reachable are destroyed; the list is then emptied, and holders created
     * later register again.
     */
    fun releaseAdViews() {
        adViewHolders.forEach { weakRef ->
            weakRef.get()?.releaseAdView()
        }
        adViewHolders.clear()
    }

    companion object {
        val TAG = PaintingTaskListAdapter::class.java.simpleName

        const val TYPE_LOADING = 3
        const val TYPE_FOOTER = 4
        const val TYPE_FULL_SPAN = 15

        const val TYPE_HEADER = 11
        const val TYPE_AD = 12
        const val TYPE_DONE = 13
        const val TYPE_TASK = 2
        const val TYPE_AD_ALT = 28

        /**
         * Items match by id. Contents count as changed whenever the new item needs a refresh or
         * carries an update payload, so such items rebind even when equal; otherwise equality
         * decides.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(
                oldItem: PaintingTaskBrief,
                newItem: PaintingTaskBrief
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: PaintingTaskBrief,
                newItem: PaintingTaskBrief
            ): Boolean {
                return when {
                    newItem.needsRefresh() -> false
                    newItem.getUpdatePayload()!=null -> false
                    else ->oldItem == newItem
                }
            }
        }
        // Halves the column count of the default grid layout
        var compactGrid: Boolean = false
    }

    /**
     * Receives each status that the observer attached in onCurrentListChanged reads from the paged
     * data source.
     */
    interface StatusListener {
        fun onStatusChanged(status: Status)
    }

    /**
     * Every method has an empty default, so a listener overrides only what it needs; this adapter
     * calls onItemCardClick on card taps and onGalleryClick from the cancel icon.
     */
    interface TaskActionListener {
        fun onConfigClick(listItem: PaintingTaskBrief, enabled: Boolean) {}

        fun onGalleryClick(){}

        fun onOffsetChanged(dx: Float, dy: Float) {}

        fun onItemCardClick(listItem: PaintingTaskBrief, position: Int, itemView: View?) {}
    }

    /**
     * The observer reads this field on each change, so a new listener takes effect with the next
     * status.
     */
    fun setStatusListener(listener: StatusListener) {
        statusListener = listener
    }

    fun getDefaultLayoutManager(
        adapter: PaintingTaskListAdapter,
        isGridLayout: Boolean = true,
        isLastPageLoaded: Boolean = false
    ): RecyclerView.LayoutManager {
        // Column count is 4 on tablets and 2 on phones, halved when compactGrid is set, for
        // example 1 column on a compact phone.
        val count = if (LinkOpener.isTabletDevice(context)) {
            if (compactGrid) 2 else 4
        } else {
            if (compactGrid) 1 else 2
        }

        return if (isStaggeredGridLayout) {
            StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL)
        } else {
            GridLayoutManager(context, count).apply {
                this.orientation = GridLayoutManager.VERTICAL
                // Example on a phone with 2 columns and 10 items: position 0 spans both columns,
                // positions 1 to 8 take one each, and position 9 spans both only when isGridLayout
                // is true, the last page is not loaded and the module flag is on.
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (adapter.getItemViewType(position) == TYPE_FULL_SPAN) {
                            return count
                        }
                        if (isGridLayout && position == this@apply.itemCount - 1 && !isLastPageLoaded) {
                            if (BuildConfig.enableModule) {
                                return count
                            }
                        }
                        return if (position == 0) {
                            count
                        } else {
                            1
                        }
                    }
                }
            }
        }
    }

}
