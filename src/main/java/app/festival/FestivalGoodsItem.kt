/*
 * Wraps one goods response as a bindable, parcelable list item whose properties are copied from
 * the response at construction. Parceling writes only the wrapped response, and CREATOR reads it
 * back and builds a new item, so every property is recomputed from the response.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse

class FestivalGoodsItem(val goodsItemResponse: GetFestivalGoodsResponse.GoodsItemResponse) : BaseObservable(), Parcelable {

  val itemId: Int = goodsItemResponse.id

  // spaces become non-breaking spaces
  val name: String = goodsItemResponse.name
    .replace(" ", "\u00a0")

  val status: String = goodsItemResponse.status

  val price: String = goodsItemResponse.price

  var favorite: Boolean = goodsItemResponse.isFavorite

  val imageUrl: String = goodsItemResponse.imageUrl

  override fun describeContents() = 0

  override fun equals(other: Any?): Boolean = when {
    other != null && other is FestivalGoodsItem -> {
      itemId == other.itemId
        && name == other.name
        && status == other.status
        && price == other.price
        && favorite == other.favorite
        && imageUrl == other.imageUrl
    }
    else -> false
  }

  /**
   * Leaves out favorite, which equals does compare; items that are equal still hash alike, and
   * flipping favorite keeps the hash unchanged.
   */
  override fun hashCode(): Int = listOf(itemId, name, status, price, imageUrl).hashCode()

  override fun writeToParcel(out: Parcel, flags: Int) {
    // The bytes written here are whatever the response writes, so createFromParcel must read them
    // back with the response's own CREATOR.
    goodsItemResponse.writeToParcel(out, flags)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<FestivalGoodsItem> = object : Parcelable.Creator<FestivalGoodsItem> {

      override fun createFromParcel(parcel: Parcel) =
        FestivalGoodsItem(GetFestivalGoodsResponse.GoodsItemResponse.CREATOR.createFromParcel(parcel))

      override fun newArray(size: Int): Array<FestivalGoodsItem?> = arrayOfNulls(size)

    }
  }

}
