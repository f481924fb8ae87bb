/*
 * One page of archive events plus an is_next flag for further pages. getStoryData wraps both in a
 * new ArchiveEventList each time it is called.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.archive.ArchiveEventList;

public class GetArchiveStoriesResponse implements ApiResponseBody {

    @SerializedName("events")
    private final List<ArchiveEventList.ArchiveEvent> mEvents;

    @SerializedName("is_next")
    private final boolean mIsNext;

    public GetArchiveStoriesResponse(List<ArchiveEventList.ArchiveEvent> events, boolean isNext) {
        mEvents = events;
        mIsNext = isNext;
    }

    public ArchiveEventList getStoryData() {
        // The events are only reachable through this wrapper, because no separate list getter
        // exists.
        return new ArchiveEventList(mEvents, mIsNext);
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
