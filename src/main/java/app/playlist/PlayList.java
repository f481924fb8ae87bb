/*
 * Playlist entry that is filled from Gson JSON fields or from an Android Parcel, can be copied
 * field by field, and is exposed as a MediaEntry for list display. Parcel reading and writing must
 * keep the same field order: id, title, track count, index, jackets, jacket id, then the selection
 * flag. The jacket and thumbnail views are built on demand from the jackets list. isSelecting is
 * the only mutable field, and equals and hashCode leave it out.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.playqueue.MediaEntry;
import app.playqueue.Thumbnails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class PlayList implements Parcelable, MediaEntry {
    @SerializedName(value = "id")
    private final int id;

    @SerializedName(value = "title")
    private final String title;

    @SerializedName("track_count")
    private final int trackCount;

    @SerializedName(value = "index")
    private final int index;

    @SerializedName("jackets")
    private final List<Thumbnails> jackets;

    @SerializedName("jacket_id")
    private final int jacketId;

    /**
     * Mutable selection flag that travels through the parcel and the copy constructor but is
     * excluded from equals and hashCode, so toggling it never changes equality or hash.
     */
    public boolean isSelecting;

    public PlayList(Parcel in) {
        id = in.readInt();
        title = in.readString();
        trackCount = in.readInt();
        index = in.readInt();
        jackets = in.createTypedArrayList(Thumbnails.CREATOR);
        jacketId = in.readInt();
        // Read back as one byte, matching the 1 or 0 byte that writeToParcel writes last.
        isSelecting = in.readByte() != 0;
    }

    public PlayList(PlayList source) {
        id = source.id;
        title = source.title;
        trackCount = source.trackCount;
        index = source.index;
        // Shares the source's jackets list rather than copying it, so changes to that list are
        // seen by both instances.
        jackets = source.jackets;
        jacketId = source.jacketId;
        isSelecting = source.isSelecting;
    }

    /**
     * Linear scan of a raw list that may mix entry types: elements that are not PlayList are
     * skipped and the first id match wins. For [other entry, PlayList with id 7] and id 7 the
     * result is 1, and no match gives -1.
     */
    public static int indexOfId(int id, ArrayList entries) {
        for (int idx = 0; idx < entries.size(); ++idx) {
            if ((entries.get(idx) instanceof PlayList)) {
                if (((PlayList) entries.get(idx)).id == id) {
                    return idx;
                }
            }
        }
        return -1;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public boolean isPlayable() {
        // Playability follows the selection flag, so an unselected playlist reports that it is not
        // playable.
        return isSelecting;
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayList)) return false;

        PlayList other = (PlayList) o;

        return id == other.id &&
                trackCount == other.trackCount &&
                index == other.index &&
                (title != null ? title.equals(other.title) : other.title == null) &&
                (jackets != null ? Objects.equals(jackets, other.jackets) : other.jackets == null) &&
                jacketId == other.jacketId;
    }

    public int getId() {
        return id;
    }

    public PlayListJacket getJacket() {
        // Builds a jacket from the first thumbnails entry only when jacketId is non-zero and the
        // list has at least one element, and returns null otherwise. A non-zero jacketId requires
        // a non-null jackets list.
        return jacketId != 0 && jackets.size() > 0
                ? new PlayListJacket(jacketId, jackets.get(0))
                : null;
    }

    public PlaylistThumbnails getThumbnails() {
        // Wraps the same list instance, not a copy.
        return new PlaylistThumbnails(jackets);
    }

    @Override
    public String getDescription() {
        // For a trackCount of 12 this yields "12 Tracks".
        return trackCount + " Tracks";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, each step multiplying by 31, so equal
        // playlists hash equally; isSelecting is left out here as well.
        int result = id;

        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + trackCount;
        result = 31 * result + index;
        result = 31 * result + (jackets != null ? jackets.hashCode() : 0);
        result = 31 * result + jacketId;
        return result;
    }

    public int getTrackCount() {
        return trackCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("PlayList{");
        sb.append("mID=").append(id);
        sb.append(", mTitle='").append(title).append('\'');
        sb.append(", mTrackCount=").append(trackCount);
        sb.append(", mIndex=").append(index);
        sb.append(", mThumbnails=").append(jackets);
        sb.append(", mJacketId=").append(jacketId);
        sb.append(", mIsSelecting=").append(isSelecting);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(trackCount);
        dest.writeInt(index);
        // Pairs with createTypedArrayList in the parcel constructor, so a null jackets list is
        // written as a null marker and read back as null.
        dest.writeTypedList(jackets);
        dest.writeInt(jacketId);
        dest.writeByte(isSelecting ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static CREATOR field when it unparcels a PlayList.
     */
    public static final Creator<PlayList> CREATOR = new PlayListCreator();
}
