/*
 * Every callback has an empty default body, so implementers override only the events they need.
 */
package app.daily

import android.view.View
import com.game.paint.data.PaintingTaskBrief

interface TaskClickListener {
    fun onCancel() {}
    fun onPointerMove(x: Float, y: Float) {}
    fun onTaskClick(task: PaintingTaskBrief, pos: Int, view: View?) {}
}
