/*
 * Binds a list of color group items into RecyclerView cells, each showing the group number, a
 * background in the group color and a lock icon. Submitted lists are diffed by
 * GroupIdDiffCallback. Selection, hidden id and progress offsets live in the adapter, and every
 * setter forces a full rebind. During binding the selected group is enlarged, shows progress and
 * gets its shadow switched on, with a second flag set only on its first bind after selection,
 * while the hidden group stays invisible. Clicking an item at the visible edge scrolls one step
 * further, then the listener receives the group id.
 */
package app.paint.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LogUtils
import com.game.paint.view.ArcOutShadow
import com.game.paint.view.TaskCircularProgressView
import com.paint.by.number.coloring.book.R

class SectionGroupIdAdapter(
    val context: Context,
    val layoutManager: LinearLayoutManager?,
    private val recyclerView: RecyclerView?,
) :
    ListAdapter<GroupIdItem, SectionGroupIdAdapter.GroupIdViewHolder>(GroupIdDiffCallback()) {
    /**
     * Callbacks receive the group id, not the adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(id: Int)
        fun onItemLongClick(id: Int)
    }

    private var listener: ItemClickListener? = null
    /**
     * After setSelectedId this holds only the selected id. A value of false means the item has not
     * been bound since selection, and binding flips it to true.
     */
    private val highlightStates = hashMapOf<Int, Boolean>() //<groupId,hasHighlight>
    /**
     * Stays -1 until setSelectedId is called, and drives the 1.2 scale and the progress view
     * during binding.
     */
    private var selectedId = -1
    /**
     * Holds the latest values from setOffset, which only the selected item's progress view shows.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * The item whose id equals this is bound INVISIBLE, so it keeps its slot. Stays -1 until
     * setHiddenId is called.
     */
    private var hiddenId = -1

    private var showLockProgress = false

    class SpeedSmoothScroller(private val speed: Float, context: Context) :
        LinearSmoothScroller(context) {
        /**
         * For example, 180 ms per inch at 480 dpi gives 0.375 ms per pixel, so a lower speed value
         * scrolls faster.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // speed is milliseconds per inch
            return speed / displayMetrics.densityDpi
        }

        /**
         * For vertical scrolls, the target ends up aligned to the start edge of the list.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Does nothing when the layout manager is not a LinearLayoutManager. Speed defaults to 180 ms
     * per inch.
     */
    fun smoothScrollTo(recyclerView: RecyclerView, toPosition: Int, speed: Float = 180f) {
        val smoothScroller = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val linearSmoothScroller = SpeedSmoothScroller(speed, recyclerView.context)
        linearSmoothScroller.targetPosition = toPosition
        smoothScroller.startSmoothScroll(linearSmoothScroller)
    }

    class GroupIdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * May be null when the layout has no shadow view, hence the safe calls during binding.
         */
        val shadow = itemView.findViewById<ArcOutShadow?>(R.id.arc_out_shadow)
        val itemContent: View = itemView.findViewById(R.id.item_content)
        private val tvGroupId = itemView.findViewById<TextView>(R.id.tv_group_id)
        private val tvGroupBg = itemView.findViewById<TextView>(R.id.tv_group_bg)
        private val progressView =
            itemView.findViewById<TaskCircularProgressView>(R.id.progress_view)
        private val lockIcon: AppCompatImageView = itemView.findViewById(R.id.iv_lock)
        private val lockProgressBar = itemView.findViewById<ProgressBar>(R.id.lock_progress_bar)

        fun applyColor(@ColorInt color: Int) {
            tvGroupBg.setBackgroundColor(color)
            // Dark group colors (threshold 0.5) get the light text color and light ones get the
            // dark text color.
            val textColor = when (AppUtils.isDark(color, 0.5f)) {
                true -> R.color.group_id_color_light
                else -> R.color.group_id_color_dark
            }
            tvGroupId.setTextColor(itemView.resources.getColor(textColor))
            progressView.setColor(color)
        }

        fun setGroupId(id: String, position: Int) {
            tvGroupId.text = id
        }

        fun setLockState(isLocked: Boolean, showLockProgress: Boolean) {
            lockIcon.isVisible = isLocked
            // The spinner appears only on locked items and only while showLockProgress is true.
            lockProgressBar.isVisible = isLocked && showLockProgress
        }

        fun setProgress(x: Int, y: Int) {
            progressView.setProgress(x, y)
        }

        fun setProgressVisible(visible: Boolean) {
            // INVISIBLE rather than GONE keeps the cell layout from shifting when the selection
            // moves.
            progressView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupIdViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.layout_section_group_id, parent, false)
        return GroupIdViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GroupIdViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setGroupId(item.id.toString(), position)
        holder.applyColor(item.color)
        holder.setLockState(item.isLocked, showLockProgress)

        // Set on every bind so recycled cells lose the enlargement once they no longer hold the
        // selected id.
        val scale = if (item.id == selectedId) 1.2f else 1f
        holder.itemContent.scaleX = scale
        holder.itemContent.scaleY = scale
        // The first bind after selection calls updateShadow(true, true) and marks the entry true.
        // Later binds call updateShadow(true, false), and unselected items get (false, false).
        if (highlightStates.containsKey(item.id)) {
            if (highlightStates[item.id] == false) {
                highlightStates[item.id] = true
                holder.shadow?.updateShadow(true, true)
            } else {
                holder.shadow?.updateShadow(true, false)
            }
        } else {
            holder.shadow?.updateShadow(false, false)
        }

        if (item.id == selectedId) {
            holder.setProgressVisible(true)
            holder.setProgress(offsetX, offsetY)
        } else {
            holder.setProgressVisible(false)
        }

        // position is captured at bind time. Clicking the first visible item scrolls one step back
        // and the last visible item one step forward, unless the list is already at its start or
        // end. For example, with items 3 to 7 of 10 visible, tapping 7 scrolls to 8. post defers
        // the scroll until the click has been handled, and the listener is notified in every case.
        holder.itemView.setOnClickListener {
            val firstVisiblePos = layoutManager?.findFirstVisibleItemPosition() ?: -1
            val lastVisiblePos = layoutManager?.findLastVisibleItemPosition() ?: -1
            if (position == firstVisiblePos && position > 0) {
                recyclerView?.post {
                    scrollToPrevious(position)
                }
            } else if (position == lastVisiblePos && position < itemCount - 1) {
                recyclerView?.post {
                    scrollToNext(position)
                }
            }
            listener?.onItemClick(item.id)
        }

        holder.itemView.setOnLongClickListener {
            listener?.onItemLongClick(item.id)
            // Returning true consumes the long press, so no click follows it.
            return@setOnLongClickListener true
        }

        // Both branches are needed, or a recycled view would keep a stale INVISIBLE.
        if (item.id == hiddenId) {
            holder.itemView.visibility = View.INVISIBLE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    /**
     * Ignored when the id is already selected. Otherwise it clears the old highlight entries,
     * marks the new id false so its next bind passes the first-bind flag, and rebinds every item.
     */
    fun setSelectedId(id: Int) {
        if (id != selectedId) {
            highlightStates.clear()
            highlightStates[id] = false
            selectedId = id
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds every item, even when the id is unchanged.
     */
    fun setHiddenId(id: Int) {
        hiddenId = id
        notifyDataSetChanged()
    }

    /**
     * Rebinds every item so the selected one's progress view receives the new offsets.
     */
    fun setOffset(offsetX: Int, offsetY: Int, isPlaceHolder: Boolean = false) {
        this.offsetX = offsetX
        this.offsetY = offsetY
        notifyDataSetChanged()
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun setPlaceholderVisible(visible: Boolean) {
    }

    /**
     * submitList diffs against the current list on a background thread using GroupIdDiffCallback
     * and applies the changes afterwards.
     */
    fun submitIdList(idList: List<GroupIdItem>) {
        LogUtils.logDebug("SectionGroupIdAdapter", "setSectionGroupIdList  idList=${idList.size}")
        submitList(idList)
    }


    /**
     * Scrolls so that the item before the clicked one becomes visible.
     */
    private fun scrollToPrevious(position: Int) {
        recyclerView?.let { smoothScrollTo(it, position - 1) }
    }

    private fun scrollToNext(position: Int) {
        recyclerView?.let { smoothScrollTo(it, position + 1) }
    }
}
