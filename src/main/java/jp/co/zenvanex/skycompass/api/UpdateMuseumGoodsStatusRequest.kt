/*
 * Builds a request body as a plain map holding the museum ID, the event date and a goods list.
 * addMuseumInfo fills that list later, one entry per goods ID with its favorite flag. Keep stops
 * shrinking from removing or renaming the class.
 */
package jp.co.zenvanex.skycompass.api

import androidx.annotation.Keep

/**
 * 博物館アイテム情報送信リクエスト
 */
@Keep
class UpdateMuseumGoodsStatusRequest(
    /**
     * 博物館ID
     */
    museumId: Int,
    /**
     * イベント日
     */
    eventDate: String
) : HashMap<String, Any>(1) {

    init {
        put(KEY_MUSEUM_ID, museumId)
        put(KEY_EVENT_DATE, eventDate)
        put(KEY_GOODS_STATUS, ArrayList<Any>())
    }

    /**
     * 博物館情報リスト追加
     */
    fun addMuseumInfo(favoriteStatus: Map<Int, Boolean>) {
        // This casts the list that init created. For example, {5 to true} appends {goods_id=5,
        // is_favorite=true}.
        val list = get(KEY_GOODS_STATUS) as MutableList<Map<String, Any>>
        for (entry in favoriteStatus.entries) {
            list.add(mapOf(KEY_GOODS_ID to entry.key, KEY_FAVORITE_STATUS to entry.value))
        }
    }

    companion object {

        private const val KEY_MUSEUM_ID = "museum_id"
        private const val KEY_EVENT_DATE = "event_date"
        private const val KEY_GOODS_STATUS = "goods"
        private const val KEY_GOODS_ID = "goods_id"
        private const val KEY_FAVORITE_STATUS = "is_favorite"
        const val PARAM_FAVORITE = "is_favorite"
        const val PARAM_GROUP = "group_id"
    }
}
