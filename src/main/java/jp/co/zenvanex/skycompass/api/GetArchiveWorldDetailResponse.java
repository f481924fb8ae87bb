/*
 * World detail response carrying the name, images and favorite flag from JSON. getWorldDetailData
 * adds the caller's world id and the separately set content parts to build an ArchiveEpisode.
 */
package jp.co.zenvanex.skycompass.api;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.archive.ArchiveEpisode;
import jp.co.zenvanex.skycompass.archive.ArchiveImages;

public class GetArchiveWorldDetailResponse extends GetArchiveGeneralDetailResponse {

    @SerializedName("name")
    private String mName;

    @SerializedName("images")
    private ArchiveImages mImageUrl;

    @SerializedName("is_favorite")
    private boolean mIsFavorite;

    public ArchiveEpisode getWorldDetailData(int worldId) {
        return new ArchiveEpisode(worldId, mName, mImageUrl, mIsFavorite, mContents);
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
