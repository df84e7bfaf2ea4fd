/*
 * Holds the placeholder row shown when a task list has nothing to display; its button forwards to
 * the action listener's create callback.
 */
package app.daily

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.game.paint.view.EmptyView
import com.paint.by.number.coloring.book.R

class EmptyViewHolder(itemView: View, private val listener: TaskListAdapter.TaskActionListener?) : RecyclerView.ViewHolder(itemView) {

    private var emptyView: EmptyView? = null

    init {
        emptyView = itemView.findViewById(R.id.no_data_view)
        emptyView?.setButtonOnClickListener { listener?.onCreateClicked() }
        // Makes the row span every column when the parent uses a staggered grid; other layout
        // params are left untouched.
        itemView.layoutParams.run {
            (this as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    fun showEmpty(imageId: Int, tipsId: Int = 0) = emptyView?.setContent(imageId, tipsId)
}
