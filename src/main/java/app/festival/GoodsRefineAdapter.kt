/*
 * Feeds a RecyclerView from a mixed list: String entries become label rows and
 * GoodsRefineSelectItem entries become item rows, each bound through data binding. getItemViewType
 * maps the element's class to code 0 or 1, onCreateViewHolder inflates the layout for that code,
 * and onBindViewHolder casts the element back according to the holder's type.
 */
package app.festival

import jp.co.zenvanex.skycompass.R
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding as ListGoodsRefineItemBinding
import app.databinding.SingleTextBinding as ListGoodsRefineLabelBinding

class GoodsRefineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Assigning a new list here sends no change notification to the RecyclerView.
   */
  var items: List<Any> = emptyList()

  override fun getItemCount(): Int = items.size

  /**
   * Any element that is neither type throws Error, so the list may hold only these two kinds.
   */
  override fun getItemViewType(position: Int): Int = when (items[position]) {
    is String -> 0
    is GoodsRefineSelectItem -> 1
    else -> throw Error()
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    when (holder) {

      is LabelViewHolder -> holder.binding.setText(items[position] as String)

      is ItemViewHolder -> with(items[position] as GoodsRefineSelectItem) {

        holder.binding.setItem(this)

        holder.itemView.setOnClickListener { }

      }

    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {

    0 -> LabelViewHolder(DataBindingUtil.inflate<ListGoodsRefineLabelBinding>(LayoutInflater.from(parent.context), R.layout.list_goods_refine_label, parent, false))

    1 -> ItemViewHolder(DataBindingUtil.inflate<ListGoodsRefineItemBinding>(LayoutInflater.from(parent.context), R.layout.list_goods_refine_item, parent, false))

    else -> throw Error()

  }

  class LabelViewHolder(val binding: ListGoodsRefineLabelBinding) : RecyclerView.ViewHolder(binding.root)

  class ItemViewHolder(val binding: ListGoodsRefineItemBinding) : RecyclerView.ViewHolder(binding.root)

}
