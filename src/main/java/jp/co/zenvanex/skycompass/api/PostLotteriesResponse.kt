/*
 * Response holding result and message strings that Gson fills through @SerializedName, and that
 * can also travel in a Parcel. isValid accepts every instance. writeToParcel writes result and
 * then message, and the Parcel constructor reads them back in that order; both fields are
 * non-null, so a null read throws.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PostLotteriesResponse(
    @SerializedName("result") val result : String,
    @SerializedName("message") val message : String
) : ApiResponseBody, Parcelable {

    override fun isValid() : Boolean {
        return true
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(result)
            writeString(message)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PostLotteriesResponse> {
        const val KEY_POST_LOTTERIES_RESPONSE = "post_lotteries_response"

        override fun createFromParcel(parcel: Parcel): PostLotteriesResponse {
            return PostLotteriesResponse(parcel)
        }

        override fun newArray(size: Int): Array<PostLotteriesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
