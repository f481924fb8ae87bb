package album.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AlbumCreator implements Parcelable.Creator<Album> {
    @Override
    public Album createFromParcel(Parcel source) { return new Album(source); }
    @Override
    public Album[] newArray(int size) { return new Album[size]; }
}
