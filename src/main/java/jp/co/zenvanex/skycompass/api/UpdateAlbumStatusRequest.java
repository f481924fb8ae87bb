/*
 * Builds a favorite-update body for albums: the key albums maps to a list holding one
 * FavoriteAlbum, which Gson writes as album_id and is_favorite. FavoriteAlbum is also Parcelable.
 * It writes the id as an int and the flag as one byte, and reads them back in the same order.
 */
package jp.co.zenvanex.skycompass.api;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@Keep
public class UpdateAlbumStatusRequest extends HashMap<String, Object> {

    public UpdateAlbumStatusRequest(int albumId, boolean isFavorite) {
        super(1);
        // singletonList is fixed-size, so it is copied into an ArrayList to keep the stored list
        // editable after construction.
        put("albums", new ArrayList<>(Collections.singletonList(new FavoriteAlbum(albumId, isFavorite))));
    }

    public static class FavoriteAlbum implements Parcelable {

        @SerializedName("album_id")
        private int albumId;

        @SerializedName("is_favorite")
        private boolean isFavorite;

        public FavoriteAlbum(int albumId, boolean isFavorite) {
            this.albumId = albumId;
            this.isFavorite = isFavorite;
        }

        // Parcelable

        public FavoriteAlbum(final Parcel input) {
            albumId = input.readInt();
            // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
            isFavorite = input.readByte() != 0;
        }

        public static final Creator<FavoriteAlbum> CREATOR = new Creator<FavoriteAlbum>() {
            @Override
            public FavoriteAlbum createFromParcel(Parcel in) {
                return new FavoriteAlbum(in);
            }

            @Override
            public FavoriteAlbum[] newArray(int size) {
                return new FavoriteAlbum[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            destination.writeInt(albumId);
            // Stores true as 1 and false as 0 in a single byte.
            destination.writeByte((byte) (isFavorite ? 1 : 0));
        }

    }
}
