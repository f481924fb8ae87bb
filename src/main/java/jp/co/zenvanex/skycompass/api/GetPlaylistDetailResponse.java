/*
 * Gson reads the "summary" object into a PlayList and the "tracks" array into a Track list, and
 * getPlayListDetail joins the two into a PlaylistDetail.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import app.playlist.PlayList;
import app.playlist.PlaylistDetail;

import track.Track;

import java.util.ArrayList;

public class GetPlaylistDetailResponse implements ApiResponseBody {
    /**
     * キーSummary.
     */
    @SerializedName("summary")
    private final PlayList mPlayList;

    /**
     * キーTracks.
     */
    @SerializedName("tracks")
    private final ArrayList<Track> mTracks;

    /**
     * コンストラクタ.
     *
     * @param playList プレイリスト情報
     * @param tracks   トラック情報
     */
    public GetPlaylistDetailResponse(final PlayList playList, final ArrayList<Track> tracks) {
        mPlayList = playList;
        mTracks = tracks;
    }


    /**
     * プレイリスト情報とトラック情報を取得する.
     *
     * @return プレイリスト情報
     */
    public PlaylistDetail getPlayListDetail() {
        // A new PlaylistDetail is built on each call from the same two stored values, so repeated
        // calls do not share one detail object.
        return new PlaylistDetail(mPlayList, mTracks);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
