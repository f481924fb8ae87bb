/*
 * Holds a festival talk spot API response, a banner URL plus a list of Event characters, and makes
 * it Parcelable. The Parcel constructor reads back the string, the count and each Event in the
 * same order writeToParcel writes them.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event

@Keep
class GetFestivalTalkSpotResponse(@SerializedName("banner_url") val bannerUrl: String,
                                  @SerializedName("characters") var characters: List<Event>)
    : Parcelable, ApiResponseBody {

    // Characters are stored as a count followed by each parcelable.
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt().let { count ->
            ArrayList<Event?>(count).apply {
                repeat(count) {
                    // readParcelable uses this class's loader to resolve the Event class name that
                    // writeParcelable stored ahead of each element.
                    add(source.readParcelable<Event>(GetFestivalTalkSpotResponse::class.java.classLoader))
                }
            }
        } as List<Event>
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bannerUrl)
        writeInt(characters.size)
        characters.forEach { writeParcelable(it, flags) }
    }

    override fun isValid(): Boolean {
        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFestivalTalkSpotResponse> =
            object : Parcelable.Creator<GetFestivalTalkSpotResponse> {
                override fun createFromParcel(source: Parcel): GetFestivalTalkSpotResponse =
                    GetFestivalTalkSpotResponse(source)

                override fun newArray(size: Int): Array<GetFestivalTalkSpotResponse?> =
                    arrayOfNulls(size)
            }
    }
}
