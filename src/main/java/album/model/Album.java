/*
 * Describes one album from a JSON response, with Gson mapping fields through their SerializedName
 * keys, and lets it travel between Android components as a Parcelable. MediaEntry consumers read
 * the album's title, a "N Tracks" description, view type 2 and a playable flag taken from
 * isSelecting. The parcel constructor and writeToParcel must keep the same field order. equals and
 * hashCode cover the same fields, leaving out isSelecting. The static indexOfAlbum helper finds an
 * album inside a mixed list of items by id.
 */
package album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.playqueue.ListItem;
import app.playqueue.MediaEntry;
import app.playqueue.Thumbnails;

import track.TrackAlbumInfo;

import java.util.List;

public final class Album implements MediaEntry, Parcelable {

    public static final Parcelable.Creator<Album> CREATOR = new AlbumCreator();

    /**
     * Copies every field except isSelecting, which therefore starts false in the copy; the
     * Thumbnails reference is shared, not duplicated.
     */
    public Album(Album album) {
        this.albumId = album.albumId;
        this.title = album.title;
        this.unlockDescription = album.unlockDescription;
        this.thumbnails = album.thumbnails;
        this.trackCount = album.trackCount;
        this.isEditable = album.isEditable;
        this.isFull = album.isFull;
        this.isLocked = album.isLocked;
        this.isFavorite = album.isFavorite;
        this.purchaseUrl = album.purchaseUrl;
    }

    public final int getId() {
        return albumId;
    }

    public final int getTrackCount() {
        return trackCount;
    }

    @Override
    public final String getDescription() {
        // The count is turned into text without pluralising, so trackCount 12 gives "12 Tracks"
        // and trackCount 1 gives "1 Tracks".
        return String.valueOf(this.trackCount) + " Tracks";
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final int getViewType() {
        // Every album reports the same view type, 2, whatever its contents.
        return 2;
    }

    /**
     * Id, title, unlock description, thumbnails and track count are fixed once built; the four
     * flags and the purchase URL are not final.
     */
    @SerializedName("id")
    private final int albumId;
    @SerializedName("title")
    private final String title;
    @SerializedName("unlock_description")
    private final String unlockDescription;
    @SerializedName("thumbnails")
    private final Thumbnails thumbnails;
    @SerializedName("track_count")
    private final int trackCount;
    @SerializedName("is_editable")
    private boolean isEditable;
    @SerializedName("is_full")
    private boolean isFull;
    @SerializedName("is_locked")
    private boolean isLocked;
    @SerializedName("is_favorite")
    private boolean isFavorite;
    @SerializedName("purchase_url")
    private String purchaseUrl;
    /**
     * Has no SerializedName. Written to parcels, but neither equals nor hashCode uses
     * it.
     */
    public boolean isSelecting;

    /**
     * Reads values in exactly the order writeToParcel writes them, with isSelecting before
     * purchaseUrl on both sides; moving a read or write on only one side shifts every later value.
     */
    public Album(Parcel parcel) {
        this.albumId = parcel.readInt();
        this.title = parcel.readString();
        this.unlockDescription = parcel.readString();
        this.thumbnails = (Thumbnails) parcel.readParcelable(Thumbnails.class.getClassLoader());
        this.trackCount = parcel.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        this.isEditable = parcel.readByte() != 0;
        this.isFull = parcel.readByte() != 0;
        this.isLocked = parcel.readByte() != 0;
        this.isFavorite = parcel.readByte() != 0;
        this.isSelecting = parcel.readByte() != 0;
        this.purchaseUrl = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Album)) {
            return false;
        }
        Album album = (Album) obj;
        // The int and boolean fields are checked first; any mismatch in them drops through to the
        // final return false.
        if (this.albumId == ((Album) obj).albumId) {
            boolean result = true;
            if (this.trackCount == album.trackCount && this.isEditable == album.isEditable && this.isFull == album.isFull && this.isLocked == album.isLocked && this.isFavorite == album.isFavorite) {
                String ownTitle = this.title;
                String otherTitle = album.title;
                // Strings are compared null-safely: two nulls match, while null against non-null
                // does not.
                if (ownTitle == null) {
                    if (otherTitle != null) {
                        return false;
                    }
                } else if (!ownTitle.equals(otherTitle)) {
                    return false;
                }
                String ownDescription = this.unlockDescription;
                String otherDescription = album.unlockDescription;
                if (ownDescription == null) {
                    if (otherDescription != null) {
                        return false;
                    }
                } else if (!ownDescription.equals(otherDescription)) {
                    return false;
                }
                String ownUrl = this.purchaseUrl;
                String otherUrl = album.purchaseUrl;
                if (ownUrl == null) {
                    if (otherUrl != null) {
                        return false;
                    }
                } else if (!ownUrl.equals(otherUrl)) {
                    return false;
                }
                Thumbnails ownThumbnails = this.thumbnails;
                Thumbnails otherThumbnails = album.thumbnails;
                if (ownThumbnails == null) {
                    if (otherThumbnails != null) {
                        result = false;
                    }
                } else {
                    // Thumbnails decide the outcome last, through their own equals.
                    result = ownThumbnails.equals(otherThumbnails);
                }
                return result;
            }
        }
        return false;
    }

    public final String getPurchaseUrl() {
        return purchaseUrl;
    }

    public final String getThumbnailPath() {
        // Dereferences thumbnails directly, so it needs a non-null thumbnails value; equals and
        // hashCode, in contrast, accept null.
        return thumbnails.getLarge();
    }

    public final String getName() {
        // Returns the medium thumbnail value, not the album title.
        return thumbnails.getMedium();
    }

    public final String getUnlockDescription() {
        return unlockDescription;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash with null fields counted as 0. It leaves out isSelecting.
        int hash = this.albumId * 31;
        String ownTitle = this.title;
        int hash1 = (hash + (ownTitle != null ? ownTitle.hashCode() : 0)) * 31;
        String description = this.unlockDescription;
        int hash2 = (hash1 + (description != null ? description.hashCode() : 0)) * 31;
        Thumbnails ownThumbnails = this.thumbnails;
        int hash3 = ((((((hash2 + (ownThumbnails != null ? ownThumbnails.hashCode() : 0)) * 31 + this.trackCount) * 31
                + (this.isEditable ? 1 : 0)) * 31 + (this.isFull ? 1 : 0)) * 31 + (this.isLocked ? 1 : 0)) * 31
                + (this.isFavorite ? 1 : 0)) * 31;
        String url = this.purchaseUrl;
        // The purchase URL is added last without a further multiply, matching the order in which
        // equals checks the same fields.
        return hash3 + (url != null ? url.hashCode() : 0);
    }

    public final boolean isEditable() {
        return isEditable;
    }

    public final boolean isFavorite() {
        return isFavorite;
    }

    public final boolean isFull() {
        return isFull;
    }

    public final boolean isLocked() {
        return isLocked;
    }

    /**
     * There is no way to set this back to false except through a parcel; lock() behaves the same
     * way for isLocked.
     */
    public final void enableEditing() {
        isEditable = true;
    }

    /**
     * Changing the favorite flag changes both equals and hashCode, so an Album held in a
     * hash-based collection should not be changed in place.
     */
    public final void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public final void lock() {
        this.isLocked = true;
    }

    @Override
    public final boolean isPlayable() {
        // Playability is the transient isSelecting flag, which equals and hashCode ignore.
        return this.isSelecting;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The text shows every field except purchaseUrl.
        sb.append("Album{mID=");
        sb.append(this.albumId);
        sb.append(", mTitle='");
        sb.append(this.title);
        sb.append("', mUnlockDescription='");
        sb.append(this.unlockDescription);
        sb.append("', mThumbnails=");
        sb.append(this.thumbnails);
        sb.append(", mTrackCount=");
        sb.append(this.trackCount);
        sb.append(", mIsEditable=");
        sb.append(this.isEditable);
        sb.append(", mIsFull=");
        sb.append(this.isFull);
        sb.append(", mIsLocked=");
        sb.append(this.isLocked);
        sb.append(", mIsFavorite=");
        sb.append(this.isFavorite);
        sb.append(", mIsSelecting=");
        return sb.append(this.isSelecting).append('}').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Write order is id, title, unlock description, thumbnails, track count, five flag bytes,
        // then purchase URL, which is the order the Parcel constructor reads.
        parcel.writeInt(this.albumId);
        parcel.writeString(this.title);
        parcel.writeString(this.unlockDescription);
        parcel.writeParcelable(this.thumbnails, flags);
        parcel.writeInt(this.trackCount);
        parcel.writeByte(this.isEditable ? (byte) 1 : 0);
        parcel.writeByte(this.isFull ? (byte) 1 : 0);
        parcel.writeByte(this.isLocked ? (byte) 1 : 0);
        parcel.writeByte(this.isFavorite ? (byte) 1 : 0);
        parcel.writeByte(this.isSelecting ? (byte) 1 : 0);
        parcel.writeString(this.purchaseUrl);
    }

    public static int indexOfAlbum(List<ListItem> list, TrackAlbumInfo albumRef) {
        // Returns the first position of an Album whose id equals albumRef's id and skips items of
        // any other type. For example, [header, album 7, album 9] with reference id 9 gives 2. An
        // empty list or no match gives -1.
        int found = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Album) {
                Album album = (Album) list.get(i);
                // found only records whether this one element matched; the loop returns at the
                // first match.
                if (albumRef.getId() == album.getId()) {
                    found = 1;
                } else {
                    found = 0;
                }
                if (found != 0) {
                    return i;
                }
            }
        }
        return -1;
    }
}
