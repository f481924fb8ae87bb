/*
 * Binds selectable items to grid cells that show an image, a rarity badge and a selection overlay,
 * and attaches click and long-press handlers to each cell. The items list comes from the caller,
 * and refreshItem changes it in place before redrawing only the matched row. The inflater is
 * created once in init from the given context.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.festival.ClickDispatcher
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView

class SelectableGridAdapter(context: Context, val mListener: SelectionListener, val items: ArrayList<out SelectableItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mInflater: LayoutInflater

    /**
     * Finds the stored item by id and copies only its selected flag. An unknown id does nothing,
     * and if ids repeat, only the first match is updated.
     */
    fun refreshItem(item: SelectableItem) {
        val index = items.indexOfFirst { item.getId() == it.getId() }
        if (index >= 0) {
            items.get(index).isSelected = item.isSelected
            notifyItemChanged(index)
        }
    }

    override fun getItemCount() = items.count()

    /**
     * Ids are plain positions, so a row's id changes if items are reordered.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SelectableGridAdapter.GridViewHolder
        val item = items.get(viewHolder.bindingAdapterPosition)
        viewHolder.choiceSelected.setVisibility(if (item.isSelected) View.VISIBLE else View.GONE)
        viewHolder.image.setImagePath(item.getImagePath())
        // The badge is made visible again because a recycled holder may still be hidden from an
        // earlier item with an unknown rarity.
        viewHolder.rarity.setVisibility(View.VISIBLE)
        // A null or unrecognised rarity uses INVISIBLE rather than GONE, so the badge still takes
        // up its space in the layout.
        when (item.getRarity()) {
            "SSR" -> viewHolder.rarity.setImageResource(R.drawable.icon_rarity_ssr)
            "SR" -> viewHolder.rarity.setImageResource(R.drawable.icon_rarity_sr)
            "R" -> viewHolder.rarity.setImageResource(R.drawable.icon_rarity_r)
            else -> viewHolder.rarity.setVisibility(View.INVISIBLE)
        }
        viewHolder.itemView.setOnClickListener(ClickDispatcher(4, this, item))
        // The 0 selects the selectable-item branch in LongClickListener.
        viewHolder.itemView.setOnLongClickListener(LongClickListener(this, item,0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = mInflater.inflate(R.layout.home_customize_selectable_grid_item, parent, false)
        return SelectableGridAdapter.GridViewHolder(view)
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ProgressAssetImageView>(com.unity3d.player.R.id.image)
        val rarity = itemView.findViewById<ImageView>(R.id.rarity)
        val choiceSelected = itemView.findViewById<FrameLayout>(R.id.choice_selected)
    }

    init {
        mInflater = LayoutInflater.from(context)
    }

    interface SelectableItem {
        fun getId(): String

        fun getImagePath(): String

        fun getRarity(): String?

        public var isSelected: Boolean
    }

    interface SelectionListener {
    }
}
