/*
 * Builds the body of a playlist update: a title, an optional jacket id, and a list of album and
 * track id pairs made from the given Track objects. The static create turns each Track into a
 * PostTrack that holds both ids as strings. PostTrack can also pass between Android components as
 * a Parcelable, writing and reading its two strings in the same order.
 */
package jp.co.zenvanex.skycompass.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class PostUpdatePlaylistRequest extends HashMap<String, Object> {

    public PostUpdatePlaylistRequest(String title, int jacketId, ArrayList<Track> tracks) {
        super(2);
        put("title", title);
        // A negative jacketId, such as -1, leaves jacket_id out of the body entirely. Any value of
        // 0 or above is sent.
        if (jacketId >= 0) {
            put("jacket_id", jacketId);
        }
        put("tracks", create(tracks));
    }

    public static List<PostTrack> create(ArrayList<Track> tracks) {
        // A null list yields an empty list, so the body still has a tracks key, holding an empty
        // array.
        if (tracks == null) return new ArrayList<>();

        ArrayList<PostTrack> postTracks = new ArrayList<>();

        for (Track track : tracks) {
            // Both ids go through String.valueOf, so an album id of 12 is sent as "12".
            postTracks.add(new PostTrack(String.valueOf(track.getAlbumId()), String.valueOf(track.getTrackId())));
        }

        return postTracks;
    }

    public static class PostTrack implements Parcelable {

        @SerializedName("album_id")
        private String mAlbumId;

        @SerializedName("track_id")
        private String mTrackId;

        public PostTrack(String albumId, String trackId) {
            mAlbumId = albumId;
            mTrackId = trackId;
        }

        /**
         * Reads album id then track id, the same order writeToParcel writes them. Changing one
         * order without the other swaps the ids without any error, since both are strings.
         */
        public PostTrack(final Parcel input) {
            mAlbumId = input.readString();
            mTrackId = input.readString();
        }

        public static final Creator<PostTrack> CREATOR = new Creator<PostTrack>() {
            @Override
            public PostTrack createFromParcel(Parcel in) {
                return new PostTrack(in);
            }

            @Override
            public PostTrack[] newArray(int size) {
                return new PostTrack[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            destination.writeString(mAlbumId);
            destination.writeString(mTrackId);
        }
    }
}
