/*
 * A text block of archive content with an optional title. The nested spec is the JSON shape with
 * title and text keys, build turns a spec into this part, and createView renders the part for the
 * content container. The part travels in a Parcel as title, then text.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class ArchiveTextContent implements ArchiveContentPart, Parcelable {

    public static final Parcelable.Creator CREATOR = new ArchiveTextContentCreator();

    public String title = "";
    public String text = "";

    /**
     * An empty title counts as none. The container then adds extra left padding to the separator
     * above this block.
     */
    @Override
    public boolean hasTitle() {
        return !title.isEmpty();
    }

    public ArchiveTextContent(final String title, final String text) {
        this.title = title;
        this.text = text;
    }

    public ArchiveTextContent(final Parcel in) {
        title = in.readString();
        text = in.readString();
    }

    @Override
    public LinearLayout createView(Context context, LayoutInflater inflater) {
        // Inflated with no parent, so the root LinearLayout is returned unattached for the
        // container to add.
        View view = inflater.inflate(R.layout.archive_detail_content_text, null, false);
        // 見つからなかったビューのIDを例外メッセージに使う
        int missingId = R.id.text;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.text);
        if (textView != null) {
            // The text view was found, so any failure from here on can only be the missing title
            // view.
            missingId = R.id.title;
            CustomFontTextView titleView = (CustomFontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.title);
            if (titleView != null) {
                LinearLayout linearLayout = (LinearLayout) view;
                // An empty title hides the title view with GONE so it takes up no space.
                if (!title.isEmpty()) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                textView.setText(text);
                return linearLayout;
            }
        }
        // Reached only when a lookup failed. The message names the resource of whichever id is
        // held in missingId, for example the title id when only the title view is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(text);
    }

    /**
     * Gson target for one text block. The initializers keep title and text as empty strings when
     * the keys are absent, so the built part then reports no title.
     */
    public static final class ArchiveTextContentSpec implements ContentFactory {
        @SerializedName("title")
        private String title = "";

        @SerializedName("text")
        private String text = "";

        /**
         * Ignores the element it is given; build uses only the mapped fields.
         */
        @Override
        public void accept(final JsonElement dataJson) {
            // nothing
        }

        @Override
        public String getTypeName() {
            // Identifies this spec under the type name text.
            return "text";
        }

        @Override
        public ArchiveContentPart build() {
            // Each call creates a new part from the current field values.
            return new ArchiveTextContent(title, text);
        }
    }
}
