/*
 * Rebuilds a PlayList from a parcel through its Parcel constructor, and allocates PlayList arrays
 * of a requested size.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayListCreator implements Parcelable.Creator<PlayList> {
    @Override
    public PlayList createFromParcel(Parcel source) { return new PlayList(source); }
    @Override
    public PlayList[] newArray(int size) { return new PlayList[size]; }
}
