/*
 * Parcelable creator that rebuilds an ArchiveEpisode through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArchiveEpisodeCreator implements Parcelable.Creator<ArchiveEpisode> {
    @Override
    public ArchiveEpisode createFromParcel(final Parcel source) {
        return new ArchiveEpisode(source);
    }

    @Override
    public ArchiveEpisode[] newArray(final int size) {
        return new ArchiveEpisode[size];
    }
}
