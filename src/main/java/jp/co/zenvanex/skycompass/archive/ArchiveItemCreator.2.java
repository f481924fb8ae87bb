package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator behind ArchiveItem3.CREATOR; delegates to the parcel constructor.
 */
public final class ArchiveItemCreator implements Parcelable.Creator<ArchiveItem3> {
    @Override
    public ArchiveItem3 createFromParcel(Parcel source) {
        return new ArchiveItem3(source);
    }

    @Override
    public ArchiveItem3[] newArray(int size) {
        return new ArchiveItem3[size];
    }
}
