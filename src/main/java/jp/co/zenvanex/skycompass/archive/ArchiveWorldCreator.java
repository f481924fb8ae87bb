/*
 * Parcelable creator for the nested ArchiveWorldList.ArchiveWorld, used as that type's CREATOR. It
 * reads through the Parcel constructor and allocates typed arrays.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveWorldCreator implements Parcelable.Creator<ArchiveWorldList.ArchiveWorld> {
    @Override
    public ArchiveWorldList.ArchiveWorld createFromParcel(final Parcel in) {
        return new ArchiveWorldList.ArchiveWorld(in);
    }

    @Override
    public ArchiveWorldList.ArchiveWorld[] newArray(final int size) {
        return new ArchiveWorldList.ArchiveWorld[size];
    }
}
