/*
 * Parcelable creator for the nested ArchiveEventList.ArchiveEvent, used as that type's CREATOR. It
 * reads through the Parcel constructor and allocates typed arrays.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveEventCreator implements Parcelable.Creator<ArchiveEventList.ArchiveEvent> {
    @Override
    public ArchiveEventList.ArchiveEvent createFromParcel(final Parcel in) {
        return new ArchiveEventList.ArchiveEvent(in);
    }

    @Override
    public ArchiveEventList.ArchiveEvent[] newArray(final int size) {
        return new ArchiveEventList.ArchiveEvent[size];
    }
}
