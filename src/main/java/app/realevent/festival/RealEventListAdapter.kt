/*
 * Backs the real event RecyclerView. Each row inflates list_real_event_item through data binding,
 * binds one RealEventInfo, and gets a ClickDispatcher listener built from this adapter and that
 * row's item.
 */
package app.realevent.festival

import jp.co.zenvanex.skycompass.R
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconTextBase
import app.festival.ClickDispatcher

/**
 * リアルイベントリストアダプタクラス
 */
internal class RealEventListAdapter(
  val onItemClick: (RealEventInfo) -> Unit
) : RecyclerView.Adapter<RealEventListAdapter.RealEventViewHolder>() {
  /**
   * リアルイベント情報リスト
   */
  var items: List<RealEventInfo> = listOf()

  /**
   * アイテム数を取得。
   *
   * @return アイテム数
   */
  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RealEventViewHolder, position: Int) {
    // Holders are recycled, so the binding and click listener are set again on every bind to match
    // the item now at this position.
    val item = items[position]
    // データバインド
    holder.binding.setImageValue(item)
    // クリック
    holder.itemView.setOnClickListener(ClickDispatcher(10, this, item))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RealEventViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // attachToRoot is false because RecyclerView adds the row to the parent itself.
    val binding: IconTextBase = DataBindingUtil.inflate(
      inflater, R.layout.list_real_event_item,
      parent, false
    )
    return RealEventViewHolder(binding)
  }

  /**
   * リアルイベント一覧１件表示用。
   *
   * @property binding データバインディング
   */
  inner class RealEventViewHolder(val binding: IconTextBase) :
    RecyclerView.ViewHolder(binding.root)
}
