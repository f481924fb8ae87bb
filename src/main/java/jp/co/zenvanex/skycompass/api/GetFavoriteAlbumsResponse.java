/*
 * Gson maps the "albums" array into an ArrayList of Album objects, and getAlbums returns that same
 * instance, so callers that change it change this body's state.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import album.model.Album;

import java.util.ArrayList;

public class GetFavoriteAlbumsResponse implements ApiResponseBody {
    /**
     * キーAlbums.
     */
    @SerializedName("albums")
    private final ArrayList<Album> mAlbums;

    /**
     * コンストラクタ.
     *
     * @param albums アルバム情報リスト
     */
    public GetFavoriteAlbumsResponse(final ArrayList<Album> albums) {
        mAlbums = albums;
    }

    /**
     * アルバム情報リストを取得する.
     *
     * @return アルバム情報リスト
     */
    public ArrayList<Album> getAlbums() {
        return mAlbums;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        // Uses the list's own toString, e.g. GetFavoriteAlbumsResponse{mAlbums=[...]}, or
        // mAlbums=null when the key was absent.
        return "GetFavoriteAlbumsResponse{"
                + "mAlbums=" + mAlbums
                + '}';
    }
}
