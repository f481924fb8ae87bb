/*
 * Holds an ordered list of content parts, filled by Gson from the contents key or rebuilt from a
 * Parcel, and lays the parts out as a vertical run of views with separators between them.
 * Subclasses write this list first and their own fields after it. Their Parcel constructors must
 * therefore call super before reading anything else.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;

/**
 * コンテンツを期待される順番で保持するためのクラス。ストーリー・エピソードの両方で用いる。
 */
public class ArchiveContentContainer implements Parcelable {

    public static final Creator<ArchiveContentContainer> CREATOR = new ArchiveContentContainerCreator();

    /**
     * A null argument keeps the default empty list. A non-null list is stored by reference, not
     * copied.
     */
    public ArchiveContentContainer(final List<ArchiveContentPart> contents) {
        if (contents != null) {
            this.contents = contents;
        }
    }

    /**
     * The field initializer has already made the empty list by this point, so readList appends
     * into it.
     */
    public ArchiveContentContainer(final Parcel in) {
        if (in != null) {
            in.readList(contents, ArchiveContentPart.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(contents);
    }

    @SerializedName("contents")
    protected List<ArchiveContentPart> contents = new ArrayList<>();

    // 各コンテンツのビューを区切り線を挟んで追加する
    public final void addContentViews(Context context, LayoutInflater inflater, ViewGroup container) {
        boolean first = true;
        for (ArchiveContentPart part : contents) {
            if (first) {
                first = false;
            } else {
                // Inflated without attaching so that the container's layout params apply; the view
                // is then added explicitly.
                View view = inflater.inflate(R.layout.archive_detail_content_separator, container, false);
                if (!part.hasTitle()) {
                    Resources resources = container.getResources();
                    view.setPadding(
                            view.getPaddingLeft() + (int) resources.getDimension(R.dimen.margin_xl),
                            view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                }
                container.addView(view);
            }
            container.addView(part.createView(context, inflater));
        }
    }
}
