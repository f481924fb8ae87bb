/*
 * Shows festival attractions in a RecyclerView. The adapter reads the plain items list on every
 * count and bind. Each row's click goes through a ClickDispatcher of kind 0, which passes the
 * bound attraction to onItemClick when that callback is set.
 */
package app.festival

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttractionItemBinding
import jp.co.zenvanex.skycompass.api.GetFestivalResponse

class AttractionAdapter(
    val onItemClick: ((GetFestivalResponse.AttractionResponse) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<GetFestivalResponse.AttractionResponse> = emptyList()

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The cast assumes every holder came from onCreateViewHolder. The listener is replaced on each
     * bind, so a recycled row reports the attraction it currently shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attraction = this.items[position]
        (holder as AttractionViewHolder).binding.setAttraction(attraction)
        holder.itemView.setOnClickListener(ClickDispatcher(0, this, attraction))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AttractionViewHolder(AttractionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class AttractionViewHolder(val binding: AttractionItemBinding) : RecyclerView.ViewHolder(binding.root)
}
