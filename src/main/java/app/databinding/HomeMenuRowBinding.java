/*
 * Holds the views of a menu row under a variant code, which decides which stored view getRoot
 * returns and as what type. The static bind looks up an image child and a text child by id on a
 * LinearLayout root and builds variant 3, whose root is that LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import jp.co.zenvanex.skycompass.R;
import androidx.viewbinding.ViewBinding;

// One binding class serves several layouts; variant tells which root type it holds.
public final class HomeMenuRowBinding implements ViewBinding {
    public final int variant;

    public final ViewGroup rootGroup;
    public final View imageView;
    public final View textView;

    public HomeMenuRowBinding(
            ViewGroup rootGroup,
        View imageView,
        View textView,
        int variant
    ) {
        this.variant = variant;
        this.rootGroup = rootGroup;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * Sets variant 1, so getRoot returns the FrameLayout passed as imageView rather than the list
     * view.
     */
    public HomeMenuRowBinding(
            FrameLayout imageView,
        ObservableListView rootGroup,
        TextView textView
    ) {
        this.variant = 1;
        this.imageView = imageView;
        this.rootGroup = rootGroup;
        this.textView = textView;
    }

    @Override
    public final View getRoot() {
        // 0 casts rootGroup to RelativeLayout and 1 returns imageView as a FrameLayout. 2 or any
        // other value returns rootGroup as a LinearLayout through getContentLayout.
        switch(variant) {
            case 0: return (RelativeLayout) rootGroup;
            case 1: return (FrameLayout) imageView;
            case 2: return getContentLayout();
            default: return getContentLayout();
        }
    }

    public final LinearLayout getContentLayout() {
        switch(variant) {
            case 2: return (LinearLayout) rootGroup;
            default: return (LinearLayout) rootGroup;
        }
    }

    /**
     * Both children are required. id keeps the last id looked up, so the exception names the first
     * missing view. With no image child, it names the image id and the text child is never
     * searched.
     */
    public static HomeMenuRowBinding bind(View rootView) {
        int id;
        id = R.id.include_home_customize_under_menu_row_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.include_home_customize_under_menu_row_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                return new HomeMenuRowBinding((LinearLayout) rootView, imageView, textView, 3);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
