/*
 * Parcelable creator for PlaylistThumbnails: createFromParcel delegates to the parcel constructor,
 * and newArray returns a typed array of the requested size.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlaylistThumbnailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PlaylistThumbnails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaylistThumbnails[size];
    }
}
