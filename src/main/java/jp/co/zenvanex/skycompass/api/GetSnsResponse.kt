/*
 * Wraps the single message string returned by the sns API; writeToParcel writes it as one string
 * and CREATOR reads it back.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Class that represents a response of the sns API.
 */
class GetSnsResponse(
    @SerializedName("message")
    val message: String
) : Parcelable, ApiResponseBody {
    override fun isValid(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<GetSnsResponse> {
        override fun createFromParcel(parcel: Parcel): GetSnsResponse {
            // The !! requires a string to be present in the parcel; a null read here throws
            // NullPointerException.
            return GetSnsResponse(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GetSnsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
