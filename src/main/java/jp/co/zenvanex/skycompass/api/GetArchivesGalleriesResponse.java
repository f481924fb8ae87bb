/*
 * One page of gallery items from the "galleries" array, with an is_next flag telling whether
 * another page exists. Both are exposed directly through getters, and isValid does no checking.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.SummonItem;

@Keep
public class GetArchivesGalleriesResponse implements ApiResponseBody{

    @SerializedName("galleries")
    private final List<SummonItem> mGalleries;

    @SerializedName("is_next")
    private final boolean mIsNext;

    public GetArchivesGalleriesResponse(List<SummonItem> galleries, boolean isNext) {
        mGalleries = galleries;
        mIsNext = isNext;
    }

    public List<SummonItem> getGalleries() {
        return mGalleries;
    }

    public boolean getIsNext() {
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
