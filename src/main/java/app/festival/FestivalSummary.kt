/*
 * Holds one festival event summary that Gson fills from the snake_case keys in the SerializedName
 * annotations, and that Android passes between components as a Parcelable. writeToParcel and
 * SummaryCreator.createFromParcel must read and write in the same order: id, the four strings,
 * then enabled.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * フェスイベントのサマリ情報
 */
data class FestivalSummary(
        @SerializedName("festival_id")
        val id: Int,
        @SerializedName("festival_name")
        val name: String,
        @SerializedName("festival_start_at")
        val startDate: String,
        @SerializedName("festival_end_at")
        val endDate: String,
        @SerializedName("button_url")
        val buttonUrl: String,
        @SerializedName("is_enabled")
        val enabled: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(startDate)
        out.writeString(endDate)
        out.writeString(buttonUrl)
        // The Boolean is written as 1 or 0, and createFromParcel turns any non-zero int back into
        // true.
        out.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<FestivalSummary> = SummaryCreator()
    }

    class SummaryCreator : Parcelable.Creator<FestivalSummary> {
        override fun createFromParcel(`in`: Parcel): FestivalSummary {
            // Each string is forced non-null with !!, so a parcel holding a null in any of these
            // places throws NullPointerException.
            return FestivalSummary(
                    `in`.readInt(), `in`.readString()!!, `in`.readString()!!, `in`.readString()!!, `in`.readString()!!,
                    `in`.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FestivalSummary?> {
            return arrayOfNulls(size)
        }
    }
}
