/*
 * Feeds a RecyclerView with talk-spot rows. TalkSpotMapper turns a server response into a flat
 * list whose first entry is one banner and whose other entries are one per character.
 * getItemViewType passes each entry's type through, onCreateViewHolder inflates a header or item
 * layout from it, and onBindViewHolder fills that holder from the same list position. The items
 * list is a var, so a caller may swap it but must then notify the adapter itself.
 */
package app.festival.capture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalTalkSpotResponse
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * トークスポット用のアダプター
 */
class TalkSpotAdapter(
    context: Context, var items: List<TalkSpotData>, val onSpotClick: EventClickHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    /**
     * TalkSpotDataのタイプを取得
     * @param position position
     * @return type
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Dispatches on the holder class that onCreateViewHolder made, so a position is bound as a
     * banner only if its type was TYPE_BANNER.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            // ヘッダーの場合は、バナー画像をバインドする
            is HeaderViewHolder -> {
                val bannerUrl = items[position].bannerUrl
                val imageView: AssetImageView = holder.headerView.findViewById(R.id.img_header)
                imageView.imagePath = bannerUrl
            }
            // Itemの場合
            is ItemViewHolder -> {
                // character is null on banner entries; the safe calls leave the image path and
                // text null if an item entry has no event.
                val event = items[position].character

                val view = holder.rowView
                val image: AssetImageView = view.findViewById(R.id.image_asset)
                image.imagePath = event?.thumbImage

                val text: TextView = view.findViewById(R.id.event_text)
                text.text = event?.name

                // The listener is set again on every bind and replaces the one from the holder's
                // previous position, so a click reports the event shown now.
                holder.itemView.setOnClickListener {
                    onSpotClick(event, it)
                }
            }
        }
    }

    /**
     * Only TYPE_BANNER (0) gets the header layout; TYPE_CHARACTER and any other value get the item
     * layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // ヘッダーの場合はViewを膨らませて保持
            TYPE_BANNER -> {
                val view = inflater.inflate(R.layout.row_talkspot_header, viewGroup, false)
                HeaderViewHolder(view)
            }

            // Itemの場合はViewを膨らませて保持
            else -> {
                val view = inflater.inflate(R.layout.list_talkspot_item, viewGroup, false)
                ItemViewHolder(view)
            }
        }
    }

    /**
     * itemの数を返す
     * @return セットされている要素数
     */
    override fun getItemCount(): Int = items.size

    /**
     * Headerの場合のViewHolder
     * @param headerView headerViewの実体
     */
    inner class HeaderViewHolder(val headerView: View) :
            RecyclerView.ViewHolder(headerView)


    /**
     * Itemの場合のViewHolder
     * @param rowView rowViewの実体
     */
    inner class ItemViewHolder(val rowView: View) :
            RecyclerView.ViewHolder(rowView)

    /**
     * recyclerViewに表示させるデータの実体
     * @param type type
     * @param character character
     * @param bannerUrl bannerUrl
     */
    data class TalkSpotData(
        val type: Int,
        val character: Event? = null,
        val bannerUrl: String = ""
    )

    object TalkSpotMapper {
        /**
         * APIから取得したデータをTalkSpotDataにマッピングする
         * @param response サーバーから取得したデータ
         * @return Adapterに渡すデータ
         */
        fun map(response: GetFestivalTalkSpotResponse?): ArrayList<TalkSpotData> {
            // A null response yields an empty list, which shows nothing, not even the banner.
            if (response == null) return arrayListOf()
            val result = arrayListOf<TalkSpotData>()

            // バナーを展開
            // 1枚のみ
            result += TalkSpotData(
                type = TYPE_BANNER, bannerUrl = response.bannerUrl
            )

            // 配列に格納していく
            response.characters.forEach { item ->
                result += TalkSpotData(
                    type = TYPE_CHARACTER, character = item
                )
            }
            // For a response with three characters the result has four entries: the banner at
            // position 0 and the characters at 1 to 3 in response order.
            return result
        }
    }

    /**
     * Private, yet reachable from the nested TalkSpotMapper, which stamps these values that
     * getItemViewType later returns.
     */
    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_CHARACTER = 1
    }
}
