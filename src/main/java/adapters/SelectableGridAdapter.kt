/*
 * Shows selectable archive items as grid cells, each with an image and an overlay that is visible
 * only while the item reports itself selected. The items list is kept by reference, so a change in
 * selection appears only once the cell is bound again. Every bind attaches new click and
 * long-click handlers built from this adapter and the item.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import app.festival.ClickDispatcher as ItemClickListener
import app.archive.ArchiveItem as SelectableItem
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView
import adapter.LongClickListener as ItemLongClickListener

class SelectableGridAdapter(context: Context, @JvmField val listener: Listener, items: ArrayList<out SelectableItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val items: ArrayList<out SelectableItem>
    @JvmField
    val inflater: LayoutInflater

    init {
        this.items = items
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.selectable_grid_item, parent, false)
        return GridItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GridItemViewHolder
        // The item is read at the holder's adapter position rather than at the position argument.
        val item = items[holder.getAdapterPosition()]
        // GONE hides the overlay without leaving space for it, so an unselected cell shows only
        // the image.
        viewHolder.choiceSelected.setVisibility(if (item.isSelected()) View.VISIBLE else View.GONE)
        viewHolder.image.setImagePath(item.imageUrl)
        // Handlers are rebuilt on every bind so they capture the item now at this position, not
        // the one from an earlier binding of the recycled cell.
        viewHolder.itemView.setOnClickListener(ItemClickListener(7, this, item))
        viewHolder.itemView.setOnLongClickListener(ItemLongClickListener(this, item, 1))
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id follows where it sits, not which item it is.
        return position.toLong()
    }

    class GridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val image: ProgressAssetImageView // サムネイル
        @JvmField
        val choiceSelected: FrameLayout

        init {
            // The image id is taken from com.unity3d.player.R, while the overlay id comes from the
            // app's own R class.
            image = itemView.findViewById<View>(com.unity3d.player.R.id.image) as ProgressAssetImageView
            choiceSelected = itemView.findViewById<View>(R.id.choice_selected) as FrameLayout
        }
    }

    interface Listener
}
