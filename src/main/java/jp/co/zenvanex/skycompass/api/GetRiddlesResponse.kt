/*
 * Models the riddle list response that Gson fills through the SerializedName keys: the clear
 * count, the exchange flag, the map images, and the groups placed by x/y coordinates, each of
 * which holds its riddles. Riddle also implements Parcelable so a single riddle can travel in a
 * Parcel. writeToParcel and Creator.createFromParcel must keep the same field order and the same
 * null markers.
 */
package jp.co.zenvanex.skycompass.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 謎取得APIのレスポンス
 */
data class GetRiddlesResponse(
    /**
     * 進捗とリスト
     */
    // クリア数
    @SerializedName(
        value = "clear_num"
    ) val clearNumber: Int,
    // 交換済み
    @SerializedName(
        value = "is_exchanged"
    ) val isExchanged: Boolean,
    /**
     * マップとグループ
     */
    @SerializedName(
        value = "map_url"
    ) val mapUrl: String,
    // 背景
    @SerializedName(
        value = "map_bg_url"
    ) val mapBgUrl: String,
    // グループリスト
    @SerializedName(
        value = "riddle_groups"
    ) val groups: List<RiddleGroup>

) : ApiResponseBody {
    /**
     * Always returns true, because no field is inspected.
     */
    override fun isValid(): Boolean = true

    /**
     * 謎グループ
     */
    data class RiddleGroup(
        // ID
        @SerializedName(
            value = "group_id"
        )
        val id: Int,
        // X座標
        @SerializedName(
            value = "x"
        )
        val xPos: Float,
        // Y座標
        @SerializedName(
            value = "y"
        )
        val yPos: Float,
        // アイコン
        @SerializedName(
            value = "icon_url"
        )
        val iconUrl: String,
        // ステータス
        @SerializedName(
            value = "status"
        )
        val status: String,
        // 謎リスト
        @SerializedName(
            value = "riddles"
        )
        val riddles: List<Riddle>
    )

    /**
     * 謎グループに含まれる謎
     */
    data class Riddle(
        // ID
        @SerializedName(
            value = "id"
        )
        val id: Int,
        // タイトル
        @SerializedName(
            value = "title"
        )
        val title: String,
        // 説明
        @SerializedName(
            value = "description"
        )
        val description: String,
        // 種類
        @SerializedName(
            value = "type"
        )
        val type: Int,
        // 難易度
        @SerializedName(
            value = "difficulty"
        )
        val difficulty: Int?,
        // アイコン
        @SerializedName(
            value = "icon_url"
        )
        val iconUrl: String,
        // イメージ URL
        @SerializedName(
            value = "image_url"
        )
        val imageUrl: String,
        // ポスター
        @SerializedName(
            value = "poster_url"
        )
        val posterUrl: String?,
        // 閾値
        @SerializedName(
            value = "threshold"
        )
        val threshold: Float?,
        // クリア済みかどうか
        @SerializedName(
            value = "is_clear"
        )
        val isCleared: Boolean
    ) : Parcelable {
        // No file descriptors are written, so no content flags are reported.
        override fun describeContents(): Int {
            return 0
        }

        // The write order here is the read order in Creator.createFromParcel, so changing only one
        // side shifts every later value.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeInt(id)
                writeString(title)
                writeString(description)
                writeInt(type)
                // A nullable Int is written as a presence flag, followed by the value only when
                // present. For example, difficulty 3 writes 1 then 3, and null writes only 0.
                if (difficulty != null) {
                    writeInt(1)
                    writeInt(difficulty)
                } else {
                    writeInt(0)
                }
                writeString(iconUrl)
                writeString(imageUrl)
                // posterUrl may be null, and writeString accepts null directly, so this field
                // needs no presence flag.
                writeString(posterUrl)
                // threshold uses the same presence-flag scheme as difficulty.
                if (threshold != null) {
                    writeInt(1)
                    writeFloat(threshold)
                } else {
                    writeInt(0)
                }
                // The Boolean is stored as an Int: 1 for true, 0 for false.
                writeInt(if (isCleared) 1 else 0)
            }
        }

        class Creator : Parcelable.Creator<Riddle> {
            override fun createFromParcel(parcel: Parcel): Riddle {
                // Fields are read in exactly the write order, and each flag Int is consumed before
                // its optional value. The !! reads throw if a non-null string field arrives as
                // null.
                return Riddle(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readInt() != 0
                )
            }

            /**
             * This is used when unparceling typed arrays, and every slot starts as null.
             */
            override fun newArray(size: Int): Array<Riddle?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is the form Android's Parcelable
             * lookup requires.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Riddle> = Creator()
        }
    }
}
