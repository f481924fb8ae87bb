/*
 * Describes a scroll entry of the archive. Gson fills images and title, accept then parses the
 * transient list field by hand, and createDialog passes the title and parsed sections to an
 * ArchiveScrollDialog. All three fields go through a Parcel as images, title, then the sections
 * list.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import app.types.AppUtils;

public final class ArchiveScrollItem extends ArchiveItem {
    public static final Parcelable.Creator<ArchiveScrollItem> CREATOR = new ArchiveScrollItemCreator();
    @SerializedName("images")
    private ArchiveImages images;
    @SerializedName("title")
    private String title;
    @SerializedName("list")
    private transient ArchiveScrollData sections = new ArchiveScrollData();


    public ArchiveScrollItem() {
    }


    public ArchiveScrollItem(final Parcel in) {
        this.images = in.readParcelable(ArchiveImages.class.getClassLoader());
        this.title = in.readString();
        // readList appends into the empty ArchiveScrollData made by the field initializer, which
        // runs before this constructor body.
        in.readList(this.sections, ArchiveScrollType.class.getClassLoader());
    }


    @Override
    public void accept(JsonElement main) {
        // "list" は transient のため、ここで個別に変換する
        JsonArray jsonScrollData = main.getAsJsonObject().getAsJsonArray("list");
        // A missing list keeps the empty sections created at construction; main must be a JSON
        // object, or getAsJsonObject throws.
        if (jsonScrollData == null) {
            return;
        }

        final ArchiveScrollData items = AppUtils.parseScrollItems(jsonScrollData);
        sections = items;
    }


    @Override
    public String getTypeName() {
        return "scroll";
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public DialogFragment createDialog() {
        final ArchiveScrollDialog dialog = new ArchiveScrollDialog();
        final Bundle args = new Bundle();
        args.putString("KEY_DIALOG_TITLE", this.title);
        // sections is put as a Parcelable, so ArchiveScrollDialog receives it through the Bundle.
        args.putParcelable("KEY_DIALOG_SCROLL_TYPE_DIALOG_DATA", this.sections);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public float getAspectRatio() {
        return 1.55f;
    }


    @Override
    public String getThumbnailUrl() {
        // Prefers the small URL, falling back to the large one; images must not be null.
        return images.getSmallUrl();
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.images, 0);
        dest.writeString(this.title);
        dest.writeList(this.sections);
    }
}
