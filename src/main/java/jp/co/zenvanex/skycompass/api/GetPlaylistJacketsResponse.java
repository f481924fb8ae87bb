/*
 * Gson maps the "jackets" array into PlayListJacket entries kept in an ArrayList;
 * getPlaylistJackets returns that list itself and toString prints it.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import app.playlist.PlayListJacket;

import java.util.ArrayList;

public class GetPlaylistJacketsResponse implements ApiResponseBody {
    /**
     * キーJackets.
     */
    @SerializedName("jackets")
    private final ArrayList<PlayListJacket> mPlayListJackets;

    /**
     * コンストラクタ.
     *
     * @param playListJackets プレイリストジャケット画像情報
     */
    public GetPlaylistJacketsResponse(final ArrayList<PlayListJacket> playListJackets) {
        mPlayListJackets = playListJackets;
    }

    /**
     * プレイリストジャケット画像情報を取得する.
     *
     * @return プレイリストジャケット画像情報
     */
    public ArrayList<PlayListJacket> getPlaylistJackets() {
        // Returns the stored instance, so any change a caller makes to it shows in this body.
        return mPlayListJackets;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // Gives e.g. GetPlaylistJacketsResponse{mPlayListJackets=[...]}, or null inside the braces
        // when no array was read.
        return "GetPlaylistJacketsResponse{"
                + "mPlayListJackets=" + mPlayListJackets
                + '}';
    }
}
