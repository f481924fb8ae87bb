/*
 * Parcelable creator that rebuilds an ArchiveContentContainer through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveContentContainerCreator implements Parcelable.Creator<ArchiveContentContainer> {
    @Override
    public ArchiveContentContainer createFromParcel(final Parcel in) {
        return new ArchiveContentContainer(in);
    }

    @Override
    public ArchiveContentContainer[] newArray(final int size) {
        return new ArchiveContentContainer[size];
    }
}
