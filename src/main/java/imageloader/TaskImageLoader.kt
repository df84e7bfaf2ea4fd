package imageloader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.game.paint.data.PaintingTaskBrief
import com.paint.by.number.coloring.book.R

/**
 * Glide requests for task previews: the placeholder matches the task's card shape (3:4 for
 * wallpaper-type tasks, square otherwise), as in the task detail dialog.
 */
object TaskImageLoader {

    fun with(context: Context, task: PaintingTaskBrief): RequestManager {
        val placeholder = if (task.isTaskTypeOne) {
            R.drawable.glide_placeholder_3_4
        } else {
            R.drawable.glide_placeholder
        }
        return Glide.with(context).applyDefaultRequestOptions(RequestOptions().placeholder(placeholder))
    }
}
