/*
 * Image entry for an archive item's scroll bar. Gson fills imagePath from "value", and the Parcel
 * constructor and writeToParcel carry only that one string. createView inflates the image item
 * layout and loads the path into it. It also gives the error placeholder equal top and bottom
 * padding, so a failed load still keeps vertical space.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * アーカイブ項目一覧の、各項目のスクロールバーにあるアイテム、画像用.
 */
public final class ImageScrollType extends ArchiveScrollType {

    @SerializedName("value")
    String imagePath = "";

    public static final Parcelable.Creator<ImageScrollType> CREATOR = new ImageScrollTypeCreator();

    public ImageScrollType() {
    }

    public ImageScrollType(Parcel parcel) {
        imagePath = parcel.readString();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context, @NonNull LayoutInflater layoutInflater) {
        View item = layoutInflater.inflate(R.layout.archive_scroll_type_image_item, null);
        AssetImageView image2 = item.findViewById(R.id.image);

        // When the view is missing or the path is empty, the inflated item is returned with
        // nothing loaded and no padding set.
        if (image2 != null) {
            if (!imagePath.isEmpty()) {
                image2.setImagePath(imagePath);
                // getDimension returns pixels as a float, and the cast drops the fraction.
                int pad = (int) context.getResources().getDimension(R.dimen.archive_scroll_dialog_error_image_padding);
                // The padding is stored on the view's fields, and it is also applied directly to
                // the placeholder below when one already exists.
                image2.errorPaddingLeft = 0;
                image2.errorPaddingTop = pad;
                image2.errorPaddingRight = 0;
                image2.errorPaddingBottom = pad;
                View errorView = image2.getErrorPlaceHolder();
                if (errorView != null) {
                    errorView.setPadding(0, pad, 0, pad);
                }
            }
        }

        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }

    @Override
    public String getTypeName() {
        // The key under which typeRegistry stores this class.
        return "image";
    }

}
