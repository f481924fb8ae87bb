/*
 * Parcelable creator that rebuilds a PlaylistDetail through its parcel constructor and allocates
 * PlaylistDetail arrays of the requested size.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlaylistDetailCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PlaylistDetail(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaylistDetail[size];
    }
}
