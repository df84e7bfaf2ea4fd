package app.daily

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.view.PaintingTaskListAdapter

/**
 * The picture-list adapter of the list pages: PaintingTaskListAdapter with the list, click and
 * load-state calls these pages make. photoType is the list style, listType the display mode.
 * A plain list (setTasks/setItems) or a paged list (submitList) can be shown.
 */
open class PaintingTaskBaseAdapter(
    context: Context,
    val isFree: Boolean,
    private val loadMore: Boolean,
    photoType: Int,
    val hasIconUnlock: Boolean,
    listType: Int,
    owner: LifecycleOwner? = null,
    val isFromDaily: Boolean = false
) : PaintingTaskListAdapter(context, listStyle = photoType, displayMode = listType, lifecycleOwner = owner) {

    /** Told when the paged list starts loading, has loaded, or failed. */
    interface StatusCallback : StatusListener

    fun setLoadCallback(callback: StatusCallback) {
        setStatusListener(callback)
    }

    /** A tap on a picture cell goes to listener.onTaskClick. */
    fun setTaskClickListener(listener: TaskClickListener?) {
        actionListener = if (listener == null) null else object : TaskActionListener {
            override fun onItemCardClick(listItem: PaintingTaskBrief, position: Int, itemView: View?) {
                listener.onTaskClick(listItem, position, itemView)
            }
        }
    }

    fun createLayoutManager(
        adapter: PaintingTaskListAdapter,
        isGridLayout: Boolean,
        isLastPageLoaded: Boolean
    ): RecyclerView.LayoutManager = getDefaultLayoutManager(adapter, isGridLayout, isLastPageLoaded)

    open fun setTasks(originList: List<PaintingTaskBrief>) {
        submitListList(originList)
    }

    open fun setItems(originList: MutableList<PaintingTaskBrief>) {
        submitListList(originList)
    }

    /** The rows shown now, read through getItem. */
    open fun getItems(): List<PaintingTaskBrief?> = (0 until itemCount).map { getItem(it) }

    open fun isLoadMoreEnabled(): Boolean = loadMore

    fun release() {
        releaseAdViews()
    }

    companion object {
        @JvmStatic
        fun isTablet(): Boolean {
            val configuration = GameApplication.getAppContext().resources.configuration
            return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }
}
