/*
 * Holds the body of the meta API response, which Gson maps from JSON keys onto the constructor
 * properties, and lets that body pass between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel form a pair. The notification list goes first as a count plus each
 * element, then the cache string. Each nullable field follows as a 0/1 presence int, with its
 * value written only when present. Because a Parcel has no keys, both sides must keep the same
 * field order. Several private fields are exposed through getters, some under other names, and the
 * nested AnniversaryResponse writes itself with the same presence-flag scheme.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.festival.FestivalMetaInfo
import jp.co.zenvanex.skycompass.livestream.MetaLiveStreamInfo
import notification.HomeNotificationInfo
import app.realevent.festival.RealEventInfo
import kotlinx.parcelize.parcelableCreator

/**
 * GET meta APIのレスポンスボディ
 */
@Keep
class GetMetaResponse(
    @SerializedName("home_notifications")
    private val mHomeNotificationInfoList: List<HomeNotificationInfo>,
    @SerializedName("clear_cache_version")
    val clearCacheVersion: String,
    @SerializedName("festivals")
    val festivalInfo: FestivalMetaInfo?,
    @SerializedName("lives")
    val liveStreamInfo: MetaLiveStreamInfo?,
    @SerializedName("anniversary")
    private val anniversary: AnniversaryResponse?,
    @SerializedName("is_reservation_display")
    val showReservation: Boolean?,
    @SerializedName("realevents")
    private val metaRealEventInfo: RealEventInfo?,
    @SerializedName("has_mcdonalds")
    private val hasMcdonalds: Boolean?
) : Parcelable, ApiResponseBody {
    /**
     * Accepts every body; no field is checked here.
     */
    override fun isValid(): Boolean = true

    /**
     * Builds a new ArrayList copy on each read, so a caller that changes the returned list leaves
     * the stored list untouched.
     */
    val homeNotificationInfoList: ArrayList<HomeNotificationInfo>
        get() = ArrayList(mHomeNotificationInfoList)

    /**
     * Null when the anniversary block is absent, and also when the block has no id.
     */
    val anniversaryId: Int?
        get() = anniversary?.anniversaryId

    val anniversaryResponse: AnniversaryResponse?
        get() = anniversary

    val realEventInfo: RealEventInfo?
        get() = metaRealEventInfo

    /**
     * Exposes the last constructor flag under a different name; it stays null when its JSON key is
     * missing.
     */
    val hasCollaboration: Boolean?
        get() = hasMcdonalds

    /**
     * Nested anniversary block whose var fields can be changed after parsing; it writes itself
     * with the same presence-flag layout as the outer class.
     */
    data class AnniversaryResponse(
        @SerializedName("anniversary_id")
        var anniversaryId: Int?,
        @SerializedName("banner_url")
        var bannerUrl: String?,
        @SerializedName("move_ratio")
        var moveRatio: Float?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A nullable Int has no parcel form of its own, so 0 marks null and 1 is followed by
            // the value; for example, id 5 is written as the ints 1, 5.
            if (anniversaryId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(anniversaryId!!)
            }

            // writeString can carry null itself, so the banner URL needs no presence flag.
            dest.writeString(bannerUrl)

            if (moveRatio == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeFloat(moveRatio!!)
            }
        }

        companion object CREATOR : Parcelable.Creator<AnniversaryResponse> {
            override fun createFromParcel(parcel: Parcel): AnniversaryResponse {
                // Kotlin evaluates arguments left to right, so the flag, id, URL, flag and ratio
                // are read in the order writeToParcel wrote them; when a flag is 0, its value read
                // is skipped.
                return AnniversaryResponse(if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readFloat())
            }

            override fun newArray(size: Int): Array<AnniversaryResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The element count comes first so that createFromParcel knows how many items to read
        // back.
        parcel.writeInt(mHomeNotificationInfoList.size)
        for (homeNotificationInfo in mHomeNotificationInfoList) {
            homeNotificationInfo.writeToParcel(parcel, flags)
        }
        // Written without a flag because the property is non-null; the reader's !! depends on a
        // string being present here.
        parcel.writeString(clearCacheVersion)

        // Each nullable field below is written as 0 when absent, or as 1 followed by its content;
        // reordering these blocks without changing createFromParcel the same way would misread
        // every later field.
        if (festivalInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            festivalInfo.writeToParcel(parcel, flags)
        }

        if (liveStreamInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            liveStreamInfo.writeToParcel(parcel, flags)
        }

        if (anniversary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            anniversary.writeToParcel(parcel, flags)
        }

        if (showReservation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean takes two ints when present, 1 for presence and then 1 or 0 for the value,
            // so false becomes 1, 0 and null becomes a single 0.
            parcel.writeInt(if (showReservation) 1 else 0)
        }

        if (metaRealEventInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metaRealEventInfo.writeToParcel(parcel, flags)
        }

        if (hasMcdonalds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMcdonalds) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetMetaResponse> {
        override fun createFromParcel(parcel: Parcel): GetMetaResponse {
            // The list is written as its size followed by each element
            val size = parcel.readInt()
            // Sized to the count read above, so adding the elements does not grow the list.
            val homeNotificationInfoList = ArrayList<HomeNotificationInfo>(size)
            for (i in 0 until size) {
                homeNotificationInfoList.add(HomeNotificationInfo.CREATOR.createFromParcel(parcel))
            }
            // The arguments are evaluated left to right, matching the write order field by field;
            // each presence int decides whether the next value is read or the argument becomes
            // null.
            return GetMetaResponse(homeNotificationInfoList,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcelableCreator<FestivalMetaInfo>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MetaLiveStreamInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AnniversaryResponse.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else RealEventInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        /**
         * Returns an array of the requested size with every entry null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<GetMetaResponse?> {
            return arrayOfNulls(size)
        }
    }
}
