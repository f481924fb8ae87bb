/*
 * Parcelable creator that rebuilds an ArchiveEventList through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveEventListCreator implements Parcelable.Creator<ArchiveEventList> {
    @Override
    public ArchiveEventList createFromParcel(final Parcel in) {
        return new ArchiveEventList(in);
    }

    @Override
    public ArchiveEventList[] newArray(final int size) {
        return new ArchiveEventList[size];
    }
}
