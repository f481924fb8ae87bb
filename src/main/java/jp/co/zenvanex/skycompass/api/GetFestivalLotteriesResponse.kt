/*
 * Holds a list of festival lotteries that Gson fills from JSON through the SerializedName keys,
 * and flattens that list into an Android Parcel. The outer response writes a null marker, then the
 * element count, then each lottery's fields in a fixed order. Each CREATOR reads the values back
 * in exactly that order, so the write and read sequences must always change together. Each lottery
 * also derives display flags from its numeric status code and its optional redraw and announcement
 * timestamps.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GetFestivalLotteriesResponse(@SerializedName("lotteries") val lotteries: List<LotteryResponse>?) : Parcelable, ApiResponseBody {

    /**
     * Accepts every body, including one whose lotteries list is null.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val lotteries = this.lotteries
        // A 0 marker alone encodes a null list; 1 is followed by the size and the elements, so an
        // empty list becomes 1 then 0 and reads back as empty rather than null.
        if (lotteries == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lotteries.size)
            for (response in lotteries) {
                // Elements are written inline with no per-item marker, so the reader must call
                // LotteryResponse.CREATOR once per counted element.
                response.writeToParcel(dest, flags)
            }
        }
    }

    data class LotteryResponse(
            @SerializedName("lottery_id") val lotteryId: Int,
            @SerializedName("draw_start_at") val drawStartAt: String,
            @SerializedName("draw_end_at") val drawEndAt: String,
            @SerializedName("redraw_start_at") val redrawStartAt: String?,
            @SerializedName("redraw_end_at") val redrawEndAt: String?,
            @SerializedName("result_announcement_at") val resultAnnouncementAt: String?,
            @SerializedName("exchange_start_at") val exchangeStartAt: String,
            @SerializedName("exchange_end_at") val exchangeEndAt: String,
            @SerializedName("event_name") val eventName: String,
            @SerializedName("event_description") val eventDescription: String,
            @SerializedName("event_start_at") val eventStartAt: String,
            @SerializedName("event_end_at") val eventEndAt: String,
            @SerializedName("icon_url") val iconUrl: String,
            @SerializedName("status_type") val status: Int,
            @SerializedName("notes") val notes: String,
            @SerializedName("status_message") val statusMessage: String,
            @SerializedName("event_at_name") val eventAtName: String,
            @SerializedName("meeting_at_name") val meetingAtName: String,
            @SerializedName("meeting_start_at") val meetingStartAt: String,
            @SerializedName("explanation_image") val explanationImage: String?,
            @SerializedName("redraw_explanation_image") val redrawExplanationImage: String?) : Parcelable {

        // Needs both a non-empty announcement time and STATUS_WAITING, so status 11 with a null or
        // "" resultAnnouncementAt gives false.
        val isWaiting: Boolean
            get() = !TextUtils.isEmpty(resultAnnouncementAt) && status == Companion.STATUS_WAITING

        // Statuses 4, 6 and 7 count as a win, so an exchanged lottery is both isWin and
        // isExchanged.
        val isWin: Boolean
            get() = status == Companion.STATUS_WIN || status == Companion.STATUS_EXCHANGED || status == Companion.STATUS_PAST_JOINED

        val isExchanged: Boolean
            get() = status == Companion.STATUS_EXCHANGED

        // True for 4 and 5, which are the won statuses still short of exchange.
        val isExchanging: Boolean
            get() = status == Companion.STATUS_WIN || status == Companion.STATUS_PAST_NO_EXCHANGED

        // Both redraw times must be non-empty before the status is checked; for example, status 8
        // with redrawEndAt null gives false, while status 8 with both times set gives true.
        fun shouldShowReLotteryText(): Boolean {
            if (TextUtils.isEmpty(redrawStartAt) || TextUtils.isEmpty(redrawEndAt)) {
                return false
            }
            return status == Companion.STATUS_PAST_NO_DRAW || status == Companion.STATUS_LOSE || status == Companion.STATUS_IN_RE_LOTTERY || status == Companion.STATUS_BEFORE_RE_LOTTERY
        }

        fun isInReLottery(): Boolean {
            return status == Companion.STATUS_IN_RE_LOTTERY
        }

        // Only status 7 hides the time text.
        fun shouldHideLotteryTimeText(): Boolean {
            return status == Companion.STATUS_PAST_JOINED
        }

        override fun describeContents(): Int {
            return 0
        }

        // The write order must match the constructor argument order used in CREATOR. Nullable
        // fields may be written as null, but CREATOR applies !! to every other string it reads.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(lotteryId)
            dest.writeString(drawStartAt)
            dest.writeString(drawEndAt)
            dest.writeString(redrawStartAt)
            dest.writeString(redrawEndAt)
            dest.writeString(resultAnnouncementAt)
            dest.writeString(exchangeStartAt)
            dest.writeString(exchangeEndAt)
            dest.writeString(eventName)
            dest.writeString(eventDescription)
            dest.writeString(eventStartAt)
            dest.writeString(eventEndAt)
            dest.writeString(iconUrl)
            dest.writeInt(status)
            dest.writeString(notes)
            dest.writeString(statusMessage)
            dest.writeString(eventAtName)
            dest.writeString(meetingAtName)
            dest.writeString(meetingStartAt)
            dest.writeString(explanationImage)
            dest.writeString(redrawExplanationImage)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<LotteryResponse> = object : Parcelable.Creator<LotteryResponse> {
                override fun createFromParcel(`in`: Parcel): LotteryResponse {
                    // Reads values in writeToParcel order: the id, twelve strings, status as the
                    // fourteenth value, then the remaining strings. Only the redraw times, the
                    // announcement time and the two explanation images are read without !!.
                    return LotteryResponse(`in`.readInt(), `in`.readString()!!, `in`.readString()!!, `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString()!!, `in`.readString()!!, `in`.readString()!!,
                            `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readInt(), `in`.readString()!!, `in`.readString()!!, `in`.readString()!!,
                            `in`.readString()!!, `in`.readString()!!, `in`.readString(), `in`.readString())
                }

                // Returns an array of the requested size with every slot null, as
                // Parcelable.Creator requires.
                override fun newArray(size: Int): Array<LotteryResponse?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * These codes are compared against status_type; the flags above group them, and codes
             * 1, 2 and 9 appear in none of those groups.
             */
            const val STATUS_BEFORE = 1

            const val STATUS_IN_LOTTERY = 2

            const val STATUS_PAST_NO_DRAW = 3

            const val STATUS_WIN = 4

            const val STATUS_PAST_NO_EXCHANGED = 5

            const val STATUS_EXCHANGED = 6

            const val STATUS_PAST_JOINED = 7

            const val STATUS_LOSE = 8

            const val STATUS_CANCELLED = 9

            const val STATUS_IN_RE_LOTTERY = 10

            const val STATUS_WAITING = 11

            const val STATUS_BEFORE_RE_LOTTERY = 12

            const val KEY_LOTTERY_RESPONSE = "lottery_response"
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GetFestivalLotteriesResponse> = object : Parcelable.Creator<GetFestivalLotteriesResponse> {
            override fun createFromParcel(`in`: Parcel): GetFestivalLotteriesResponse {
                val lotteries = if (`in`.readInt() == 0) null else {
                    // A non-zero marker is followed by the element count and the elements
                    val size = `in`.readInt()
                    // The capacity is presized from the count read from the parcel, and the loop
                    // adds exactly that many elements.
                    val list = ArrayList<LotteryResponse>(size)
                    for (i in 0 until size) {
                        list.add(LotteryResponse.CREATOR.createFromParcel(`in`))
                    }
                    list
                }
                return GetFestivalLotteriesResponse(lotteries)
            }

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<GetFestivalLotteriesResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
