/*
 * Gallery detail response mapping images, the favorite flag, name, video flag and content URL from
 * JSON. getGalleryDetailData passes these, with the separately set content parts, into a new
 * ArchiveItem3.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.archive.ArchiveItem3;
import jp.co.zenvanex.skycompass.archive.ArchiveImages;

@Keep
public class GetArchivesGalleryDetailResponse extends GetArchiveGeneralDetailResponse{

    @SerializedName("images")
    private ArchiveImages mImageUrl;

    @SerializedName("is_favorite")
    private boolean mIsFavorite;

    @SerializedName("name")
    private String mTitle;

    @SerializedName("is_video")
    private boolean mIsVideo;

    @SerializedName("content_url")
    private String mContentUrl;

    public GetArchivesGalleryDetailResponse() {
    }

    public ArchiveItem3 getGalleryDetailData(){
        return new ArchiveItem3(mImageUrl, mIsFavorite, mTitle, mIsVideo, mContentUrl, mContents);
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
