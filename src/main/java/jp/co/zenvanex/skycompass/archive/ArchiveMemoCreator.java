/*
 * Parcelable creator that rebuilds an ArchiveMemo through its Parcel constructor and allocates
 * typed arrays.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveMemoCreator implements Parcelable.Creator<ArchiveMemo> {
    @Override
    public ArchiveMemo createFromParcel(final Parcel source) {
        return new ArchiveMemo(source);
    }

    @Override
    public ArchiveMemo[] newArray(final int size) {
        return new ArchiveMemo[size];
    }
}
