/*
 * Carries the result flag and reason string of the lottery check, which Gson parses and which are
 * written to a Parcel as an int followed by a string.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetWithinLotteryResponse(
    @SerializedName("result")
    val result: Boolean,
    @SerializedName("reason")
    val reason: String
) : Parcelable, ApiResponseBody {
    override fun isValid(): Boolean = true

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 for true and 0 for false; the reader treats any non-zero int
        // as true.
        parcel.writeInt(if (result) 1 else 0)
        parcel.writeString(reason)
    }

    companion object CREATOR : Parcelable.Creator<GetWithinLotteryResponse> {
        override fun createFromParcel(parcel: Parcel): GetWithinLotteryResponse {
            // Reads in write order, the int first and then the reason, which must not be null
            // because of the !!.
            return GetWithinLotteryResponse(parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GetWithinLotteryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
