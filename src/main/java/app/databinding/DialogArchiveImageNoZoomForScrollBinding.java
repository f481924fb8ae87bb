/*
 * Holds four views as public final fields that the constructor sets once. asLinearLayout and
 * getRoot return the same root, the first with its own type.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The views of dialog_archive_image_no_zoom_for_scroll: the item list, its scroller and the title. */
public final class DialogArchiveImageNoZoomForScrollBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout actionView;
    public final ScrollView scrollView;
    public final TextView labelView;

    /**
     * rootView and actionView are both LinearLayout, so passing them in the wrong order compiles
     * without error.
     */
    public DialogArchiveImageNoZoomForScrollBinding(LinearLayout rootView, LinearLayout actionView, ScrollView scrollView, TextView labelView) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.scrollView = scrollView;
        this.labelView = labelView;
    }

    public LinearLayout asLinearLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
