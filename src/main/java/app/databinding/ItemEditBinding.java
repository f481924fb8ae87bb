/*
 * Holds the views of an editable list row: a divider, an edit icon, a name text and a thumbnail
 * under a root layout. bind looks up each child by id and builds the binding with variant 3.
 * getRoot then uses the variant to decide how the root is cast.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import jp.co.zenvanex.skycompass.R;
import androidx.viewbinding.ViewBinding;

public final class ItemEditBinding implements ViewBinding {
    public final int variant;

    @NonNull
    public final RelativeLayout getRootLayout() {
        // Every branch casts rootView to RelativeLayout, so this throws ClassCastException when
        // the root is any other layout.
        switch (variant) {
            case 0:
                return (RelativeLayout) rootView;
            case 1:
                return (RelativeLayout) rootView;
            default:
                return (RelativeLayout) rootView;
        }
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Variants 0 to 2 go through getRootLayout. Anything else, including the 3 that bind uses,
        // returns the root as a LinearLayout.
        switch (variant) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
                return getRootLayout();
            default:
                return (LinearLayout) rootView;
        }
    }

    @NonNull
    public final ViewGroup rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final View editIcon;

    @NonNull
    public final View nameText;

    @NonNull
    public final View thumbnail;

    public ItemEditBinding(@NonNull final ViewGroup rootView, @NonNull final View divider, @NonNull final View editIcon, @NonNull final View nameText, @NonNull final View thumbnail, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.divider = divider;
        this.editIcon = editIcon;
        this.nameText = nameText;
        this.thumbnail = thumbnail;
    }

    @NonNull
    public static ItemEditBinding bind(@NonNull final View view) {
        // n always holds the id being looked up, so when a lookup returns null the exception below
        // names that id. For example, a view with a divider but no layout_edit child fails with
        // the resource name of R.id.layout_edit.
        int n = R.id.divider;
        final View dividerView;
        if ((dividerView = ViewBindings.findChildViewById(view, R.id.divider)) != null) {
            n = R.id.layout_edit;
            final ImageView imageView;
            if ((imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.layout_edit)) != null) {
                n = R.id.layout_name;
                final TextView textView;
                if ((textView = (TextView) ViewBindings.findChildViewById(view, R.id.layout_name)) != null) {
                    n = R.id.layout_thumbnail;
                    final ImageView imageView2;
                    if ((imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.layout_thumbnail)) != null) {
                        // The root is cast to LinearLayout, so bind requires the row's root view
                        // to be one.
                        return new ItemEditBinding((LinearLayout) view, dividerView, imageView, textView, imageView2, 3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

}
