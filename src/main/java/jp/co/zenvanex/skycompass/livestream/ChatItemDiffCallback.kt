/*
 * Tells DiffUtil that two StampData entries are the same item when their names match, and
 * unchanged only when the entries are fully equal.
 */
package jp.co.zenvanex.skycompass.livestream

import androidx.recyclerview.widget.DiffUtil

internal object ChatItemDiffCallback : DiffUtil.ItemCallback<StampData>() {
    override fun areItemsTheSame(oldItem: StampData, newItem: StampData): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: StampData, newItem: StampData): Boolean {
        return oldItem == newItem
    }
}
