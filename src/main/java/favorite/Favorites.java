/*
 * Holds two lists, tracks and albums, and carries them across a Parcel. writeToParcel writes
 * tracks then albums and CREATOR reads them back in that same order with the element types'
 * creators. Equality and hash use the contents of both lists.
 */
package favorite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import album.model.Album;
import track.Track;

/** The user's favourite tracks and albums, as the two favourite lists of the API give them. */
public final class Favorites implements Parcelable {
    public static final Parcelable.Creator<Favorites> CREATOR = new Parcelable.Creator<Favorites>() {
        @Override
        public Favorites createFromParcel(Parcel in) {
            // Must read in the order writeToParcel writes; swapping them would unparcel albums as
            // tracks.
            return new Favorites(in.createTypedArrayList(Track.CREATOR), in.createTypedArrayList(Album.CREATOR));
        }

        @Override
        public Favorites[] newArray(int size) {
            return new Favorites[size];
        }
    };

    public final ArrayList<Track> tracks;
    public final ArrayList<Album> albums;

    public Favorites(ArrayList<Track> tracks, ArrayList<Album> albums) {
        // Null becomes an empty list, so the getter, albumCount, equals and hashCode never meet
        // null.
        this.tracks = tracks != null ? tracks : new ArrayList<>();
        this.albums = albums != null ? albums : new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object.
     */
    public ArrayList<Track> getFavoriteTracks() {
        return tracks;
    }

    public int albumCount() {
        return albums.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Favorites)) return false;
        Favorites other = (Favorites) o;
        // Two instances are equal when both lists hold equal elements in the same order.
        return tracks.equals(other.tracks) && albums.equals(other.albums);
    }

    @Override
    public int hashCode() {
        // Combines the list hashes as equals does, so equal instances hash alike.
        return 31 * tracks.hashCode() + albums.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tracks);
        dest.writeTypedList(albums);
    }
}
