/*
 * Holds the views of three screen layouts in one class. Each constructor stores its concrete views
 * in shared, broadly typed fields and records its layout in layoutType. Unlike the other shared
 * bindings here, the root view differs per layout, so getRoot selects the field by layoutType and
 * casts it back to the class that constructor stored.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/**
 * Shared view binding for three layouts; {@link #layoutType} tells which one was inflated.
 */
public final class ScreenRootBinding implements ViewBinding {
    /**
     * The first, second and third constructors set this to 0, 2 and 1, and getRoot is the only
     * method that reads it.
     */
    public final int layoutType;
    public final FrameLayout rootFrame;
    public final ViewGroup containerLayout;
    public final View imageView;
    public final View headerView;
    public final View progressView;
    public final TextView titleView;
    public final ViewGroup toolbar;

    public ScreenRootBinding(FrameLayout rootFrame, FrameLayout containerLayout, ImageView imageView,
            View headerView, ProgressBar progressView, CustomFontTextView titleView, Toolbar toolbar) {
        layoutType = 0;
        this.rootFrame = rootFrame;
        this.containerLayout = containerLayout;
        this.imageView = imageView;
        this.headerView = headerView;
        this.progressView = progressView;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    public ScreenRootBinding(RelativeLayout imageView, FrameLayout rootFrame, TextView progressView,
            TextView titleView, FrameLayout containerLayout, View headerView, LinearLayout toolbar) {
        // In layout 2, the root RelativeLayout arrives as the first argument and lands in
        // imageView, which getRoot returns for this layout.
        layoutType = 2;
        this.imageView = imageView;
        this.rootFrame = rootFrame;
        this.progressView = progressView;
        this.titleView = titleView;
        this.containerLayout = containerLayout;
        this.headerView = headerView;
        this.toolbar = toolbar;
    }

    public ScreenRootBinding(ConstraintLayout containerLayout, LinearLayout headerView, TextView progressView,
            FrameLayout rootFrame, ImageView imageView, TextView titleView, Toolbar toolbar) {
        // In layout 1, the root is the ConstraintLayout stored in containerLayout, not rootFrame.
        layoutType = 1;
        this.containerLayout = containerLayout;
        this.headerView = headerView;
        this.progressView = progressView;
        this.rootFrame = rootFrame;
        this.imageView = imageView;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        switch (layoutType) {
            case 0:
                return rootFrame;
            case 1:
                // Only the layout-1 constructor sets layoutType to 1, and it stores a
                // ConstraintLayout here, so this cast matches what was stored.
                return (ConstraintLayout) containerLayout;
            default:
                return (RelativeLayout) imageView;
        }
    }
}
