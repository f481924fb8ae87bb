/*
 * Rebuilds ArchiveCharacterThumbs pages from a Parcel through their Parcel constructor and
 * allocates typed arrays of them for the Parcelable framework.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveCharacterThumbsCreator implements Parcelable.Creator<ArchiveCharacterThumbs> {
    @Override
    public ArchiveCharacterThumbs createFromParcel(final Parcel source) {
        return new ArchiveCharacterThumbs(source);
    }


    @Override
    public ArchiveCharacterThumbs[] newArray(final int size) {
        return new ArchiveCharacterThumbs[size];
    }
}
