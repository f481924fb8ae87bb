/*
 * One page of character thumbnails, with an is_next flag for whether another page follows.
 * getCharacterThumbs wraps both into an ArchiveCharacterThumbs.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.ArchiveCharacterThumb;
import jp.co.zenvanex.skycompass.archive.ArchiveCharacterThumbs;

@Keep
public class GetArchiveCharacterResponse implements ApiResponseBody {

    @SerializedName ("characters")
    private final List<ArchiveCharacterThumb> mCharacters;

    @SerializedName ("is_next")
    private final boolean mIsNext;

    public GetArchiveCharacterResponse(List<ArchiveCharacterThumb> characters, boolean isNext) {
        mCharacters = characters;
        mIsNext = isNext;
    }

    public List<ArchiveCharacterThumb> getCharacters() {
        return mCharacters;
    }

    public boolean isNext() {
        return mIsNext;
    }

    /**
     * 値が存在しない事を正しいと判定する。
     * @return 常にtrueを返す
     */
    @Override
    public boolean isValid() {
        return true;
    }

    public ArchiveCharacterThumbs getCharacterThumbs() {
        // A new wrapper is created on each call from the current list and flag, so repeated calls
        // do not share one instance.
        return new ArchiveCharacterThumbs(mCharacters, mIsNext);
    }
}
