package jp.co.zenvanex.skycompass.archive

import android.os.Parcel
import android.os.Parcelable

/** The scroll sections of an archive item or map point, in order; parcelled as a list into dialog args. */
class ArchiveScrollData() : ArrayList<ArchiveScrollType>(), Parcelable {
    constructor(parcel: Parcel) : this() {
        parcel.readList(this, ArchiveScrollType::class.java.classLoader)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeList(this)

    companion object CREATOR : Parcelable.Creator<ArchiveScrollData> {
        override fun createFromParcel(parcel: Parcel) = ArchiveScrollData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ArchiveScrollData>(size)
    }
}
