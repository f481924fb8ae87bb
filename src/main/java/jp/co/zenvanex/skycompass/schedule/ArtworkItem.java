/*
 * Holds one selectable artwork image as Gson maps it from JSON. The ID, display name and header
 * image are fixed at construction, and a selection flag can change. It is Serializable so it can
 * travel inside a ScheduleData Intent extra. ScheduleData builds instances of it from
 * ScheduleImage values.
 */
package jp.co.zenvanex.skycompass.schedule;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ArtworkItem implements Serializable {

    @SerializedName("image_id")
    public final String mImageID;

    @SerializedName("image_name")
    public final String mDescription;

    @SerializedName("header_image")
    public final String mHeaderImage;

    /**
     * Selection state has no SerializedName, starts false and changes only through setSelect.
     */
    private boolean mIsSelect;

    public ArtworkItem(@NonNull final String imageID, @NonNull final String description, @NonNull final String headerImage) {
        mImageID = imageID;
        mDescription = description;
        mHeaderImage = headerImage;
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

}
