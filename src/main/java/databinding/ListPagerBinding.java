/*
 * Groups the views of one screen layout behind ViewBinding: the root RelativeLayout, three views
 * typed only as View, a toolbar and an int variant. Callers must cast container, primaryView and
 * secondaryView to their real types before using type-specific calls. The constructor only stores
 * references and does not check that they sit under rootView.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_home_customize_select_chara: the selected strip (container), the tabs
 * (primaryView) and their pager (secondaryView).
 */
public final class ListPagerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final View container;
    @NonNull
    public final View primaryView;
    @NonNull
    public final View secondaryView;
    @NonNull
    public final View toolbar;
    /**
     * Stored as given, with no range check.
     */
    public final int variant;

    public ListPagerBinding(@NonNull RelativeLayout rootView, @NonNull View container, @NonNull View primaryView,
                            @NonNull View secondaryView, @NonNull View toolbar, int variant) {
        this.rootView = rootView;
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.toolbar = toolbar;
        this.variant = variant;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
