/*
 * Character detail response. The name, images and favorite flag come from JSON, while the content
 * parts inherited from the parent are set separately, and getCharacterDetail combines all four
 * into an ArchiveStory.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.archive.ArchiveImages;
import jp.co.zenvanex.skycompass.archive.ArchiveStory;

@Keep
public class GetArchiveCharacterDetailResponse extends GetArchiveGeneralDetailResponse {

    @SerializedName ("name")
    private String mName;

    @SerializedName ("images")
    private ArchiveImages mImageUrl;

    @SerializedName ("is_favorite")
    private boolean mIsFavorite;

    public GetArchiveCharacterDetailResponse() {
    }

    public ArchiveStory getCharacterDetail() {
        // mContents stays null unless setContents was called before this.
        return new ArchiveStory(mName, mImageUrl, mIsFavorite, mContents);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
