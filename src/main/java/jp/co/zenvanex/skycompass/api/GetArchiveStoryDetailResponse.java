/*
 * Story detail response whose JSON gives the name, images and favorite flag. getStoryDetailData
 * adds a caller-supplied event id and the separately set content parts to build an
 * ArchiveCharacterDetail.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.archive.ArchiveCharacterDetail;
import jp.co.zenvanex.skycompass.archive.ArchiveImages;

public class GetArchiveStoryDetailResponse extends GetArchiveGeneralDetailResponse {

    @SerializedName("name")
    private String mName;

    @SerializedName("images")
    private ArchiveImages mImage;

    @SerializedName("is_favorite")
    private boolean mIsFavorite;

    public ArchiveCharacterDetail getStoryDetailData(int eventId) {
        // The event id is not part of this JSON, so the caller must pass it in.
        return new ArchiveCharacterDetail(eventId, mName, mImage, mIsFavorite, mContents);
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
