/*
 * Rebuilds ArchiveSceneItem objects from a Parcel through its Parcel constructor and allocates
 * typed arrays of them for the Parcelable framework.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveSceneItemCreator implements Parcelable.Creator<ArchiveSceneItem> {
    @Override
    public ArchiveSceneItem createFromParcel(final Parcel source) {
        return new ArchiveSceneItem(source);
    }


    @Override
    public ArchiveSceneItem[] newArray(final int size) {
        return new ArchiveSceneItem[size];
    }
}
