/*
 * Builds a request body in one of two shapes. One is a tracks list holding a single FavoriteTrack
 * with an album id, a track id and a favorite flag; the other is a single limit_count number.
 * FavoriteTrack is Parcelable, writing two ints and a byte and reading them back in that order,
 * and Gson writes its fields as album_id, track_id and is_favorite.
 */
package jp.co.zenvanex.skycompass.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Keep
public class UpdateTrackStatusRequest extends HashMap<String, Object> {

    public UpdateTrackStatusRequest(int albumId, int trackId, boolean isFavorite) {
        super(1);
        final FavoriteTrack favoriteTrack = new FavoriteTrack(albumId, trackId, isFavorite);
        // singletonList is fixed-size, so it is copied into an ArrayList to keep the stored list
        // editable.
        final List<FavoriteTrack> tracks = new ArrayList<>(Collections.singletonList(favoriteTrack));
        put("tracks", tracks);
    }

    /**
     * This shape carries only limit_count and no tracks key, so the two constructors produce
     * bodies with no key in common.
     */
    public UpdateTrackStatusRequest(int limitCount) {
        super(1);
        put("limit_count", limitCount);
    }

    public static class FavoriteTrack implements Parcelable {

        @SerializedName("album_id")
        private int albumId;

        @SerializedName("track_id")
        private int trackId;

        @SerializedName("is_favorite")
        private boolean isFavorite;

        public FavoriteTrack(int albumId, int trackId, boolean isFavorite) {
            this.albumId = albumId;
            this.trackId = trackId;
            this.isFavorite = isFavorite;
        }

        // Parcelable

        public FavoriteTrack(final Parcel input) {
            // The read order must match writeToParcel: album id, track id, then the flag byte.
            // Because both ids are ints, swapping the two int reads would exchange them without
            // any error.
            albumId = input.readInt();
            trackId = input.readInt();
            isFavorite = input.readByte() != 0;
        }

        public static final Creator<FavoriteTrack> CREATOR = new Creator<FavoriteTrack>() {
            @Override
            public FavoriteTrack createFromParcel(Parcel in) {
                return new FavoriteTrack(in);
            }

            @Override
            public FavoriteTrack[] newArray(int size) {
                return new FavoriteTrack[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            destination.writeInt(albumId);
            destination.writeInt(trackId);
            // The flag takes one byte, 1 for true and 0 for false, and reads back as true for any
            // nonzero value.
            destination.writeByte((byte) (isFavorite ? 1 : 0));
        }
    }
}
