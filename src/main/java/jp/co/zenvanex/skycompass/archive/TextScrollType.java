/*
 * Text entry for an archive item's scroll bar. Gson fills text from "value", and the Parcel
 * carries only that one string. createView inflates the text item layout and puts the text into
 * its text view when the layout has one.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.R;

/**
 * アーカイブ項目一覧の、各項目のスクロールバーにあるアイテム、テキスト用.
 */
public final class TextScrollType extends ArchiveScrollType {

    @SerializedName("value")
    private String text = "";

    public static final Parcelable.Creator<TextScrollType> CREATOR = new TextScrollTypeCreator();

    public TextScrollType() {
    }

    public TextScrollType(Parcel parcel) {
        text = parcel.readString();
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context, @NonNull LayoutInflater layoutInflater) {
        final View item = layoutInflater.inflate(R.layout.archive_scroll_type_text_item, null);
        TextView valueViewView = item.findViewById(R.id.text);

        // If the layout has no such view, the item is returned as inflated, with no text.
        if (valueViewView != null) {
            valueViewView.setText(text);
        }

        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    @Override
    public String getTypeName() {
        // The key under which typeRegistry stores this class.
        return "text";
    }

}
