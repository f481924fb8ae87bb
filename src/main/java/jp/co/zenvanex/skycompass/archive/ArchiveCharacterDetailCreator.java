/*
 * Rebuilds ArchiveCharacterDetail objects from a Parcel through its Parcel constructor and
 * allocates typed arrays of them for the Parcelable framework.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveCharacterDetailCreator implements Parcelable.Creator<ArchiveCharacterDetail> {
    @Override
    public ArchiveCharacterDetail createFromParcel(Parcel source) {
        return new ArchiveCharacterDetail(source);
    }


    @Override
    public ArchiveCharacterDetail[] newArray(int size) {
        return new ArchiveCharacterDetail[size];
    }
}
