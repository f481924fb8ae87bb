/*
 * Carries a stamp directory and its list of names, parsed by Gson, and lets Android pass the
 * object between components through a Parcel by writing and reading the two fields in one fixed
 * order.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetLiveStampResponse(
  @SerializedName("directory")
  val directory: String,
  @SerializedName("names")
  val names: List<String>
) : Parcelable, ApiResponseBody {
  override fun isValid(): Boolean = true

  override fun describeContents(): Int = 0

  /**
   * The read side must follow this order, directory first and then names.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(directory)
    parcel.writeStringList(names)
  }

  class Creator : Parcelable.Creator<GetLiveStampResponse> {
    /**
     * The !! throws if either value was written as null.
     */
    override fun createFromParcel(parcel: Parcel): GetLiveStampResponse {
      return GetLiveStampResponse(
          parcel.readString()!!,
          parcel.createStringArrayList()!!
      )
    }

    override fun newArray(size: Int): Array<GetLiveStampResponse?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetLiveStampResponse> = Creator()
  }
}
