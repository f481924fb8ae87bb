/*
 * Models the festival ranking reply, which Gson fills from the JSON keys named in the
 * SerializedName annotations, and lets it cross Android components through Parcel. The top-level
 * response holds a selected tab and a list of per-day rankings. Each day holds a banner URL, an
 * optional own rank and an optional list of ranked users. Each class writes its fields in a fixed
 * order in writeToParcel, and its CREATOR reads them back in that same order, with nested objects
 * written inline by their own writeToParcel and read by their own CREATOR, so any change to field
 * order or type must be made on both sides at once.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GetFestivalRankingResponse(
    @SerializedName("select_tab")
    val selectTab: Int,
    @SerializedName("day_rankings")
    val dayRankings: ArrayList<GetFestivalRankingResponse.DayRanking>
) : Parcelable, ApiResponseBody {

    /**
     * Accepts every reply; no field is checked.
     */
    override fun isValid(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes selectTab, then the element count, then each day inline; two days give int, 2, then
     * two DayRanking blocks, and CREATOR.createFromParcel uses that count to know how many blocks
     * to read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(selectTab)
        writeInt(dayRankings.size)
        for (day_ranking in dayRankings) {
            day_ranking.writeToParcel(out, flags)
        }
    }

    data class DayRanking(
        @SerializedName("banner_url")
        val bannerUrl: String,
        @SerializedName("my_rank")
        val myRank: GetFestivalRankingResponse.MyRank?,
        @SerializedName("ranking")
        val ranking: ArrayList<GetFestivalRankingResponse.Ranking>?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A day with no own rank and three entries is written as the banner string, 0, 1, 3, then
         * three Ranking blocks; the size follows the flag so the reader knows how many entries
         * come next.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(bannerUrl)
            // Nullable values are preceded by a presence flag (0 = null, 1 = present)
            if (myRank == null) {
                writeInt(0)
            } else {
                writeInt(1)
                myRank.writeToParcel(out, flags)
            }
            if (ranking == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(ranking.size)
                for (ranking in ranking) {
                    ranking.writeToParcel(out, flags)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<DayRanking> {
            override fun createFromParcel(parcel: Parcel): DayRanking {
                with(parcel) {
                    // Kotlin evaluates arguments left to right, so the reads happen in the written
                    // order; readString()!! throws if a null banner string is read back.
                    return DayRanking(
                        readString()!!,
                        if (readInt() == 0) null else MyRank.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else {
                            val size = readInt()
                            val list = ArrayList<Ranking>(size)
                            for (i in 0 until size) {
                                list.add(Ranking.CREATOR.createFromParcel(this))
                            }
                            list
                        }
                    )
                }
            }

            override fun newArray(size: Int): Array<DayRanking?> {
                return arrayOfNulls<DayRanking>(size)
            }
        }
    }

    data class MyRank(
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("rank")
        val rank: Int,
        @SerializedName("damage")
        val damage: Long
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields go out as string, int, long; reordering only one side would shift every later
         * read of the enclosing parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(imageUrl)
            writeInt(rank)
            writeLong(damage)
        }

        companion object CREATOR : Parcelable.Creator<MyRank> {
            override fun createFromParcel(parcel: Parcel): MyRank {
                with(parcel) {
                    return MyRank(
                        readString()!!,
                        readInt(),
                        readLong()
                        )
                }
            }

            override fun newArray(size: Int): Array<MyRank?> {
                return arrayOfNulls<MyRank>(size)
            }
        }
    }

    /**
     * One entry in a day's list of ranked users, with the same layout as MyRank except a second
     * string in place of the int rank.
     */
    data class Ranking(
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("user_name")
        val userName: String,
        @SerializedName("damage")
        val damage: Long
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(imageUrl)
            writeString(userName)
            writeLong(damage)
        }

        companion object CREATOR : Parcelable.Creator<Ranking> {
            override fun createFromParcel(parcel: Parcel): Ranking {
                with(parcel) {
                    return Ranking(
                        readString()!!,
                        readString()!!,
                        readLong()
                    )
                }
            }

            override fun newArray(size: Int): Array<Ranking?> {
                return arrayOfNulls<Ranking>(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GetFestivalRankingResponse> {
        override fun createFromParcel(parcel: Parcel): GetFestivalRankingResponse {
            with(parcel) {
                // Reads selectTab first because writeToParcel writes it first; the count then
                // sizes the list and bounds the loop, so a count of 0 yields an empty list.
                val selectTab = readInt()
                val size = readInt()
                val dayRankings = ArrayList<DayRanking>(size)
                for (i in 0 until size) {
                    dayRankings.add(DayRanking.CREATOR.createFromParcel(this))
                }
                return GetFestivalRankingResponse(
                    selectTab,
                    dayRankings
                )
            }
        }

        override fun newArray(size: Int): Array<GetFestivalRankingResponse?> {
            return arrayOfNulls<GetFestivalRankingResponse>(size)
        }
    }
}
