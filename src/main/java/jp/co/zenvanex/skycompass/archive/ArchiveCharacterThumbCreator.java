/*
 * Rebuilds ArchiveCharacterThumb objects from a Parcel through that class's Parcel constructor and
 * creates ArchiveCharacterThumb arrays of the requested size, serving as its CREATOR.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveCharacterThumbCreator implements Parcelable.Creator {
    public ArchiveCharacterThumbCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ArchiveCharacterThumb(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ArchiveCharacterThumb[i];
    }
}
