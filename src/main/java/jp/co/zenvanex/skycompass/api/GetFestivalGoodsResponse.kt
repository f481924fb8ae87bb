/*
 * Holds the parsed festival goods API reply (a store link, groups of goods with their items and
 * refine filters, and a notes string) and lets it travel between Android components through a
 * Parcel. Gson fills each field from the JSON key in its SerializedName annotation. Each nested
 * class writes its fields in a fixed order, and its CREATOR reads them back in that same order, so
 * the two sides must change together. Nullable lists are written as a 0/1 presence flag, then a
 * count, then each element through its own writeToParcel, and are read back through the element's
 * CREATOR.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Response of Get Festival Goods API
 */
data class GetFestivalGoodsResponse(
        @SerializedName("cystore") val cystore: GoodsCyStoreResponse,
        @SerializedName("goods") val group: List<GoodsGroupResponse>?,
        @SerializedName("notes") val notes: String
) : Parcelable, ApiResponseBody {

    /**
     * Always reports the body as usable; no field is checked here.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * Layout is cystore fields, group flag, group count and groups, then notes; the CREATOR at the
     * bottom reads in this order. For example, two groups write 1, 2, then both groups in list
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written inline with no presence flag, so cystore must be non-null here, and the reader
        // calls GoodsCyStoreResponse.CREATOR directly instead of readParcelable.
        cystore.writeToParcel(dest, flags)
        if (group == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(group.size)
            group.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // Read back with !!, so a null notes value would make unparcelling throw.
        dest.writeString(notes)
    }

    override fun describeContents(): Int = 0

    /**
     * Both fields are nullable, so its reader keeps nulls as they are rather than asserting with
     * !!.
     */
    data class GoodsCyStoreResponse(
            @SerializedName("url") val url: String?,
            @SerializedName("icon_message") val iconMessage: String?
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(iconMessage)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GoodsCyStoreResponse> = object : Parcelable.Creator<GoodsCyStoreResponse> {
                // Reads url, then iconMessage, matching the write order above.
                override fun createFromParcel(source: Parcel) = GoodsCyStoreResponse(
                        source.readString(),
                        source.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<GoodsCyStoreResponse>(size)
            }
        }
    }

    /**
     * refineList is a var, so it can be replaced after parsing, unlike the other lists.
     */
    data class GoodsGroupResponse(
            @SerializedName("group_name") val name: String,
            @SerializedName("group_id") val id: Int,
            @SerializedName("items") val itemList: List<GoodsItemResponse>?,
            @SerializedName("refines") var refineList: List<RefineResponse>?
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeInt(id)
            if (itemList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(itemList.size)
                itemList.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            if (refineList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The !! is needed because Kotlin will not smart-cast a mutable property after the
                // null check.
                dest.writeInt(refineList!!.size)
                refineList!!.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GoodsGroupResponse> = object : Parcelable.Creator<GoodsGroupResponse> {
                // Reads name and id, then an item flag: 0 gives a null list; otherwise a count
                // follows and that many items are read. For example, flag 1 and count 3 read three
                // GoodsItemResponse records before the refine flag.
                override fun createFromParcel(source: Parcel): GoodsGroupResponse {
                    return GoodsGroupResponse(
                            source.readString()!!,
                            source.readInt(),
                            if (source.readInt() == 0) {
                                null
                            } else {
                                // The count sets the ArrayList capacity, and repeat reads exactly
                                // that many elements, so the next read lands on the refine flag.
                                source.readInt().let { size ->
                                    ArrayList<GoodsItemResponse>(size).apply {
                                        repeat(size) { add(GoodsItemResponse.CREATOR.createFromParcel(source)) }
                                    }
                                }
                            },
                            if (source.readInt() == 0) {
                                null
                            } else {
                                source.readInt().let { size ->
                                    ArrayList<RefineResponse>(size).apply {
                                        repeat(size) { add(RefineResponse.CREATOR.createFromParcel(source)) }
                                    }
                                }
                            }
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<GoodsGroupResponse>(size)
            }
        }
    }

    /**
     * One goods entry. Every string field is non-null, and the reader asserts each one.
     */
    data class GoodsItemResponse(
            @SerializedName("goods_id") val id: Int,
            @SerializedName("goods_name") val name: String,
            @SerializedName("inventory_status") val status: String,
            @SerializedName("price_text") val price: String,
            @SerializedName("is_favorite") val isFavorite: Boolean,
            @SerializedName("goods_image") val imageUrl: String
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(status)
            dest.writeString(price)
            // The Boolean is stored as an int. The reader treats any nonzero value as true, so 1
            // becomes true and 0 becomes false.
            dest.writeInt(if (isFavorite) 1 else 0)
            dest.writeString(imageUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GoodsItemResponse> = object : Parcelable.Creator<GoodsItemResponse> {
                // Fields are read in write order. Each !! turns a null string from the parcel into
                // a NullPointerException here.
                override fun createFromParcel(source: Parcel): GoodsItemResponse = GoodsItemResponse(
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<GoodsItemResponse>(size)
            }
        }
    }

    /**
     * A filter definition. Its choices list uses the same flag, count and elements encoding as the
     * other lists.
     */
    data class RefineResponse(
            @SerializedName("title") val title: String,
            @SerializedName("key") val key: String,
            @SerializedName("choices") val choices: List<ChoiceResponse>?
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(key)
            if (choices == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(choices.size)
                choices.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RefineResponse> = object : Parcelable.Creator<RefineResponse> {
                // Reads title and key, then the choices flag; a flag of 0 yields null rather than
                // an empty list, so null and empty stay distinct.
                override fun createFromParcel(source: Parcel): RefineResponse = RefineResponse(
                        source.readString()!!,
                        source.readString()!!,
                        if (source.readInt() == 0) {
                            null
                        } else {
                            source.readInt().let { size ->
                                ArrayList<ChoiceResponse>(size).apply {
                                    repeat(size) { add(ChoiceResponse.CREATOR.createFromParcel(source)) }
                                }
                            }
                        }

                )

                override fun newArray(size: Int) = arrayOfNulls<RefineResponse>(size)
            }
        }
    }

    /**
     * The id comes from the JSON key "category", not from a key named id.
     */
    data class ChoiceResponse(
            @SerializedName("category") val id: Int,
            @SerializedName("display_name") val name: String
    ) : Parcelable {

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChoiceResponse> = object : Parcelable.Creator<ChoiceResponse> {
                // Reads the int id, then the name, matching the write order above.
                override fun createFromParcel(source: Parcel): ChoiceResponse = ChoiceResponse(source.readInt(), source.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<ChoiceResponse>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFestivalGoodsResponse> = object : Parcelable.Creator<GetFestivalGoodsResponse> {
            // Top-level reader, the mirror of writeToParcel. cystore is read first, then the group
            // flag and groups, then notes.
            override fun createFromParcel(source: Parcel): GetFestivalGoodsResponse = GetFestivalGoodsResponse(
                    GoodsCyStoreResponse.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) {
                        null
                    } else {
                        source.readInt().let { size ->
                            ArrayList<GoodsGroupResponse>(size).apply {
                                repeat(size) { add(GoodsGroupResponse.CREATOR.createFromParcel(source)) }
                            }
                        }
                    },
                    source.readString()!!
            )

            // newArray returns an array of nulls of the requested size; the framework fills it.
            override fun newArray(size: Int): Array<GetFestivalGoodsResponse?> = arrayOfNulls(size)
        }
    }
}
