/*
 * Rebuilds AlbumGroups objects from parcels through AlbumGroups' Parcel constructor, and makes
 * typed arrays of the requested size.
 */
package album.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AlbumGroupsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlbumGroups(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlbumGroups[size];
    }
}
