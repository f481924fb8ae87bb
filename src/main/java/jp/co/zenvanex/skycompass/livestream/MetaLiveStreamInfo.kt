/*
 * Holds a live group's metadata and its list of stream entries, filled from JSON by the Gson field
 * names, and carries both across Parcels. Writing and reading must follow one sequence: the notes
 * URL, a presence marker and then the value for groupId, the group name, then a presence marker, a
 * count and each Detail. Each Detail writes its own six fields and is read back through
 * Detail.CREATOR, so the outer format nests the inner one unchanged.
 */
package jp.co.zenvanex.skycompass.livestream

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MetaLiveStreamInfo(@field:SerializedName("notes_url") val notesUrl: String?,
                              @field:SerializedName("live_group_id") val groupId: Int?,
                              @field:SerializedName("live_group_name") val groupName: String?,
                              @field:SerializedName("details") val details: List<Detail>?) : Parcelable {
    /**
     * Equality, hashing and toString are written by hand and cover all six fields.
     */
    class Detail(@field:SerializedName("live_id") val id: Int,
                 @field:SerializedName("live_name") val name: String?,
                 @field:SerializedName("live_start_at") val startAt: String?,
                 @field:SerializedName("live_end_at") val endAt: String?,
                 @field:SerializedName("is_enabled") val enabled: Boolean,
                 @field:SerializedName("button_url") val buttonImageUrl: String?) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order must match createFromParcel exactly; enabled goes last as the int 1 or 0, even
         * though the constructor takes it before buttonImageUrl.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(startAt)
            dest.writeString(endAt)
            dest.writeString(buttonImageUrl)
            dest.writeInt(if (enabled) 1 else 0)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Detail) return false
            if (id != other.id) return false
            if (name != other.name) return false
            if (startAt != other.startAt) return false
            if (endAt != other.endAt) return false
            if (buttonImageUrl != other.buttonImageUrl) return false
            return enabled == other.enabled
        }

        /**
         * Uses the same fields as equals, so equal details hash alike; a null string adds 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (startAt?.hashCode() ?: 0)
            result = 31 * result + (endAt?.hashCode() ?: 0)
            result = 31 * result + (buttonImageUrl?.hashCode() ?: 0)
            result = 31 * result + (if (enabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Detail(id=$id, name=$name, startAt=$startAt, endAt=$endAt, buttonImageUrl=$buttonImageUrl, enabled=$enabled)"
        }

        class DetailCreator : Parcelable.Creator<Detail> {
            override fun createFromParcel(source: Parcel): Detail {
                val id = source.readInt()
                val name = source.readString()
                val startAt = source.readString()
                val endAt = source.readString()
                val buttonImageUrl = source.readString()
                // Any non-zero int reads as true, which covers the 1 that writeToParcel writes for
                // true.
                val enabled = source.readInt() != 0
                // Arguments are put back into constructor order, with enabled ahead of
                // buttonImageUrl.
                return Detail(id, name, startAt, endAt, enabled, buttonImageUrl)
            }

            override fun newArray(size: Int): Array<Detail?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Detail> = DetailCreator()
        }
    }

    class MetaLiveStreamInfoCreator : Parcelable.Creator<MetaLiveStreamInfo> {
        override fun createFromParcel(source: Parcel): MetaLiveStreamInfo {
            val notesUrl = source.readString()
            var groupId: Int? = null
            // A marker int comes before the optional id, and the id is read only when the marker
            // is not NULL_OBJECT, so a null id takes one int in the parcel and a present one takes
            // two.
            if (source.readInt() != NULL_OBJECT) {
                groupId = source.readInt()
            }
            val groupName = source.readString()
            val isListExists = source.readInt()
            var details: ArrayList<Detail>? = null
            // Example: two details are read as marker 1, size 2, then two Detail records; marker 0
            // gives null, which stays distinct from an empty list (marker 1, size 0).
            if (isListExists != NULL_OBJECT) {
                val size = source.readInt()
                details = ArrayList(size)
                for (i in 0 until size) {
                    details.add(Detail.CREATOR.createFromParcel(source))
                }
            }
            return MetaLiveStreamInfo(notesUrl, groupId, groupName, details)
        }

        override fun newArray(size: Int): Array<MetaLiveStreamInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString records a null string by itself, so only the Int and the list need explicit
     * presence markers.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(notesUrl)
        if (groupId == null) {
            dest.writeInt(NULL_OBJECT)
        } else {
            dest.writeInt(NON_NULL_OBJECT)
            dest.writeInt(groupId)
        }
        dest.writeString(groupName)
        if (details == null) {
            dest.writeInt(NULL_OBJECT)
        } else {
            dest.writeInt(NON_NULL_OBJECT)
            // The count goes before the items so the reader can size the list and knows how many
            // records to read.
            dest.writeInt(details.size)
            for (detail in details) {
                detail.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaLiveStreamInfo> = MetaLiveStreamInfoCreator()
        /**
         * The reader compares only against NULL_OBJECT, so any other marker value counts as
         * present.
         */
        private const val NULL_OBJECT = 0
        private const val NON_NULL_OBJECT = 1
    }
}
