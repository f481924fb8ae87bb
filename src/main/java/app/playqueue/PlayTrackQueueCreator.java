/*
 * Parcelable creator that rebuilds a PlayTrackQueue through its Parcel constructor and allocates
 * arrays of the requested size.
 */
package app.playqueue;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayTrackQueueCreator implements Parcelable.Creator<PlayTrackQueue> {
    @Override
    public PlayTrackQueue createFromParcel(Parcel source) { return new PlayTrackQueue(source); }

    @Override
    public PlayTrackQueue[] newArray(int size) { return new PlayTrackQueue[size]; }
}
