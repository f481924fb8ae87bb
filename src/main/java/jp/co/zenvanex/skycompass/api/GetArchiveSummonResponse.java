/*
 * One page of summon thumbnails with an is_next flag. The list and flag are available directly or
 * wrapped together as an ArchiveSummonThumbList.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.ArchiveSummonThumb;
import jp.co.zenvanex.skycompass.archive.ArchiveSummonThumbList;

@Keep
public class GetArchiveSummonResponse implements ApiResponseBody {

    @SerializedName("summons")
    private final List<ArchiveSummonThumb> mSummons;

    @SerializedName("is_next")
    private final boolean mIsNext;

    public GetArchiveSummonResponse(List<ArchiveSummonThumb> summons, boolean isNext) {
        mSummons = summons;
        mIsNext = isNext;
    }

    public ArchiveSummonThumbList getSummonThumbs() {
        // A new wrapper is built on each call from the current list and flag.
        return new ArchiveSummonThumbList(mSummons, mIsNext);
    }

    public List<ArchiveSummonThumb> getSummons() {
        return mSummons;
    }

    public boolean isNext() {
        return mIsNext;
    }

    /**
     * 値が存在しない事を正しいと判定する
     * @return 常にtrue
     */
    @Override
    public boolean isValid() {
        return true;
    }

}
