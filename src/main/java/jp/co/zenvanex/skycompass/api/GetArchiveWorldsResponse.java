/*
 * One page of worlds from the "worlds" array, plus an is_next flag. getWorldData wraps both into a
 * new ArchiveWorldList each time it is called, and isValid always reports true.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.ArchiveWorldList;

public class GetArchiveWorldsResponse implements ApiResponseBody {

    @SerializedName("worlds")
    private final List<ArchiveWorldList.ArchiveWorld> mWorlds;

    @SerializedName("is_next")
    private final boolean mIsNext;

    public GetArchiveWorldsResponse(List<ArchiveWorldList.ArchiveWorld> worlds, boolean isNext) {
        mWorlds = worlds;
        mIsNext = isNext;
    }

    public ArchiveWorldList getWorldData() {
        return new ArchiveWorldList(mWorlds, mIsNext);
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
