/*
 * Parcelable creator that rebuilds an ArchiveTextContent through its Parcel constructor and
 * allocates typed arrays.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveTextContentCreator implements Parcelable.Creator<ArchiveTextContent> {
    @Override
    public ArchiveTextContent createFromParcel(final Parcel in) {
        return new ArchiveTextContent(in);
    }

    @Override
    public ArchiveTextContent[] newArray(final int size) {
        return new ArchiveTextContent[size];
    }
}
