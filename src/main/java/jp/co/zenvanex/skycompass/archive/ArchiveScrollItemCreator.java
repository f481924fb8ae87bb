/*
 * Rebuilds ArchiveScrollItem objects from a Parcel through its Parcel constructor and allocates
 * typed arrays of them for the Parcelable framework.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveScrollItemCreator implements Parcelable.Creator<ArchiveScrollItem> {
    @Override
    public ArchiveScrollItem createFromParcel(final Parcel source) {
        return new ArchiveScrollItem(source);
    }


    @Override
    public ArchiveScrollItem[] newArray(final int size) {
        return new ArchiveScrollItem[size];
    }
}
