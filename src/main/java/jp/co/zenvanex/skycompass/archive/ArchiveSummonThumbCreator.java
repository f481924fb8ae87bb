/*
 * Rebuilds ArchiveSummonThumb objects from a Parcel through that class's Parcel constructor and
 * creates ArchiveSummonThumb arrays of the requested size, serving as its CREATOR.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveSummonThumbCreator implements Parcelable.Creator {
    public ArchiveSummonThumbCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ArchiveSummonThumb(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ArchiveSummonThumb[i];
    }
}
