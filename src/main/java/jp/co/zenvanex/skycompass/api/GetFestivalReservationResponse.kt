/*
 * Holds a festival reservation API response that Gson fills from JSON keys and that can be passed
 * through Android Parcels. The top level carries a flag and a list of ReservationResponse items,
 * each with its own open and ended TimeFrameResponse lists. getStatus turns a reservation's
 * entered flag, delay and time frame into one Status value. Each Parcel constructor reads fields
 * in exactly the order its writeToParcel writes them, and nested lists are written inline as a
 * count followed by the elements, so a field change must be made on both sides together.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GetFestivalReservationResponse(@SerializedName("is_display_number") val showNumber: Boolean,
                                          @SerializedName("reservations") val reservations: List<ReservationResponse>)
    : ApiResponseBody, Parcelable {

    data class ReservationResponse(@SerializedName("attraction_id") val attractionId: Int,
                                   @SerializedName("attraction_name") val attractionName: String,
                                   @SerializedName("attraction_icon_url") val attractionIconUrl: String,
                                   @SerializedName("attraction_thumbnail_url") val attractionThumbnailUrl: String,
                                   @SerializedName("reservation_number") val reservationNumber: Int,
                                   @SerializedName("is_entered") val isEntered: Boolean,
                                   @SerializedName("open_timeframes") val acceptableTimeFrames: List<TimeFrameResponse>,
                                   @SerializedName("end_timeframes") val finishedTimeFrames: List<TimeFrameResponse>,
                                   @SerializedName("timeframe_id") val timeFrameId: Int,
                                   @SerializedName("meeting_start_at") val startAt: String,
                                   @SerializedName("meeting_end_at") val endAt: String,
                                   @SerializedName("delay_time") val delayMinutes: Int)
        : Parcelable {

        enum class Status {
            WAITING,
            WAITING_DELAYED,
            CALLING,
            CALLING_DELAYED,
            ENTERED,
            EXPIRED
        }

        /**
         * Branches are tried top to bottom, so being entered overrides everything and an open
         * frame wins over an ended one. For example, with timeFrameId 3, open frame ids [3] and
         * delayMinutes 5 the result is CALLING_DELAYED; with no matching frame in either list and
         * delayMinutes 0 it is WAITING.
         */
        fun getStatus(): Status {
            return when {
                isEntered -> Status.ENTERED
                // Calling means the reservation's own frame id appears among the open frames; the
                // delay only picks the delayed or plain variant.
                acceptableTimeFrames.any { it.id == timeFrameId } && delayMinutes > 0 -> Status.CALLING_DELAYED
                acceptableTimeFrames.any { it.id == timeFrameId } && delayMinutes == 0 -> Status.CALLING
                // Only reached when the frame is not open, so a frame id present in both lists
                // counts as calling.
                finishedTimeFrames.any { it.id == timeFrameId } -> Status.EXPIRED
                delayMinutes > 0 -> Status.WAITING_DELAYED
                else -> Status.WAITING
            }
        }

        // Lists are stored as a count followed by each element written in place.
        constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt() != 0,
            source.readInt().let { count ->
                ArrayList<TimeFrameResponse>(count).apply {
                    // Elements were written with writeToParcel directly rather than
                    // writeParcelable, so no class name precedes them and each is rebuilt through
                    // TimeFrameResponse.CREATOR; a null string field makes the !! reads throw.
                    repeat(count) { add(TimeFrameResponse.CREATOR.createFromParcel(source)) }
                }
            },
            source.readInt().let { count ->
                ArrayList<TimeFrameResponse>(count).apply {
                    repeat(count) { add(TimeFrameResponse.CREATOR.createFromParcel(source)) }
                }
            },
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt()
        )

        override fun describeContents() = 0

        /**
         * Must mirror the Parcel constructor field by field: booleans go out as 1 or 0 and come
         * back as true for any nonzero int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(attractionId)
            writeString(attractionName)
            writeString(attractionIconUrl)
            writeString(attractionThumbnailUrl)
            writeInt(reservationNumber)
            writeInt((if (isEntered) 1 else 0))
            // The size goes first so the reader can size its ArrayList and know how many inline
            // elements follow.
            writeInt(acceptableTimeFrames.size)
            acceptableTimeFrames.forEach { it.writeToParcel(this, flags) }
            writeInt(finishedTimeFrames.size)
            finishedTimeFrames.forEach { it.writeToParcel(this, flags) }
            writeInt(timeFrameId)
            writeString(startAt)
            writeString(endAt)
            writeInt(delayMinutes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReservationResponse> = object : Parcelable.Creator<ReservationResponse> {
                override fun createFromParcel(source: Parcel): ReservationResponse = ReservationResponse(source)

                override fun newArray(size: Int): Array<ReservationResponse?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Accepts every parsed body without checking any field.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * Reads the flag as an int, then the reservation count, then that many reservations in the
     * layout ReservationResponse.writeToParcel produces.
     */
    constructor(source: Parcel) : this(
        source.readInt() != 0,
        source.readInt().let { count ->
            ArrayList<ReservationResponse>(count).apply {
                repeat(count) { add(ReservationResponse.CREATOR.createFromParcel(source)) }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (showNumber) 1 else 0))
        writeInt(reservations.size)
        reservations.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFestivalReservationResponse> = object : Parcelable.Creator<GetFestivalReservationResponse> {
            override fun createFromParcel(source: Parcel): GetFestivalReservationResponse = GetFestivalReservationResponse(source)

            override fun newArray(size: Int): Array<GetFestivalReservationResponse?> = arrayOfNulls(size)
        }
    }

    /**
     * A time frame whose id is compared with ReservationResponse.timeFrameId when getStatus
     * decides the status.
     */
    data class TimeFrameResponse(@SerializedName("id") val id: Int,
                                 @SerializedName("start_at") val startAt: String,
                                 @SerializedName("end_at") val endAt: String)
        : Parcelable {
        constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()!!,
            source.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(id)
            writeString(startAt)
            writeString(endAt)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TimeFrameResponse> = object : Parcelable.Creator<TimeFrameResponse> {
                override fun createFromParcel(source: Parcel): TimeFrameResponse = TimeFrameResponse(source)

                override fun newArray(size: Int): Array<TimeFrameResponse?> = arrayOfNulls(size)
            }
        }
    }
}
