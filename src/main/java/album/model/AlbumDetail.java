/*
 * Pairs an album with its track list for display or passing between components. The main
 * constructor stamps each track with its position, source type and the album id. The parcel path
 * writes and reads the album first, then the tracks, without stamping them again.
 */
package album.model;

import android.os.Parcel;
import android.os.Parcelable;

import track.Track;

import java.util.ArrayList;

public final class AlbumDetail implements Parcelable {

    public static final Parcelable.Creator<AlbumDetail> CREATOR = new AlbumDetailCreator();
    public final Album albumInfo;
    public final ArrayList<Track> tracks;

    /**
     * Stamps each track with its list position, source type 1 and the album id. The caller's Track
     * objects are changed in place.
     */
    public AlbumDetail(Album album, ArrayList<Track> arrayList) {
        this.albumInfo = album;
        this.tracks = arrayList;
        // For example, a three-track list for album 42 gets trackIndex 0, 1 and 2, each with
        // sourceType 1 and albumId 42.
        for (int i = 0; i < arrayList.size(); i++) {
            Track track = arrayList.get(i);
            int id = album.getId();
            track.trackIndex = i;
            track.sourceType = 1;
            track.albumId = id;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AlbumDetail{mAlbumInfo=");
        sb.append(this.albumInfo);
        sb.append(", mTracks=");
        sb.append(this.tracks);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The album goes first and the tracks second, the same order the Parcel constructor reads.
        parcel.writeParcelable(this.albumInfo, flags);
        parcel.writeTypedList(this.tracks);
    }

    /**
     * The stamping loop does not run here, so each track's index, source and album id are whatever
     * Track.CREATOR restores.
     */
    public AlbumDetail(Parcel parcel) {
        this.albumInfo = (Album) parcel.readParcelable(Album.class.getClassLoader());
        this.tracks = parcel.createTypedArrayList(Track.CREATOR);
    }
}
