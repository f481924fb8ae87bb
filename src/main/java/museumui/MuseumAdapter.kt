/*
 * Binds list into rows of the platform's single-text layout. Each row shows its item's detail and,
 * when tapped, hands that item to onItemClick.
 */
package museumui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows each MuseumItem's detail as a row and passes the tapped item to onItemClick. */
class MuseumAdapter(private val onItemClick: (MuseumItem) -> Unit) :
    RecyclerView.Adapter<MuseumAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    var list: List<MuseumItem> = emptyList()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.text.text = item.detail
        // Set on every bind so that a recycled row reports the item it shows now, not the one it
        // showed before.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
