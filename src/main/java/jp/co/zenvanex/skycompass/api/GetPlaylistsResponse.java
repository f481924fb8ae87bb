/*
 * Gson maps the "playlists" array into an ArrayList of PlayList objects, which getPlayLists
 * returns as the same instance; isValid accepts any content, even a missing array.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import app.playlist.PlayList;

import java.util.ArrayList;

public class GetPlaylistsResponse implements ApiResponseBody {

    /**
     * キーPlayLists.
     */
    @SerializedName("playlists")
    private final ArrayList<PlayList> mPlayLists;

    /**
     * コンストラクタ.
     *
     * @param playLists プレイリスト
     */
    public GetPlaylistsResponse(final ArrayList<PlayList> playLists) {
        // Stores the list as given, without copying it.
        mPlayLists = playLists;
    }

    /**
     * プレイリスト情報を取得する.
     *
     * @return プレイリスト情報
     */
    public ArrayList<PlayList> getPlayLists() {
        return mPlayLists;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
