/*
 * Summon detail response holding a name, images and favorite flag, filled either by Gson or
 * through its constructor. getSummonDetail joins them with the inherited content parts into an
 * ArchiveItem2.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.archive.ArchiveImages;
import jp.co.zenvanex.skycompass.archive.ArchiveItem2;

@Keep
public class GetArchiveSummonDetailResponse extends GetArchiveGeneralDetailResponse {

    @SerializedName ("name")
    private String mName;

    @SerializedName ("images")
    private ArchiveImages mImageUrl;

    @SerializedName ("is_favorite")
    private boolean mIsFavorite;

    public GetArchiveSummonDetailResponse(String name, ArchiveImages imageUrl, boolean isFavorite) {
        mName = name;
        mImageUrl = imageUrl;
        mIsFavorite = isFavorite;
    }

    public ArchiveItem2 getSummonDetail() {
        // mContents is null unless setContents ran first, even when the constructor was used.
        return new ArchiveItem2(mName, mImageUrl, mIsFavorite, mContents);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
