/*
 * Holds the category refinements returned by the API, parsed by Gson from "refines", with each
 * refinement carrying its own list of choices. Both nested classes are written to and read from a
 * Parcel by hand. A refinement writes its title, key, choice count and then each choice inline.
 * Its Creator reads them back in that same order and hands each choice to ChoiceResponse.CREATOR,
 * so the write and read order must stay matched.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetFestivalGoodsCategoryResponse(
        @SerializedName("refines")
        val refines: List<RefineResponse>
) : ApiResponseBody {

    /**
     * Returns true for any parsed body, including one whose refines list is empty.
     */
    override fun isValid(): Boolean {
        return true
    }

    data class RefineResponse(
            @SerializedName("title")
            val title: String,
            @SerializedName("key")
            val key: String,
            @SerializedName("choices")
            val choices: List<ChoiceResponse>
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(title)
                writeString(key)
                // The count goes before the choices so the reader knows how many to read: two
                // choices write 2, then two id and name pairs.
                writeInt(choices.size)
                choices.forEach { it.writeToParcel(dest, 0) }
            }
        }

        class Creator : Parcelable.Creator<RefineResponse> {
            override fun createFromParcel(source: Parcel): RefineResponse {
                // Throws if the parcel holds a null string here.
                val title = source.readString()!!
                val key = source.readString()!!
                var choiceCount = source.readInt()
                val choices = ArrayList<ChoiceResponse>(choiceCount)
                // A count of 0 skips the loop and gives an empty list.
                while (choiceCount != 0) {
                    choices.add(ChoiceResponse.CREATOR.createFromParcel(source))
                    choiceCount--
                }
                return RefineResponse(title, key, choices)
            }

            override fun newArray(size: Int): Array<RefineResponse?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RefineResponse> = Creator()
        }
    }

    data class ChoiceResponse(
            @SerializedName("category")
            val id: Int,
            @SerializedName("display_name")
            val name: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // Must stay in the same order as the reads in createFromParcel.
                writeInt(id)
                writeString(name)
            }
        }

        class Creator : Parcelable.Creator<ChoiceResponse> {
            override fun createFromParcel(source: Parcel): ChoiceResponse {
                val id = source.readInt()
                val name = source.readString()!!
                return ChoiceResponse(id, name)
            }

            override fun newArray(size: Int): Array<ChoiceResponse?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChoiceResponse> = Creator()
        }
    }
}
