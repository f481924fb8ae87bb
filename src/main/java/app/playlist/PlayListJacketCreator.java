/*
 * Rebuilds each PlayListJacket from a parcel through its Parcel constructor; newArray only
 * allocates a null-filled array of the requested size.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayListJacketCreator implements Parcelable.Creator<PlayListJacket> {
    @Override
    public PlayListJacket createFromParcel(Parcel source) { return new PlayListJacket(source); }
    @Override
    public PlayListJacket[] newArray(int size) { return new PlayListJacket[size]; }
}
