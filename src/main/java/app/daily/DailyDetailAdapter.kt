/*
 * Feeds a RecyclerView with daily painting tasks in three row kinds: a highlighted row for today's
 * task when it sits first, month label rows, and ordinary day rows. setItems replaces the whole
 * list, getItemViewType picks the row kind, onCreateViewHolder inflates it and onBindViewHolder
 * fills it. Expanded months live in expandedMonths, which changes only through addExpanded and
 * removeExpanded. Month rows read that set on bind and report taps to the DailyListener with the
 * inverted state. Set listener before holders are created, because each holder keeps the instance
 * it got at creation.
 */
package app.daily

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.LogUtils
import com.game.paint.utils.loadPreview
import com.game.paint.view.ProgressTextImageLayout
import com.paint.by.number.coloring.book.R
import java.util.Calendar

class DailyDetailAdapter(val context: Context) : PaintingTaskBaseAdapter(context,
    false, false, 0, false, 0, null, false) {

    var listener: DailyListener? = null
    /**
     * JvmName keeps this property's JVM getter from clashing with the overridden getItems().
     */
    @get:JvmName("dailyItems")
    val items = mutableListOf<PaintingTaskBrief>()

    override fun getItems(): List<PaintingTaskBrief?> = items
    /**
     * Keys are the year and month strings as split from a label's dateText, compared as strings,
     * so a toggle only matches a label written the same way.
     */
    var expandedMonths = mutableSetOf<Pair<String, String>>()
    var dayCounts: MutableMap<Pair<String?, String?>, Int> = mutableMapOf()

    /**
     * Copies the entries into the adapter's own list, so later changes to originList do not reach
     * it, then redraws every row.
     */
    override fun setItems(originList: MutableList<PaintingTaskBrief>) {
        items.clear()
        items.addAll(originList)
        notifyDataSetChanged()
    }

    fun addExpanded(year: String, month: String) {
        LogUtils.logDebug("tag_daily", "addExpanded $year, $month")
        expandedMonths.add(Pair(year, month))
    }

    fun isExpanded(year: String, month: String): Boolean = expandedMonths.contains(Pair(year, month))

    /**
     * True only when the first item's year, month and day parse to today's date; Calendar.MONTH
     * counts from 0, hence the +1. An empty list or a missing field gives false, while a
     * non-numeric field throws NumberFormatException.
     */
    fun isTodayFirst(): Boolean {
        val task = getItem(0) ?: return false
        val today = Calendar.getInstance()
        val year = task.year?.toInt() ?: return false
        val month = task.month?.toInt() ?: return false
        val day = task.day?.toInt() ?: return false
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1 && day == today.get(Calendar.DATE)
    }

    fun removeExpanded(year: String, month: String) {
        LogUtils.logDebug("tag_daily", "removeExpanded $year, $month")
        expandedMonths.remove(Pair(year, month))
    }

    override fun getItemCount(): Int = items.size

    /**
     * Today wins only at position 0; an out-of-range position yields a null item, which falls
     * through to TYPE_DAY.
     */
    override fun getItemViewType(position: Int): Int {
        // item type 1000 marks a month label row
        return if (position == 0 && isTodayFirst()) TYPE_TODAY
        else when (getItem(position)?.itemType == 1000) {
            true -> TYPE_MONTH_LABEL
            false -> TYPE_DAY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TodayViewHolder -> {
                val task = getItem(position) ?: return
                holder.bind(task)
            }
            is MonthLabelViewHolder -> {
                // Part 0 of dateText is taken as the year and part 1 as the month; a value without
                // "-" throws on index 1.
                val dateSplitList = getItem(position)?.dateText?.split("-") ?: return
                val year = dateSplitList[0]
                val month = dateSplitList[1]
                holder.bind(year, month)
                // Runs after bind so the click lambda, which reads the holder's expanded field at
                // tap time, sees this row's state rather than a recycled row's.
                holder.setExpanded(isExpanded(year, month))
            }
            is DayViewHolder -> {
                val task = getItem(position) ?: return
                holder.bind(task)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MONTH_LABEL -> MonthLabelViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_month_label, parent, false)!!, listener)
            TYPE_TODAY -> TodayViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_today, parent, false)!!, listener)
            else -> DayViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_daily_detail_month_item, parent, false)!!, listener)
        }
    }

    /**
     * Drops the handlers so a recycled view keeps no lambda holding the previous task.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnTouchListener(null)
    }

    /**
     * An out-of-range position logs the stack trace and returns null instead of throwing; callers
     * treat null as nothing to bind.
     */
    override fun getItem(position: Int): PaintingTaskBrief? = try {
        items[position]
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
        null
    }

    class MonthLabelViewHolder(itemView: View, private val listener: DailyListener?) : RecyclerView.ViewHolder(itemView) {

        private val monthText: AppCompatTextView = itemView.findViewById(R.id.tv_month)
        private val arrow: AppCompatImageView = itemView.findViewById(R.id.iv_arrow)
        private var expanded = false

        @SuppressLint("SetTextI18n")
        fun bind(year: String, month: String) {
            // Month "3" selects index 2 of the month string array, followed by the year; month 0
            // or one past the array's size throws.
            monthText.text = "${itemView.context.resources.getStringArray(R.array.month)[month.toInt() - 1]} $year"
            // Sends the opposite of the current state; the arrow only changes once the adapter's
            // set is updated and the row is bound again.
            itemView.setOnClickListener { listener?.onMonthToggled(year, month, !expanded) }
        }

        fun setExpanded(expanded: Boolean) {
            this.expanded = expanded
            arrow.setImageResource(if (expanded) R.drawable.ic_daily_legacy_down else R.drawable.ic_daily_legacy_up)
        }
    }

    class TodayViewHolder(itemView: View, val listener: DailyListener?) : RecyclerView.ViewHolder(itemView) {

        private val image: ImageView = itemView.findViewById(R.id.iv_preview)
        private val date: AppCompatTextView = itemView.findViewById(R.id.tv_month_day)
        private val progress: ProgressTextImageLayout = itemView.findViewById(R.id.iv_done_label)
        private val name: AppCompatTextView = itemView.findViewById(R.id.tv_name)

        fun bind(task: PaintingTaskBrief) {
            // The third "-" part is the day.
            date.text = task.dateText.split("-")[2]
            name.text = task.todayTipsText
            // Reports position 0 and the whole row view; DayViewHolder passes the preview image
            // instead.
            itemView.setOnClickListener { listener?.onTaskClick(task, 0, itemView) }
            // Cleared first so the tag reads "loaded" only after this bind's preview callback has
            // run.
            image.tag = ""
            task.loadPreview(image, { image.tag = "loaded" }, false)
            // Done shows 100, Processing the task's own percentage, any other status 0.
            if (task.executeStatus == ExecuteStatus.Done) {
                progress.updateProgress(100, task.jigsawPiecesResId)
            } else if (task.executeStatus == ExecuteStatus.Processing) {
                progress.updateProgress(task.percentage, task.jigsawPiecesResId)
            } else {
                progress.updateProgress(0, task.jigsawPiecesResId)
            }
        }
    }

    class DayViewHolder(itemView: View, val listener: DailyListener?) : RecyclerView.ViewHolder(itemView) {

        private val image: ImageView = itemView.findViewById(R.id.iv_preview)
        private val date: AppCompatTextView = itemView.findViewById(R.id.tv_month_day)
        private val progress: ProgressTextImageLayout = itemView.findViewById(R.id.iv_done_label)
        private val name: AppCompatTextView = itemView.findViewById(R.id.tv_name)

        fun bind(task: PaintingTaskBrief) {
            date.text = task.dateText.split("-")[2]
            name.text = task.todayTipsText
            // Reports position 0 wherever the row sits.
            itemView.setOnClickListener { listener?.onTaskClick(task, 0, image) }
            image.tag = ""
            task.loadPreview(image, { image.tag = "loaded" }, false)
            if (task.executeStatus == ExecuteStatus.Done) {
                progress.updateProgress(100, task.jigsawPiecesResId)
            } else if (task.executeStatus == ExecuteStatus.Processing) {
                progress.updateProgress(task.percentage, task.jigsawPiecesResId)
            } else {
                progress.updateProgress(0, task.jigsawPiecesResId)
            }
        }
    }

    /**
     * Codes returned by getItemViewType; any code other than today or month label inflates a day
     * row.
     */
    companion object {
        const val TYPE_TODAY = 1
        const val TYPE_MONTH_LABEL = 2
        const val TYPE_DAY = 3
    }
}
