/*
 * Treats group items as the same only when id, color and lock state all agree. Matched items
 * always count as unchanged, so any such change becomes a remove plus an insert.
 */
package app.paint.ui

import androidx.recyclerview.widget.DiffUtil

class GroupIdDiffCallback : DiffUtil.ItemCallback<GroupIdItem>() {
    override fun areItemsTheSame(
        oldItem: GroupIdItem,
        newItem: GroupIdItem
    ): Boolean {
        return oldItem.id == newItem.id && oldItem.color == newItem.color
                && oldItem.isLocked == newItem.isLocked
    }

    override fun areContentsTheSame(
        oldItem: GroupIdItem,
        newItem: GroupIdItem
    ): Boolean {
        return true
    }
}
