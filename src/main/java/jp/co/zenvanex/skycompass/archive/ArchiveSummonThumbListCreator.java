/*
 * Parcelable creator that rebuilds an ArchiveSummonThumbList through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link ArchiveSummonThumbList} を生成するためのCreatorクラス。
 */
public final class ArchiveSummonThumbListCreator implements Parcelable.Creator<ArchiveSummonThumbList> {
    @Override
    public ArchiveSummonThumbList createFromParcel(final Parcel in) {
        return new ArchiveSummonThumbList(in);
    }

    @Override
    public ArchiveSummonThumbList[] newArray(final int size) {
        return new ArchiveSummonThumbList[size];
    }
}
