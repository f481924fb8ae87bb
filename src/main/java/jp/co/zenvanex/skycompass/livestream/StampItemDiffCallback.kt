/*
 * DiffUtil callback for survey answers: items match only when equal as whole objects, and contents
 * match when ids are equal.
 */
package jp.co.zenvanex.skycompass.livestream

import androidx.recyclerview.widget.DiffUtil

object StampItemDiffCallback : DiffUtil.ItemCallback<LiveStreamResponse.Answer>() {
    override fun areItemsTheSame(oldItem: LiveStreamResponse.Answer, newItem: LiveStreamResponse.Answer): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: LiveStreamResponse.Answer, newItem: LiveStreamResponse.Answer): Boolean {
        return oldItem.id == newItem.id
    }
}
