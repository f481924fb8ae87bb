/*
 * Wraps a layout whose root is either a FrameLayout or a RelativeLayout, chosen by variant, and
 * also exposes one content view.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DualRootBinding implements ViewBinding {
    public final int variant;

    public final ViewGroup rootView;

    public final View contentView;

    // the second view is accepted but not kept
    public DualRootBinding(ViewGroup rootView, View view, View contentView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.contentView = contentView;
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        ViewGroup rootView = this.rootView;
        switch (variant) {
            case 0:
                // Variant 0 expects a FrameLayout root and any other value a RelativeLayout; a
                // root of the other type throws ClassCastException.
                return (FrameLayout) rootView;
            default:
                return (RelativeLayout) rootView;
        }
    }
}
