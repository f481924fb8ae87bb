/*
 * Carries barcode lottery results from the API and passes them between Android components as a
 * Parcelable. The parcel holds the list size as an int, followed by each LotteryCodeObject's code
 * and result strings in list order. The parcel constructors read fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetBarcodeStatusResponse(
    @SerializedName("lottery_codes") val lotteryCodeObjects: List<LotteryCodeObject>
) : ApiResponseBody, Parcelable {

    /**
     * Reads the count first, presizes the list, then rebuilds that many items from the parcel data
     * that follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<LotteryCodeObject>(size).apply {
                repeat(size) { add(LotteryCodeObject.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lotteryCodeObjects.size)
        for (lotteryCodeObject in lotteryCodeObjects) {
            lotteryCodeObject.writeToParcel(parcel, flags)
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GetBarcodeStatusResponse> {
        override fun createFromParcel(parcel: Parcel): GetBarcodeStatusResponse {
            return GetBarcodeStatusResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetBarcodeStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Always valid, whatever the list holds.
     */
    override fun isValid() = true

    data class LotteryCodeObject(
        @SerializedName("code") val code: String,
        @SerializedName("result") val result: String
    ) : Parcelable {

        /**
         * Both strings must read back non-null or !! throws; writeToParcel writes code then
         * result, which matches this order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(result)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<LotteryCodeObject> {
            override fun createFromParcel(parcel: Parcel): LotteryCodeObject {
                return LotteryCodeObject(parcel)
            }

            override fun newArray(size: Int): Array<LotteryCodeObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
