/*
 * Carries an album's id and thumbnail path through a Parcel, and compares albums by id alone.
 * writeToParcel and CREATOR form a pair: the order in which they write and read fields must match.
 * equals and hashCode both look only at albumId, so lookups by album ignore the thumbnail.
 */
package track;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The album a track belongs to, as handed to the album screen (extra "KEY_TRACK_ALBUM") and used
 * to find the album row of a track.
 */
public final class TrackAlbumInfo implements Parcelable {

    public static final Parcelable.Creator<TrackAlbumInfo> CREATOR = new Parcelable.Creator<TrackAlbumInfo>() {
        @Override
        public TrackAlbumInfo createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes, the int id first and then the path;
            // swapping either side would misread both fields.
            return new TrackAlbumInfo(in.readInt(), in.readString());
        }

        @Override
        public TrackAlbumInfo[] newArray(int size) {
            return new TrackAlbumInfo[size];
        }
    };

    public final int albumId;
    public final String thumbnailPath;

    public TrackAlbumInfo(int albumId, String thumbnailPath) {
        this.albumId = albumId;
        this.thumbnailPath = thumbnailPath;
    }

    public int getId() {
        return albumId;
    }

    @Override
    public boolean equals(Object o) {
        // Only albumId counts: two infos for album 7 with different thumbnail paths are equal and
        // hash alike, since hashCode is the id itself.
        return o instanceof TrackAlbumInfo && ((TrackAlbumInfo) o).albumId == albumId;
    }

    @Override
    public int hashCode() {
        return albumId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(thumbnailPath);
    }
}
