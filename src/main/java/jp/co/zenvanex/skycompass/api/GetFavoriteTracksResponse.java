/*
 * Gson maps the "tracks" array into an ArrayList of Track objects; getTracks hands back that same
 * list, and isValid passes any content, including a missing array.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import track.Track;

import java.util.ArrayList;

public class GetFavoriteTracksResponse implements ApiResponseBody {
    /**
     * キーtracks.
     */
    @SerializedName("tracks")
    private final ArrayList<Track> mTracks;

    /**
     * コンストラクタ.
     *
     * @param tracks トラック情報リスト
     */
    public GetFavoriteTracksResponse(final ArrayList<Track> tracks) {
        mTracks = tracks;
    }

    /**
     * トラック情報リストを取得する.
     *
     * @return トラック情報リスト
     */
    public ArrayList<Track> getTracks() {
        return mTracks;
    }

    @Override
    public boolean isValid() {
        // Returns true even when the tracks list is null.
        return true;
    }

}
