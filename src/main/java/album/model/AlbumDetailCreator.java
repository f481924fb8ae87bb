/*
 * Rebuilds AlbumDetail objects from parcels through AlbumDetail's Parcel constructor, and makes
 * typed arrays of the requested size.
 */
package album.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AlbumDetailCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlbumDetail(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlbumDetail[size];
    }
}
