/*
 * Shows a festival's reservations in a RecyclerView, or a single placeholder row labelled with
 * festivalTag when the list is empty. Item count, view type and holder choice all depend only on
 * whether items is empty. Clicks report the item at the bound position through onItemClick.
 */
package app.festival

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PriceTextBinding
import app.databinding.TitleBaseBinding
import jp.co.zenvanex.skycompass.R

class ReservationAdapter(
        private val festivalTag: String,
        private val onItemClick: (ReservationListItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this does not notify the adapter, so the caller must trigger a refresh.
     */
    var items: List<ReservationListItem> = emptyList()

    override fun getItemCount() : Int {
        // An empty list still yields one row, the placeholder. For example, 0 items gives 1 row
        // and 3 items give 3 rows.
        return if (items.size < 1) 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            items.isEmpty() -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder holder needs no binding.
        if (holder is ReservationViewHolder) {
            val item = items[position]
            holder.binding.setPrice(item)
            holder.apply {
                // The handler keeps the position from bind time and reads items only when clicked,
                // so items must still have that index then.
                this.itemView.setOnClickListener(ClickHandler(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // The choice follows items rather than viewType; both come from the same emptiness
            // check, so they agree.
            items.isEmpty() -> EmptyReservationViewHolder(
                DataBindingUtil.inflate<TitleBaseBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.list_reservation_item_empty,
                    parent,
                    false
                ).apply {
                    text = festivalTag
                }.root
            )
            else -> ReservationViewHolder(
                DataBindingUtil.inflate<PriceTextBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.list_reservation_item,
                    parent,
                    false
                )
            )
        }
    }

    private inner class ClickHandler(
            private val index: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            onItemClick(items[index])
        }
    }

    private class ReservationViewHolder(
            val binding: PriceTextBinding
    ) : RecyclerView.ViewHolder(binding.root)

    private class EmptyReservationViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
