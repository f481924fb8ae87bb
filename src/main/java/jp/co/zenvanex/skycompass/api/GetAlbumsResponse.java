/*
 * Gson-mapped album listing split into soundtrack, special and limited lists. getAlbumGroups
 * bundles the three into one AlbumGroups, and isValid does no checking and always reports true.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import album.model.Album;
import album.model.AlbumGroups;

import java.util.List;

public class GetAlbumsResponse implements ApiResponseBody {
    @SerializedName("soundtracks")
    private final List<Album> mSoundTracks;

    @SerializedName("specials")
    private final List<Album> mSpecial;

    @SerializedName("limited")
    private final List<Album> mLimited;

    public GetAlbumsResponse(List<Album> soundtracks, List<Album> specials, List<Album> limited) {
        mSoundTracks = soundtracks;
        mSpecial = specials;
        mLimited = limited;
    }

    public List<Album> getLimited() {
        return mLimited;
    }

    public List<Album> getSoundTracks() {
        return mSoundTracks;
    }

    public List<Album> getSpecial() {
        return mSpecial;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return "GetAlbumsResponse{" +
          "mSoundTracks=" + mSoundTracks +
          ", mSpecial=" + mSpecial +
          ", mLimited=" + mLimited +
          '}';
    }

    public AlbumGroups getAlbumGroups() {
        // A new AlbumGroups is built on every call, with the three lists passed in soundtrack,
        // special, limited order.
        return new AlbumGroups(mSoundTracks, mSpecial, mLimited);
    }
}
