/*
 * Describes one scene entry of the archive that holds only its images, Gson-mapped from images and
 * written alone to a Parcel. Clicking it opens an ArchiveSceneImageDialog with the large image
 * URL.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.google.gson.annotations.SerializedName;

public final class ArchiveSceneItem extends ArchiveItem {
    public static final Parcelable.Creator<ArchiveSceneItem> CREATOR = new ArchiveSceneItemCreator();
    @SerializedName("images")
    ArchiveImages images;


    /**
     * コンストラクタ.
     */
    public ArchiveSceneItem() {
    }


    public ArchiveSceneItem(final Parcel in) {
        this.images = in.readParcelable(ArchiveImages.class.getClassLoader());
    }


    @Override
    public String getTypeName() {
        return "scene";
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public DialogFragment createDialog() {
        // getLargeUrl falls back to the small URL when no large one is set.
        final String imageUrl = images.getLargeUrl();
        final ArchiveSceneImageDialog dialog = new ArchiveSceneImageDialog();
        final Bundle args = new Bundle();
        args.putString("KEY_DIALOG_IMAGE_PATH", imageUrl);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public float getAspectRatio() {
        // Fixed ratio overriding ArchiveItem's default of 0.
        return 0.6813187f;
    }


    @Override
    public String getThumbnailUrl() {
        // Prefers the small URL, falling back to the large one.
        return images.getSmallUrl();
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.images, flags);
    }
}
