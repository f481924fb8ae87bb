/*
 * Models the festival reading reply as a status string and an optional phase, mapped from JSON by
 * Gson and carried through Parcel, with the write and read orders matching field for field.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetFestivalReadingResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("phase")
    val phase: Int?
) : Parcelable, ApiResponseBody {

    override fun isValid(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(status)
        // Presence flag (0 = null, 1 = present) followed by the value
        if (phase == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(phase)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetFestivalReadingResponse> {
        override fun createFromParcel(parcel: Parcel): GetFestivalReadingResponse {
            // A phase of 5 is written as flag 1 then 5; a missing phase is only flag 0, so the
            // second readInt is skipped.
            return with(parcel) {
                GetFestivalReadingResponse(
                    readString()!!,
                    if (readInt() == 0) null else readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<GetFestivalReadingResponse?> {
            return arrayOfNulls(size)
        }
    }
}
