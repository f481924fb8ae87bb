/*
 * Builds a request body as a map: construction stores the event id, the date and an empty goods
 * list, and addRealEventInfo then appends one entry per favorite to that same list. It therefore
 * relies on init having run first, and repeated calls accumulate entries rather than replacing
 * them.
 */
package jp.co.zenvanex.skycompass.api

import androidx.annotation.Keep

/**
 * 現実イベントグッズ登録リクエスト
 */
@Keep
@Suppress("MagicNumber")
class UpdateRealEventGoodsStatusRequest(
    realEventId: Int,
    eventDate: String,
) : HashMap<String, Any>(1) {
    companion object {
        private const val KEY_REAL_EVENT_ID = "realevent_id"
        private const val KEY_EVENT_DATE = "event_date"
        private const val KEY_GOODS_STATUS = "goods"
        private const val KEY_GOODS_ID = "goods_id"
        private const val KEY_FAVORITE_STATUS = "is_favorite"

        const val PARAM_GROUP = "group_id"
        const val PARAM_FAVORITE = "is_favorite"
    }

    init {
        put(KEY_REAL_EVENT_ID, realEventId)
        put(KEY_EVENT_DATE, eventDate)
        put(KEY_GOODS_STATUS, ArrayList<Any>())
    }

    /**
     * @param favoriteStatus
     * 現実イベントに登録したお気に入り情報。
     * key: お気に入りに登録したgoods_id
     * value: お気に入り登録状態
     */
    fun addRealEventInfo(
        favoriteStatus: Map<Int, Boolean>,
    ) {
        // goodsリストに対して、リクエストを登録
        @Suppress("UNCHECKED_CAST")
        val goodsList: MutableList<Map<String, Any>> = get(KEY_GOODS_STATUS) as MutableList<Map<String, Any>>
        // お気に入りの情報を元に登録
        for ((key, value) in favoriteStatus) {
            // For example, a favoriteStatus of {12 to true} appends a map with goods_id 12 and
            // is_favorite true, and an empty map appends nothing.
            goodsList.add(
                mapOf(
                    KEY_GOODS_ID to key,
                    KEY_FAVORITE_STATUS to value,
                ),
            )
        }
    }
}
