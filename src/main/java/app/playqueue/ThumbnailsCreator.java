/*
 * Parcelable creator that rebuilds Thumbnails through its Parcel constructor and allocates arrays
 * of the requested size.
 */
package app.playqueue;

import android.os.Parcel;
import android.os.Parcelable;

public final class ThumbnailsCreator implements Parcelable.Creator<Thumbnails> {
    final @Override
    public Thumbnails createFromParcel(Parcel source) { return new Thumbnails(source); }

    final @Override
    public Thumbnails[] newArray(int size) { return new Thumbnails[size]; }
}
