/*
 * Rebuilds ArchiveImages from a Parcel through its Parcel constructor and allocates typed arrays
 * of them for the Parcelable framework.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveImagesCreator implements Parcelable.Creator<ArchiveImages> {
    @Override
    public ArchiveImages createFromParcel(final Parcel source) {
        return new ArchiveImages(source);
    }


    @Override
    public ArchiveImages[] newArray(final int size) {
        return new ArchiveImages[size];
    }
}
