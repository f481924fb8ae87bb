/*
 * Parcelable counterpart of ArtworkItem with the same three JSON fields, held as
 * PrivateScheduleData's image. ScheduleData copies its strings into an ArtworkItem. The selection
 * flag is not written to the Parcel, so a restored instance always starts unselected.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class ScheduleImage implements Parcelable {
    @NonNull
    public static final Creator<ScheduleImage> CREATOR = new ScheduleImageCreator();
    @SerializedName("image_id")
    public final String mImageID;
    @SerializedName("image_name")
    public final String mDescription;
    @SerializedName("header_image")
    public final String mHeaderImage;
    private boolean mIsSelect;
    /**
     * Reads ID, then header image, then name, the order writeToParcel uses. This differs from the
     * three-argument constructor's order of ID, name, header, so both Parcel methods must change
     * together.
     */
    public ScheduleImage(Parcel in) {
        mImageID = in.readString();
        mHeaderImage = in.readString();
        mDescription = in.readString();
    }
    public ScheduleImage(@NonNull final String imageID, @NonNull final String description, @NonNull final String headerImage) {
        mImageID = imageID;
        mDescription = description;
        mHeaderImage = headerImage;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @NonNull
    public String getDescription() {
        return mDescription;
    }
    @NonNull
    public String getHeaderImage() {
        return mHeaderImage;
    }
    @NonNull
    public String getImageID() {
        return mImageID;
    }
    public boolean isSelect() {
        return mIsSelect;
    }
    public void setSelect(final boolean isSelect) {
        mIsSelect = isSelect;
    }
    @Override
    public String toString() {
        return mDescription;
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mImageID);
        dest.writeString(mHeaderImage);
        dest.writeString(mDescription);
    }
}
