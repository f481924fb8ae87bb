/*
 * Holds one track as Gson fills it from the API, plus list state set by the app, and moves it
 * between components as a Parcelable. Identity is the pair of track id and album id: equals,
 * hashCode and indexOf all go by it, so the same track in two lists matches. Neither the copy
 * constructor nor the parcel carries isHighlighted or playing, so a copied or parcelled track
 * starts unmarked.
 */
package track;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.playqueue.ListItem;
import app.playqueue.MediaEntry;
import app.playqueue.Thumbnails;

/**
 * A music track of an album or playlist, as the API sends it ("tracks" of an album, a playlist or
 * the favourites). sourceType/sourceId/trackIndex say where the track was listed (1 album, 2
 * playlist) and are set by the detail models, not by the API.
 */
public class Track implements MediaEntry, Parcelable {

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    @SerializedName("id")
    private int trackId;
    @SerializedName("album_id")
    public int albumId;
    @SerializedName("title")
    private String title;
    @SerializedName("artist")
    private String artist;
    @SerializedName("album_title")
    private String album;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /** The track's jacket in its sizes; the playlist editor shows each distinct one. */
    @SerializedName("thumbnails")
    private Thumbnails thumbnails;
    @SerializedName("url")
    private String url;
    @SerializedName("kind")
    public int kind;
    @SerializedName("is_favorite")
    private boolean isFavorite;

    /** Row state of the lists: the track is marked as the one playing. */
    public boolean isHighlighted;
    public boolean playing;

    public int sourceType;
    public int sourceId;
    /**
     * Unlike sourceType and sourceId, this field has a JSON key, "index", so Gson can fill it.
     */
    @SerializedName("index")
    public int trackIndex;

    public Track(Track other) {
        trackId = other.trackId;
        albumId = other.albumId;
        title = other.title;
        artist = other.artist;
        album = other.album;
        thumbnailUrl = other.thumbnailUrl;
        thumbnails = other.thumbnails;
        url = other.url;
        kind = other.kind;
        isFavorite = other.isFavorite;
        sourceType = other.sourceType;
        sourceId = other.sourceId;
        trackIndex = other.trackIndex;
    }

    protected Track(Parcel in) {
        trackId = in.readInt();
        albumId = in.readInt();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        thumbnailUrl = in.readString();
        // Thumbnails is read with its own class loader, matching writeParcelable on the write
        // side.
        thumbnails = in.readParcelable(Thumbnails.class.getClassLoader());
        url = in.readString();
        kind = in.readInt();
        isFavorite = in.readByte() != 0;
        sourceType = in.readInt();
        sourceId = in.readInt();
        trackIndex = in.readInt();
    }

    /**
     * Copies each track through the copy constructor, so changing a copy's fields leaves the
     * original's alone, though the thumbnails object is shared. A null list gives an empty one.
     */
    public static ArrayList<Track> copyList(List<Track> tracks) {
        ArrayList<Track> copy = new ArrayList<>();
        if (tracks != null) {
            for (Track track : tracks) {
                copy.add(new Track(track));
            }
        }
        return copy;
    }

    public static int indexOf(List<?> tracks, Track track) {
        // Goes by equals, so it finds the first entry with the same track and album id. It returns
        // -1 for a null list, a null track or no match.
        return tracks == null || track == null ? -1 : tracks.indexOf(track);
    }

    public static ArrayList<ListItem> toListItems(List<Track> tracks) {
        // A new list holding the same track objects; null gives an empty list.
        return tracks == null ? new ArrayList<>() : new ArrayList<ListItem>(tracks);
    }

    public int getTrackId() {
        return trackId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getThumbnailPath() {
        return thumbnailUrl;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public TrackAlbumInfo albumSource() {
        return new TrackAlbumInfo(albumId, thumbnailUrl);
    }

    /**
     * Compares album ids only; null never counts as the same album.
     */
    public boolean isSameAlbum(Track other) {
        return other != null && albumId == other.albumId;
    }

    /**
     * The stream: a skycompass://music|movie/... URL (served by the API host) or an asset key of
     * the media host.
     */
    public String getUrl() {
        return url;
    }

    /** A list row marks the track that is playing. */
    @Override
    public boolean isPlayable() {
        return playing;
    }

    @Override
    public String getName() {
        return thumbnailUrl;
    }

    @Override
    public String getDescription() {
        return artist;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Track)) return false;
        Track other = (Track) o;
        // Title, URL and flags are ignored, so a favourite and a non-favourite copy of one track
        // are equal.
        return trackId == other.trackId && albumId == other.albumId;
    }

    @Override
    public int hashCode() {
        // Built from the same two ids as equals; for example, trackId 5 and albumId 2 give 157.
        // Different pairs can collide, such as (0, 31) and (1, 0), which equals then tells apart.
        return 31 * trackId + albumId;
    }

    @Override
    public String toString() {
        return "Track{id=" + trackId + ", albumId=" + albumId + ", title='" + title + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackId);
        dest.writeInt(albumId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(thumbnailUrl);
        dest.writeParcelable(thumbnails, flags);
        dest.writeString(url);
        dest.writeInt(kind);
        dest.writeByte(isFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(sourceType);
        dest.writeInt(sourceId);
        dest.writeInt(trackIndex);
    }
}
