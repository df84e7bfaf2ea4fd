/*
 * Holds the views of one task cell, each looked up once when the holder is built; a view may be
 * null if the layout lacks its id, and the setters then skip it.
 */
package app.daily

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.view.ProgressTextImageLayout
import com.paint.by.number.coloring.book.R

open class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    val previewCard: View? = itemView.findViewById(R.id.preview_card)

    val previewImage: AppCompatImageView? = itemView.findViewById(R.id.iv_preview)

    val doneLabel: ProgressTextImageLayout? = itemView.findViewById(R.id.iv_done_label)

    val newBadge: AppCompatImageView? = itemView.findViewById(R.id.iv_new)

    val statusView: View? = itemView.findViewById(R.id.task_status_view)

    fun setNewVisible(visible: Boolean) {
        newBadge?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setProgress(progress: Int, max: Int) {
        doneLabel?.updateProgress(progress, max)
        // Zero progress hides the done label; any other value, such as 3 of 10, shows it after
        // updating.
        if (progress == 0) {
            doneLabel?.visibility = View.GONE
        } else {
            doneLabel?.visibility = View.VISIBLE
        }
    }
}
