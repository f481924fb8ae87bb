/*
 * Holds named event times returned by a debug API; each event is Parcelable on its own, but the
 * response is not.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetDebugEventTimeResponse(
    @SerializedName("events") val event: List<Events>
) : ApiResponseBody {
    /**
     * Always valid, even for an empty list.
     */
    override fun isValid() = true

    data class Events(
        @SerializedName("name") val name: String,
        @SerializedName("time") val time: String
    ) : Parcelable {

        /**
         * Reads name then time, the order writeToParcel writes them; a null string in the parcel
         * makes !! throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(time)
        }

        /**
         * No file descriptors are written, so no flags are set.
         */
        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Events> {
            override fun createFromParcel(parcel: Parcel): Events {
                return Events(parcel)
            }

            override fun newArray(size: Int): Array<Events?> {
                return arrayOfNulls(size)
            }
        }
    }
}
