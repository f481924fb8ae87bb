/*
 * Holds a festival goods item's title, price text, image URLs and description parsed by Gson, and
 * can be parcelled. getDecoratedDescription hands the raw description to SpanFormatter to get
 * styled text for a given Context. The parcel holds title, price, image list and description in
 * that order, and Creator reads them back with non-null assertions, so a null entry throws.
 */
package jp.co.zenvanex.skycompass.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import app.festival.SpanFormatter

data class GetFestivalGoodsDetailResponse(
        @SerializedName("title")
        val title: String,
        @SerializedName("price_text")
        val price: String,
        @SerializedName("images")
        val imageUrlList: List<String>,
        @SerializedName("description")
        val description: String
) : ApiResponseBody, Parcelable  {

  override fun isValid(): Boolean = true

  fun getDecoratedDescription(context: Context): CharSequence {
    return SpanFormatter(context).formatText(description)
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, i: Int) {
    with(parcel) {
      writeString(this@GetFestivalGoodsDetailResponse.title)
      writeString(this@GetFestivalGoodsDetailResponse.price)
      writeStringList(this@GetFestivalGoodsDetailResponse.imageUrlList)
      writeString(this@GetFestivalGoodsDetailResponse.description)
    }
  }

  class Creator : Parcelable.Creator<GetFestivalGoodsDetailResponse> {
    /**
     * Named arguments are evaluated in the order written here, which must match the write order in
     * writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel) = GetFestivalGoodsDetailResponse(
        title = parcel.readString()!!,
        price = parcel.readString()!!,
        imageUrlList = parcel.createStringArrayList()!!,
        description = parcel.readString()!!
    )

    override fun newArray(size: Int) = arrayOfNulls<GetFestivalGoodsDetailResponse>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetFestivalGoodsDetailResponse> = Creator()
  }
}
