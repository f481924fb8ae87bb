/*
 * Shows a list of FestivalData rows, binding each item to an inflated AssetTextBinding and
 * reporting taps through the onItemClick callback.
 */
package app.festival

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AssetTextBinding

class FestivalListAdapter(private val onItemClick: (FestivalData) -> Unit): RecyclerView.Adapter<FestivalListAdapter.FestivalViewHolder>() {

    inner class FestivalViewHolder(val binding: AssetTextBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * 表示するフェスの一覧
     */
    var festivals: List<FestivalData> = emptyList()


    /**
     * Counts the current festivals list; replacing that list does not notify the adapter, so
     * callers must refresh it themselves.
     */
    override fun getItemCount(): Int = festivals.size


    override fun onBindViewHolder(holder: FestivalViewHolder, position: Int) {
        with(holder.binding) {
            val item = festivals[position]
            setViewModel(item)
            // The listener is set again on every bind, so a recycled holder reports its current
            // item.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FestivalViewHolder =
        FestivalViewHolder(AssetTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
