/*
 * Holds three album lists, soundTracks, special and limited, and parcels them in that fixed order.
 * equals and hashCode compare the lists element by element. A static helper copies a favorite
 * state onto a matching album in a list.
 */
package album.model;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.Objects;

import java.util.List;

public final class AlbumGroups implements Parcelable {

    public static final Parcelable.Creator<AlbumGroups> CREATOR = new AlbumGroupsCreator();
    public final List<Album> soundTracks;
    public final List<Album> special;
    public final List<Album> limited;

    /**
     * The three lists are read in the order writeToParcel writes them; each list is rebuilt with
     * Album.CREATOR.
     */
    public AlbumGroups(Parcel parcel) {
        Parcelable.Creator<Album> creator = Album.CREATOR;
        this.soundTracks = parcel.createTypedArrayList(creator);
        this.special = parcel.createTypedArrayList(creator);
        this.limited = parcel.createTypedArrayList(creator);
    }

    /**
     * Builds a copy of the album with its favorite flag flipped and looks for a list element equal
     * to that copy. For example, if album is favorite=true, the copy is false, so an otherwise
     * identical entry with favorite=false is found and set to true. The effect is to bring the
     * list entry into line with the argument's current state.
     */
    public static void toggleFavorite(List<Album> list, Album album) {
        Album album2 = new Album(album);
        album2.setFavorite(!album.isFavorite());
        if (list != null) {
            // indexOf relies on Album.equals, so id, track count, the other flags, title,
            // description, URL and thumbnails must all match; only the first match changes, and a
            // null list does nothing.
            int indexOf = list.indexOf(album2);
            if (indexOf >= 0) {
                ((Album) list.get(indexOf)).setFavorite(album.isFavorite());
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbumGroups)) {
            return false;
        }
        AlbumGroups albumGroups = (AlbumGroups) obj;
        // Objects.equals on lists compares sizes and then each Album in order with Album.equals,
        // so the same albums in a different order are not equal.
        List<Album> list = this.soundTracks;
        List<Album> list2 = albumGroups.soundTracks;
        if (list == null) {
            if (list2 != null) {
                return false;
            }
        } else if (!Objects.equals(list, list2)) {
            return false;
        }
        List<Album> list3 = this.special;
        List<Album> list4 = albumGroups.special;
        if (list3 == null) {
            if (list4 != null) {
                return false;
            }
        } else if (!Objects.equals(list3, list4)) {
            return false;
        }
        List<Album> list5 = this.limited;
        List<Album> list6 = albumGroups.limited;
        if (list5 == null) {
            if (list6 != null) {
                result = false;
            }
        } else {
            result = Objects.equals(list5, list6);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        List<Album> list = this.soundTracks;
        // Each list contributes its own hash, with null counting as 0, in the same order that
        // equals checks them.
        int hash = (list != null ? list.hashCode() : 0) * 31;
        List<Album> list2 = this.special;
        int hash1 = (hash + (list2 != null ? list2.hashCode() : 0)) * 31;
        List<Album> list3 = this.limited;
        return hash1 + (list3 != null ? list3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AlbumGroups{mSoundTracks=");
        sb.append(this.soundTracks);
        sb.append(", mSpecial=");
        sb.append(this.special);
        sb.append(", mLimited=");
        return sb.append(this.limited).append('}').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.soundTracks);
        parcel.writeTypedList(this.special);
        parcel.writeTypedList(this.limited);
    }

    public AlbumGroups(List<Album> list, List<Album> list2, List<Album> list3) {
        this.soundTracks = list;
        this.special = list2;
        this.limited = list3;
    }
}
