package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ArchiveItem2 from data written by ArchiveItem2.writeToParcel.
 */
public final class ArchiveItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ArchiveItem2(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArchiveItem2[size];
    }
}
