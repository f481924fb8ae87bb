/*
 * Memo data made of an images object and a memo text, mapped by Gson from the images and memo keys
 * or rebuilt from a Parcel. This class exposes no getters.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * メモに関しての情報を含むクラス。
 */
public final class ArchiveMemo implements Parcelable {
    public static final Creator<ArchiveMemo> CREATOR = new ArchiveMemoCreator();

    @SerializedName("images")
    private ArchiveImages images;

    @SerializedName("memo")
    private String memo;

    public ArchiveMemo() {
    }

    /**
     * Reads images, then memo, matching the order in writeToParcel.
     */
    public ArchiveMemo(final Parcel in) {
        images = in.readParcelable(ArchiveImages.class.getClassLoader());
        memo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Unlike the other archive types, this passes the caller's flags through to the images
        // write.
        dest.writeParcelable(images, flags);
        dest.writeString(memo);
    }
}
