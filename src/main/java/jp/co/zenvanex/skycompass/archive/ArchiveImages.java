/*
 * Holds a small and a large image URL, Gson-mapped from small and large; each getter falls back to
 * the other URL when its own is null.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ArchiveImages implements Parcelable {
    public static final Parcelable.Creator<ArchiveImages> CREATOR = new ArchiveImagesCreator();
    @SerializedName("small")
    private String smallUrl;
    @SerializedName("large")
    private String largeUrl;


    public ArchiveImages() {
    }


    public ArchiveImages(final Parcel in) {
        this.smallUrl = in.readString();
        this.largeUrl = in.readString();
    }


    public ArchiveImages(final String imageUrl) {
        this.largeUrl = imageUrl;
        // One URL fills both sizes.
        this.smallUrl = imageUrl;
    }


    public String getLargeUrl() {
        // Returns null only when both URLs are null.
        return null != largeUrl ? largeUrl : smallUrl;
    }


    public String getSmallUrl() {
        return null != smallUrl ? smallUrl : largeUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order must match the Parcel constructor: small, then large.
        dest.writeString(this.smallUrl);
        dest.writeString(this.largeUrl);
    }
}
