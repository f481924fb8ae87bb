/*
 * Lists goods rows followed by one notes row that shows the notes string, using stable ids so rows
 * keep their identity across updates. Goods rows bind a FestivalGoodsItem and the shared
 * ActionListener, and tapping one calls onCancelled with that item. The items property is read by
 * the count, id, type and bind methods, and any position at or beyond its size maps to the notes
 * row.
 */
package app.festival

import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgressImageBinding
import app.databinding.TitleBaseBinding as TitleTextBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView

/**
 * グッズ一覧と、その末尾に注意事項を表示するアダプター
 */
class NotesGoodsAdapter(
    val notes: String,
    val listener: ActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_GOODS = 0
        private const val VIEW_TYPE_NOTES = 1
    }

    inner class GoodsViewHolder(val binding: ProgressImageBinding) : RecyclerView.ViewHolder(binding.root)
    inner class NotesViewHolder(val binding: TitleTextBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        /**
         * Stable ids rely on getItemId, which gives each goods row its itemId.
         */
        super.setHasStableIds(true)
    }

    class DiffCallback(
        private val oldList: List<FestivalGoodsItem>,
        private val newList: List<FestivalGoodsItem>
    ): DiffUtil.Callback() {
        /**
         * Items match when they are equal as values; contents match when their itemIds agree.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]


        override fun getNewListSize(): Int = newList.size


        override fun getOldListSize(): Int = oldList.size


        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].itemId == newList[newItemPosition].itemId
    }

    // 末尾に注意事項の行が1つ加わる
    override fun getItemCount(): Int = items.size + 1

    /**
     * With three items, positions 0 to 2 use each item's itemId, and position 3, the notes row,
     * uses Long.MAX_VALUE.
     */
    override fun getItemId(position: Int): Long {
        return when (position < items.size) {
            true -> items[position].itemId.toLong()
            false -> Long.MAX_VALUE
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (position < items.size) VIEW_TYPE_GOODS else VIEW_TYPE_NOTES

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GoodsViewHolder -> {
                with(holder.binding) {
                    val item = items[position]
                    setGoodsItem(item)
                    setActionListener(this@NotesGoodsAdapter.listener)

                    holder.itemView.findViewById<AssetProgressImageView>(R.id.goods_image)?.let{
                        // Adds a GoodsImageLayoutListener to the image's view tree each time the
                        // row is bound.
                        it.viewTreeObserver.addOnGlobalLayoutListener(GoodsImageLayoutListener(it))
                    }

                    this@NotesGoodsAdapter.listener.let { listener ->
                        holder.itemView.setOnClickListener { listener.onCancelled(item) }
                    }
                }
            }
            is NotesViewHolder -> {
                with(holder.binding) {
                    setText(notes)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Goods rows inflate through the generated binding, notes rows through DataBindingUtil
            // with list_notes_item; any other view type throws Error.
            VIEW_TYPE_GOODS -> GoodsViewHolder(ProgressImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_NOTES -> NotesViewHolder(DataBindingUtil.inflate<TitleTextBinding>(LayoutInflater.from(parent.context), R.layout.list_notes_item, parent, false))
            else -> throw Error()
        }

    /**
     * Assigning a new list does not notify the adapter; callers must refresh it after setting
     * items.
     */
    var items: List<FestivalGoodsItem> = listOf()
}
