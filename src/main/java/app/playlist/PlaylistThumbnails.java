/*
 * Parcelable wrapper around a list of Thumbnails, built either from a parcel or from an existing
 * list, that gives indexed access to medium-size image URLs. Equality and hashing delegate to the
 * list, and a null list is equal only to another null list.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import app.playqueue.Thumbnails;

import java.util.List;

public final class PlaylistThumbnails implements Parcelable {
    public final List<Thumbnails> thumbnails;

    public PlaylistThumbnails(Parcel in) {
        this.thumbnails = in.createTypedArrayList(Thumbnails.CREATOR);
    }

    public PlaylistThumbnails(List<Thumbnails> thumbnails) {
        // Stores the given list itself, so later changes made by the caller show through.
        this.thumbnails = thumbnails;
    }

    public final String getThumbnailUrlAt(int idx) {
        // Returns null when idx is at or past the end: index 2 on a two-item list gives null. A
        // negative idx passes the size check and reaches List.get, which throws.
        return thumbnails.size() > idx ? thumbnails.get(idx).getMedium() : null;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlaylistThumbnails)) {
            return false;
        }
        PlaylistThumbnails thiz = (PlaylistThumbnails) o;
        List<Thumbnails> list = thiz.thumbnails;
        List<Thumbnails> list2 = thumbnails;
        // A non-null list compares with list equals, and a null list matches only when the other
        // list is also null.
        if (list2 != null) {
            z = list2.equals(list);
        } else if (list != null) {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        List<Thumbnails> list = thumbnails;
        if (list != null) {
            // A null list hashes to 0, consistent with equals treating two null lists as equal.
            return list.hashCode();
        }
        return 0;
    }

    public final String toString() {
        StringBuilder sDescription = new StringBuilder("PlaylistThumbnails{");
        sDescription.append("mThumbnails=");
        sDescription.append(this.thumbnails);
        sDescription.append('}');
        return sDescription.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Pairs with createTypedArrayList in the parcel constructor.
        parcel.writeTypedList(thumbnails);
    }

    public static final Parcelable.Creator<PlaylistThumbnails> CREATOR = new PlaylistThumbnailsCreator();
}
