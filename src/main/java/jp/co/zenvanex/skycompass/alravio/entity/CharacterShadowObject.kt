/*
 * Holds one shadow image name and its placement rectangle as a Parcelable so it can be passed
 * between Android components, and builds one from a pose API shadow response.
 */
package jp.co.zenvanex.skycompass.alravio.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import jp.co.zenvanex.skycompass.api.CharacterPoseResponse

@Keep
class CharacterShadowObject (val image:String,val left:Int, val top: Int, val width:Int, val height:Int): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the read order in createFromParcel, because a Parcel stores no
     * field names and reordering either side shifts every value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(image)
        out.writeInt(left)
        out.writeInt(top)
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CharacterShadowObject> = object :Parcelable.Creator<CharacterShadowObject>{
            // The image string is asserted non-null, so a parcel whose first value is a null
            // string throws here.
            override fun createFromParcel(parcel: Parcel): CharacterShadowObject {
                return CharacterShadowObject(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<out CharacterShadowObject?>? {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps the response's x and y onto left and top; image, width and height are passed
         * through as they are.
         */
        @JvmStatic
        fun from(response: CharacterPoseResponse.ShadowResponse) =
                CharacterShadowObject(
                        response.image,
                        response.x,
                        response.y,
                        response.width,
                        response.height
                )
    }
}
