/*
 * Holds one character thumbnail from the archive API: id, name, images, a favorite flag and a new
 * flag. Gson fills these through the SerializedName keys, and the object is passed between screens
 * as a Parcelable. Only the favorite flag can change after construction. The Parcel constructor
 * must read the fields in the same order that writeToParcel writes them (id, name, images,
 * favorite, new), with each boolean stored as one byte.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public
class ArchiveCharacterThumb implements Parcelable {

    /**
     * Used by Android to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<ArchiveCharacterThumb> CREATOR = new ArchiveCharacterThumbCreator();

    @SerializedName("id")
    private final String mId;
    @SerializedName("name")
    private final String mName;
    @SerializedName("images")
    private final ArchiveImages mImageUrl;
    @SerializedName("is_favorite")
    private boolean mIsFavorite;
    @SerializedName("is_new")
    private final boolean mIsNew;

    /**
     * Takes a single image string and wraps it in a new ArchiveImages.
     */
    public ArchiveCharacterThumb(final String mId, final String mName, final String mImageUrl, final boolean mIsFavorite, final boolean mIsNew) {
        this.mId = mId;
        this.mName = mName;
        this.mImageUrl = new ArchiveImages(mImageUrl);
        this.mIsFavorite = mIsFavorite;
        this.mIsNew = mIsNew;
    }

    public ArchiveCharacterThumb(final String mId, final String mName, final ArchiveImages mImageUrl, final boolean mIsFavorite, final boolean mIsNew) {
        this.mId = mId;
        this.mName = mName;
        this.mImageUrl = mImageUrl;
        this.mIsFavorite = mIsFavorite;
        this.mIsNew = mIsNew;
    }

    /**
     * Any nonzero byte reads as true; writeToParcel writes 1 or 0.
     */
    public ArchiveCharacterThumb(final Parcel parcel) {
        mId = parcel.readString();
        mName = parcel.readString();
        mImageUrl = parcel.readParcelable(ArchiveImages.class.getClassLoader());
        mIsFavorite = parcel.readByte() != 0;
        mIsNew = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public ArchiveImages getImageUrl() {
        return this.mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public boolean isNew() {
        return this.mIsNew;
    }

    /**
     * Lets a favorite toggle update the object in place.
     */
    public void setFavorite(boolean mIsFavorite) {
        this.mIsFavorite = mIsFavorite;
    }

    @Override
    public String toString() {
        return "Event{" +
               "mId=" + mId +
               ", mName='" + mName + '\'' +
               ", mImageUrl='" + mImageUrl + '\'' +
               ", mIsFavorite='" + mIsFavorite + '\'' +
               ", mIsNew='" + mIsNew + '\'' +
               '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mId);
        parcel.writeString(mName);
        // The images are written as a nested Parcelable with flags 0 and read back with
        // ArchiveImages' class loader.
        parcel.writeParcelable(mImageUrl, 0);
        parcel.writeByte((byte) (mIsFavorite ? 1 : 0));
        parcel.writeByte((byte) (mIsNew ? 1 : 0));
    }
}
