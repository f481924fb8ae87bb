/*
 * Map-based request body holding a festival id, an event date and a goods list. The constructor
 * puts an empty list under the goods key. addFavoriteInfo appends one goods_id and is_favorite map
 * per entry of its argument to that same list, so repeated calls add to the entries already there.
 */
package jp.co.zenvanex.skycompass.api

import androidx.annotation.Keep

@Keep
class UpdateFestivalGoodsStatusRequest constructor(festivalId: Int, eventDate: String) : HashMap<String, Any>(1){

    companion object {
        const val PARAM_FAVORITE = "is_favorite"
        const val PARAM_GROUP = "group_id"

        private const val KEY_GOODS_ID = "goods_id"
        private const val KEY_FAVORITE_STATUS = "is_favorite"

        private const val KEY_GOODS_STATUS = "goods"

        private const val KEY_FESTIVAL_ID = "festival_id"
        private const val KEY_EVENT_DATE = "event_date"
    }

    init {
        put(KEY_FESTIVAL_ID, festivalId)
        put(KEY_EVENT_DATE, eventDate)
        put(KEY_GOODS_STATUS, ArrayList<Map<String, Any>>())
    }

    fun addFavoriteInfo(favoriteStatus: Map<Int, Boolean>){
        @Suppress("UNCHECKED_CAST")
        val changedList : MutableList<Map<String, Any>> = get(KEY_GOODS_STATUS) as MutableList<Map<String, Any>>

        for ((id, isFavorite) in favoriteStatus){
            changedList.add(mapOf(
                KEY_GOODS_ID to id,
                KEY_FAVORITE_STATUS to isFavorite
            ))
        }
    }
}
