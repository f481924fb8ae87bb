/*
 * Describes one character entry of the archive: Gson fills images, title and memo, and the same
 * three fields travel through a Parcel in that order. ArchiveDialogClickListener opens it through
 * createPictureDialogData, while createDialog builds an ArchiveCharacterImageDialog from the large
 * image URL and title.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.google.gson.annotations.SerializedName;

import app.dialog.ZoomImageFragment;

public final class ArchiveCharacterItem extends ArchiveItem {
    public static final Parcelable.Creator<ArchiveCharacterItem> CREATOR = new ArchiveCharacterItemCreator();
    @SerializedName("images")
    ArchiveImages images;
    @SerializedName("title")
    String title;
    @SerializedName("memo")
    String memo;


    /**
     * コンストラクタ.
     */
    public ArchiveCharacterItem() {
    }


    public ArchiveCharacterItem(final Parcel in) {
        // Read order must match writeToParcel: images, title, memo.
        this.images = in.readParcelable(ArchiveImages.class.getClassLoader());
        this.title = in.readString();
        this.memo = in.readString();
    }


    @Override
    public String getTypeName() {
        return "character";
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public DialogFragment createDialog() {
        // getLargeUrl falls back to the small URL when no large one is set; images itself must not
        // be null here.
        final String imageUrl = images.getLargeUrl();
        final ArchiveCharacterImageDialog dialog = new ArchiveCharacterImageDialog();
        final Bundle args = new Bundle();
        args.putString("KEY_DIALOG_IMAGE_PATH", imageUrl);
        args.putString("KEY_DIALOG_TITLE", title);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public ZoomImageFragment createPictureDialogData() {
        // ArchiveDialogClickListener prefers this dialog for character items and shows nothing if
        // it is null.
        return ZoomImageFragment.Companion.newInstance(0, images.getLargeUrl(), title, memo, true);
    }


    @Override
    public float getAspectRatio() {
        // A ratio of 1 means width equals height.
        return 1.f;
    }


    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getMemo() {
        return memo;
    }


    @Override
    public String getThumbnailUrl() {
        return images.getSmallUrl();
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.images, flags);
        dest.writeString(this.title);
        dest.writeString(this.memo);
    }
}
