/*
 * Adapter for a fixed task list that shows a single empty-state row when it is given no tasks.
 * setTasks keeps the list and calls submitTasks, which passes either a copy of the tasks or one
 * blank brief to the base adapter and records which case holds in showingEmpty. getItemViewType,
 * onCreateViewHolder and onBindViewHolder then route position 0 of the empty case to an
 * EmptyViewHolder, which receives the action listener and the grid sizes.
 */
package app.daily

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.data.PaintingTaskBrief
import com.paint.by.number.coloring.book.R

class TaskListAdapter(private val context: Context, val showEmptyState: Boolean = false) :
    PaintingTaskBaseAdapter(context, true, false, 2, false, 0, isFromDaily = showEmptyState) {

    private var loadMoreEnabled = false
    private var showingEmpty = true
    private var tasks: List<PaintingTaskBrief> = emptyList()
    private var listener: TaskActionListener? = null

    fun getActionListener(): TaskActionListener? {
        return listener
    }

    fun setActionListener(listener: TaskActionListener?) {
        this.listener = listener
    }
    
    /**
     * width goes to gridRows and height to gridColumns; both are read only when an empty row is
     * bound, so a later change shows only on rows bound after it.
     */
    fun setGridSize(width: Int, height: Int = 0) {
        gridRows = width
        gridColumns = height
    }

    private var gridRows = 0
    private var gridColumns = 0

    override fun setTasks(originList: List<PaintingTaskBrief>) {
        this.tasks = originList
        submitTasks()
    }

    fun submitTasks() {
        if (tasks.isNotEmpty()) {
            showingEmpty = false
            val mutableList = mutableListOf<PaintingTaskBrief>()
            mutableList.addAll(tasks)
            super.setTasks(mutableList)
        } else {
            showingEmpty = true
            // One blank brief gives the base adapter a single row, which getItemViewType turns
            // into the empty view.
            super.setTasks(mutableListOf(PaintingTaskBrief()))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (showingEmpty) {
            // 15 is the view type of the empty placeholder
            if (position == 0) 15 else super.getItemViewType(position)
        } else {
            if (position < tasks.size) super.getItemViewType(position) else super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if (viewHolder is EmptyViewHolder) {
            viewHolder.showEmpty(gridRows, gridColumns)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The empty holder gets the listener held at creation time, so a listener set afterwards
        // does not reach that holder.
        if (viewType == 15) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_local_empty, parent, false)
            return EmptyViewHolder(view, listener)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun getItem(position: Int): PaintingTaskBrief? {
         val item = super.getItem(position)
         // Any brief whose id is null or empty is reported as no item.
         if (item?.id.isNullOrEmpty()) {
             return null
         }
         return super.getItem(position)
     }

    override fun isLoadMoreEnabled(): Boolean {
        // loadMoreEnabled is private and never reassigned, so this always reports false.
        return loadMoreEnabled
    }

    interface TaskActionListener {
        fun onCreateClicked()
    }
}
