/*
 * Parcelable creator that rebuilds an ArchiveStory through its Parcel constructor and allocates
 * typed arrays.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveStoryCreator implements Parcelable.Creator<ArchiveStory> {
    @Override
    public ArchiveStory createFromParcel(final Parcel source) {
        return new ArchiveStory(source);
    }

    @Override
    public ArchiveStory[] newArray(final int size) {
        return new ArchiveStory[size];
    }
}
