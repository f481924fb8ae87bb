/*
 * Bundles a pose's list of shadows into one Parcelable by writing a count followed by each
 * shadow's own fields, and turns an optional API shadow list into that form.
 */
package jp.co.zenvanex.skycompass.alravio.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import jp.co.zenvanex.skycompass.api.CharacterPoseResponse

@Keep
class PoseShadowObject(val shadowList: List<CharacterShadowObject>):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shadows are written back to back with no separators, so reading depends on the count coming
     * first: two shadows give an int 2, then a string and four ints twice.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(shadowList.size)
        shadowList.forEach {
            it.writeToParcel(out,flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoseShadowObject> = object : Parcelable.Creator<PoseShadowObject> {
            override fun createFromParcel(parcel: Parcel): PoseShadowObject {
                val shadowCount = parcel.readInt()
                var shadowList = mutableListOf<CharacterShadowObject>()
                for (i in 0 until shadowCount){
                    shadowList.add(CharacterShadowObject.CREATOR.createFromParcel(parcel))
                }
                return PoseShadowObject(shadowList = shadowList)
            }

            override fun newArray(size: Int): Array<out PoseShadowObject?>? {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null response list yields an empty shadow list rather than null.
         */
        @JvmStatic
        fun from(shadowList:List<CharacterPoseResponse.ShadowResponse>?) =
                PoseShadowObject(
                        shadowList?.map { shadow -> CharacterShadowObject.from(shadow) } ?: emptyList()
                )
    }

}
