/*
 * Map-based request body: the constructor stores the attraction id, creation time, reservation
 * number and reservation time under fixed snake_case keys, so serializing the map yields those
 * four fields.
 */
package jp.co.zenvanex.skycompass.api

import androidx.annotation.Keep

@Keep
class PostFestivalReservationRequest constructor(attractionId: Int, createTime: String, number: Int, reservedTime: String) : HashMap<String, Any>(1){
    companion object {
        private const val KEY_ATTRACTION_ID = "attraction_id"
        private const val KEY_CREATE_TIME = "datetime"
        private const val KEY_NUMBER = "reservation_number"
        private const val KEY_RESERVED_TIME = "reservation_time"
    }

    init {
        put(KEY_ATTRACTION_ID, attractionId) //アトラクションID
        put(KEY_CREATE_TIME, createTime)
        put(KEY_NUMBER, number)
        put(KEY_RESERVED_TIME, reservedTime)
    }
}
