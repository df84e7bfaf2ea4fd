package com.game.paint.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.paint.by.number.coloring.book.R

/**
 * The painting screen's palette: one numbered colour circle a group that still has regions to fill.
 * A tap selects the colour, a long press asks to paint all of its regions; the selected colour
 * shows its fill progress.
 */
class TaskPaintController(context: Context) : RecyclerView.Adapter<TaskPaintController.ColorHolder>() {

    interface OnColorSelectedListener {
        fun onColorSelected(paletteIndex: Int)
        fun onColorLongPressed(paletteIndex: Int)
    }

    private val inflater = LayoutInflater.from(context)
    private val items = mutableListOf<ColorItem>()
    private var listener: OnColorSelectedListener? = null
    private var paintingEnabled = true
    private var selectedProgress = 0

    /** The group id of the selected colour, -1 for none. */
    var selectedColorIndex: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnColorSelectedListener(listener: OnColorSelectedListener?) {
        this.listener = listener
    }

    /** While false, taps on the palette are ignored (a locked colour is being unlocked). */
    fun setPaintingEnabled(enabled: Boolean) {
        paintingEnabled = enabled
    }

    fun submitGroups(groups: List<ColorItem>) {
        items.clear()
        items.addAll(groups)
        notifyDataSetChanged()
    }

    fun selectGroup(groupId: Int) {
        selectedColorIndex = groupId
    }

    /** Shows the selected colour's progress: done of its sections. */
    fun updateGroupProgress(sectionCount: Int, doneCount: Int, notify: Boolean) {
        selectedProgress = if (sectionCount > 0) doneCount * 100 / sectionCount else 0
        if (notify) {
            val position = items.indexOfFirst { it.groupId == selectedColorIndex }
            if (position != -1) notifyItemChanged(position)
        }
    }

    /** The colour's regions are all filled: it leaves the palette. */
    fun markColorDone(groupId: Int) {
        val position = items.indexOfFirst { it.groupId == groupId }
        if (position != -1) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder =
        ColorHolder(inflater.inflate(R.layout.item_paint_color, parent, false))

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        val item = items[position]
        val selected = item.groupId == selectedColorIndex
        holder.colorView.setBackgroundColor(item.color)
        holder.colorView.text = if (item.locked) "" else item.groupId.toString()
        holder.colorView.scaleX = if (selected) 1.15f else 1f
        holder.colorView.scaleY = holder.colorView.scaleX
        holder.progressBar.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.progressBar.progress = if (selected) selectedProgress else 0
        holder.itemView.setOnClickListener {
            if (paintingEnabled) listener?.onColorSelected(item.groupId)
        }
        holder.itemView.setOnLongClickListener {
            if (paintingEnabled) listener?.onColorLongPressed(item.groupId)
            true
        }
    }

    class ColorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorView: TaskColorNumCircleTextView = itemView.findViewById(R.id.tv_color_num)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_color_progress)
    }
}
