package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ArchiveItem2 from data written by ArchiveItem2.writeToParcel, or ArchiveItem3 (behind
 * ArchiveItem3.CREATOR) when made with item3 true; delegates to the parcel constructor.
 */
public final class ArchiveItemCreator implements Parcelable.Creator {
    private final boolean item3;

    public ArchiveItemCreator() {
        this(false);
    }

    public ArchiveItemCreator(boolean item3) {
        this.item3 = item3;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return item3 ? new ArchiveItem3(source) : new ArchiveItem2(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return item3 ? new ArchiveItem3[size] : new ArchiveItem2[size];
    }
}
