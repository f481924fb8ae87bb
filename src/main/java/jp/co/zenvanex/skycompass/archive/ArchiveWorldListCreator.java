/*
 * Parcelable creator that rebuilds an ArchiveWorldList through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveWorldListCreator implements Parcelable.Creator<ArchiveWorldList> {
    @Override
    public ArchiveWorldList createFromParcel(final Parcel in) {
        return new ArchiveWorldList(in);
    }

    @Override
    public ArchiveWorldList[] newArray(final int size) {
        return new ArchiveWorldList[size];
    }
}
