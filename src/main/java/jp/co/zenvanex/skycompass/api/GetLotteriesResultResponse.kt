/*
 * Describes a lottery result parsed by Gson from JSON: member codes, event name, meeting and event
 * times, an optional exchange window, seats, a banner, notes and a cancel flag. The class can also
 * be parcelled so it can travel between Android components. writeToParcel and createFromParcel
 * walk the fifteen constructor fields in the same fixed order, so adding, removing or reordering a
 * field needs the same change in both.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetLotteriesResultResponse(
  @SerializedName("lottery_id")
  val lotteryId: Int,
  @SerializedName("lottery_member_codes")
  val lotteryMemberCodes: List<String>,
  @SerializedName("event_name")
  val eventName: String,
  @SerializedName("meeting_start_at")
  val meetingStartAt: String,
  @SerializedName("event_start_at")
  val eventStartAt: String,
  @SerializedName("event_end_at")
  val eventEndAt: String,
  @SerializedName("exchange_start_at")
  val exchangeStartAt: String?,
  @SerializedName("exchange_end_at")
  val exchangeEndAt: String?,
  @SerializedName("seats")
  val seats: List<String>?,
  @SerializedName("banner_url")
  val bannerUrl: String,
  @SerializedName("notes")
  val notes: String?,
  @SerializedName("event_at_name")
  val eventAtName: String,
  @SerializedName("meeting_at_name")
  val meetingAtName: String,
  @SerializedName("notes_image")
  val notesImage: String?,
  @SerializedName("can_cancel_seats")
  val canCancelSeats: Boolean?
) : ApiResponseBody, Parcelable {
  override fun isValid(): Boolean = true

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(lotteryId)
    parcel.writeStringList(lotteryMemberCodes)
    parcel.writeString(eventName)
    parcel.writeString(meetingStartAt)
    parcel.writeString(eventStartAt)
    parcel.writeString(eventEndAt)
    // writeString and writeStringList accept null, so the optional fields are written as they are,
    // and the reader uses plain reads for them.
    parcel.writeString(exchangeStartAt)
    parcel.writeString(exchangeEndAt)
    parcel.writeStringList(seats)
    parcel.writeString(bannerUrl)
    parcel.writeString(notes)
    parcel.writeString(eventAtName)
    parcel.writeString(meetingAtName)
    parcel.writeString(notesImage)
    // Uses a presence int for the nullable flag: 0 alone for null, or else 1 followed by 1 for
    // true or 0 for false.
    parcel.writeInt(if (canCancelSeats == null) 0 else 1)
    val v = canCancelSeats
    if (v != null) {
      parcel.writeInt(if (v) 1 else 0)
    }
  }

  override fun describeContents() = 0

  class Creator : Parcelable.Creator<GetLotteriesResultResponse> {
    override fun createFromParcel(parcel: Parcel): GetLotteriesResultResponse {
      // Each position must match writeToParcel; a !! marks a field that is non-null in the
      // constructor and throws NullPointerException if a null string or list was written there.
      return GetLotteriesResultResponse(
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<GetLotteriesResultResponse?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    const val KEY = "get_lotteries_result_response"

    @JvmField
    val CREATOR: Parcelable.Creator<GetLotteriesResultResponse> = Creator()
  }
}
