/*
 * Holds an anniversary response that Gson fills through the SerializedName keys, and lets it pass
 * between Android components as a Parcelable. The outer model owns two lists of nested entities.
 * Each entity writes its own fields and is rebuilt by its own Creator. The outer writeToParcel
 * writes each list's size, then has every element write itself, then appends four strings.
 * AnniversaryItemModelCreator reads back in exactly that order, so each writeToParcel and its
 * matching createFromParcel must change together.
 */
package jp.co.zenvanex.skycompass.anniversary

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.zenvanex.skycompass.api.ApiResponseBody

/**
 * movieUrl is the only nullable field here; period, description and title are read back with !!,
 * so they must be non-null when written.
 */
data class AnniversaryItemModel(
    @SerializedName("events") val events: List<AnniversaryEntity>,
    @SerializedName("illustrations") val illustrations: List<AnniversaryIllustrationsEntity>,
    @SerializedName("movie_url") val movieUrl: String?,
    @SerializedName("period") val period: String,
    @SerializedName("description") val description: String,
    @SerializedName("title") val title: String

): ApiResponseBody, Parcelable {

    /**
     * One event entry; movie_url and image_url may be null, while the other strings are read back
     * with !! and must be present.
     */
    data class AnniversaryEntity(
        @SerializedName("event_id") val eventId: Int,
        @SerializedName("text") val text: String,
        @SerializedName("thumbnail_url") val thumbnailUrl: String,
        @SerializedName("logo_url") val logoUrl: String,
        @SerializedName("start_at") val start_at: String,
        @SerializedName("end_at") val end_at: String,
        @SerializedName("movie_url") val movie_url: String?,
        @SerializedName("image_url") val image_url: String?

    ): Parcelable {

        override fun describeContents() = 0

        /**
         * Writes fields in constructor order, one Int and then seven strings, which
         * AnniversaryEntityCreator reads back by position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(eventId)
            out.writeString(text)
            out.writeString(thumbnailUrl)
            out.writeString(logoUrl)
            out.writeString(start_at)
            out.writeString(end_at)
            out.writeString(movie_url)
            out.writeString(image_url)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<AnniversaryEntity> = AnniversaryEntityCreator()
        }
    }

    /**
     * One illustration entry; all four strings are non-null and are restored by position in
     * AnniversaryIllustrationsEntityCreator.
     */
    data class AnniversaryIllustrationsEntity(
        @SerializedName("title") val title: String,
        @SerializedName("text") val text: String,
        @SerializedName("thumbnail_url") val thumbnailIUrl: String,
        @SerializedName("image_url") val imageUrl: String

    ): Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(text)
            out.writeString(thumbnailIUrl)
            out.writeString(imageUrl)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<AnniversaryIllustrationsEntity> = AnniversaryIllustrationsEntityCreator()
        }
    }


    /**
     * Reports every instance as valid, whatever its lists or strings hold.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun describeContents() = 0

    class AnniversaryEntityCreator: Parcelable.Creator<AnniversaryEntity> {
        override fun createFromParcel(parcel: Parcel): AnniversaryEntity {
            // Argument order mirrors AnniversaryEntity.writeToParcel; swapping two reads would put
            // strings into the wrong properties without any error.
            return AnniversaryEntity(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AnniversaryEntity?> {
            return arrayOfNulls(size)
        }
    }

    class AnniversaryIllustrationsEntityCreator: Parcelable.Creator<AnniversaryIllustrationsEntity> {
        override fun createFromParcel(parcel: Parcel): AnniversaryIllustrationsEntity {
            return AnniversaryIllustrationsEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AnniversaryIllustrationsEntity?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * For 2 events and 1 illustration the parcel holds 2, two event records, 1, one illustration
     * record, then movieUrl, period, description and title.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // event
        out.writeInt(events.size)
        for (event in events) { event.writeToParcel(out, flags) }
        // illustrations
        out.writeInt(illustrations.size)
        for (illustration in illustrations) { illustration.writeToParcel(out, flags) }
        // These strings follow the lists, so the creator reaches them only after reading every
        // list element.
        out.writeString(movieUrl)
        out.writeString(period)
        out.writeString(description)
        out.writeString(title)
    }

    class AnniversaryItemModelCreator: Parcelable.Creator<AnniversaryItemModel> {

        override fun createFromParcel(parcel: Parcel): AnniversaryItemModel {

            // The size written first tells the loop how many event records to read; each
            // createFromParcel call moves the parcel past one record.
            val eventsSize = parcel.readInt()
            val events = ArrayList<AnniversaryEntity>(eventsSize)
            var i: Int
            i = 0
            while (i != eventsSize) {
                events.add(AnniversaryEntity.CREATOR.createFromParcel(parcel))
                i++
            }

            // Illustrations start right after the last event record, so a wrong count above would
            // misalign every read that follows.
            val illustrationsSize = parcel.readInt()
            val illustrations = ArrayList<AnniversaryIllustrationsEntity>(illustrationsSize)
            i = 0
            while (i != illustrationsSize) {
                illustrations.add(AnniversaryIllustrationsEntity.CREATOR.createFromParcel(parcel))
                i++
            }

            val movieUrl = parcel.readString()
            val period = parcel.readString()!!
            val description = parcel.readString()!!
            val title = parcel.readString()!!

            return AnniversaryItemModel(events, illustrations, movieUrl, period, description, title)
        }

        override fun newArray(size: Int): Array<AnniversaryItemModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android reads this static CREATOR field, exposed through JvmField, to rebuild the model
         * from a Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<AnniversaryItemModel> = AnniversaryItemModelCreator()
    }

}
