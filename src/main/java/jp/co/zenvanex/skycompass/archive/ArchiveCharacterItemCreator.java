/*
 * Rebuilds ArchiveCharacterItem objects from a Parcel through its Parcel constructor and allocates
 * typed arrays of them for the Parcelable framework.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveCharacterItemCreator implements Parcelable.Creator<ArchiveCharacterItem> {
    @Override
    public ArchiveCharacterItem createFromParcel(final Parcel source) {
        return new ArchiveCharacterItem(source);
    }


    @Override
    public ArchiveCharacterItem[] newArray(final int size) {
        return new ArchiveCharacterItem[size];
    }
}
