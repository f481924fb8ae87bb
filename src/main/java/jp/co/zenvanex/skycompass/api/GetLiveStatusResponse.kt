/*
 * Wraps a nullable on-air flag read from the JSON key is_on_air, and parcels it so that null
 * survives the round trip.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetLiveStatusResponse(
  @SerializedName("is_on_air")
  val isOnAir: Boolean?
) : ApiResponseBody, Parcelable {
  override fun isValid(): Boolean = true

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A Parcel has no nullable boolean, so a presence int is written first (0 for null, 1 for set)
    // and the value int follows only when set; for example, true writes 1 then 1, and null writes
    // just 0.
    parcel.writeInt(if (isOnAir == null) 0 else 1)
    val v = isOnAir
    if (v != null) {
      parcel.writeInt(if (v) 1 else 0)
    }
  }

  class Creator : Parcelable.Creator<GetLiveStatusResponse> {
    override fun createFromParcel(parcel: Parcel): GetLiveStatusResponse {
      return GetLiveStatusResponse(
          if (parcel.readInt() == 0) null else parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<GetLiveStatusResponse?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetLiveStatusResponse> = Creator()
  }
}
