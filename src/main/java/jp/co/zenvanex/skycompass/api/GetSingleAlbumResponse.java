/*
 * Holds an album "summary" and its "tracks" list read by Gson, and can also travel between Android
 * components as a Parcelable. writeToParcel writes the album and then the list, and the Parcel
 * constructor reads them back in that order. CREATOR is the hook Android uses to rebuild the
 * object, and getAlbumDetail combines both values into a new AlbumDetail.
 */
package jp.co.zenvanex.skycompass.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import album.model.Album;
import album.model.AlbumDetail;

import track.Track;

import java.util.ArrayList;

public class GetSingleAlbumResponse implements ApiResponseBody, Parcelable {

    public static final Creator<GetSingleAlbumResponse> CREATOR = new Creator<GetSingleAlbumResponse>() {
        @Override
        public GetSingleAlbumResponse createFromParcel(final Parcel parcel) {
            return new GetSingleAlbumResponse(parcel);
        }

        @Override
        public GetSingleAlbumResponse[] newArray(final int size) {
            return new GetSingleAlbumResponse[size];
        }
    };

    /**
     * キーAlbum.
     */
    @SerializedName("summary")
    private final Album mAlbum;

    /**
     * キーtracks.
     */
    @SerializedName("tracks")
    private final ArrayList<Track> mTracks;

    /**
     * Reads must mirror writeToParcel exactly: album first, then the track list, each with its
     * class's loader; any other order would misalign the data.
     */
    public GetSingleAlbumResponse(final Parcel in) {
        mAlbum = in.readParcelable(Album.class.getClassLoader());
        mTracks = new ArrayList<>();
        in.readList(mTracks, Track.class.getClassLoader());
    }

    /**
     * コンストラクタ.
     *
     * @param album   アルバム情報
     * @param tracks トラック情報リスト
     */
    public GetSingleAlbumResponse(final Album album, final ArrayList<Track> tracks) {
        mAlbum = album;
        mTracks = tracks;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * アルバム情報を取得する.
     *
     * @return アルバム情報
     */
    public Album getAlbum() {
        return mAlbum;
    }

    /**
     * アルバム情報とトラック情報リストを取得する.
     *
     * @return アルバム詳細情報
     */
    public AlbumDetail getAlbumDetail() {
        return new AlbumDetail(mAlbum, mTracks);
    }

    public ArrayList<Track> getTracks() {
        return mTracks;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return "GetSingleAlbumResponse{"
                + "mAlbum=" + mAlbum
                + ", mTracks=" + mTracks
                + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(mAlbum, flags);
        // writeList stores each element with its type, so every Track in the list must be a value
        // a Parcel can write.
        dest.writeList(mTracks);
    }
}
