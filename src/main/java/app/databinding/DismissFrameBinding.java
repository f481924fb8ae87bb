/*
 * Holds a frame, a divider and a container view, and returns the frame as the root for every
 * variant.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import jp.co.zenvanex.skycompass.player.view.ElasticDragDismissFrameLayout;
import androidx.viewbinding.ViewBinding;

public final class DismissFrameBinding implements ViewBinding {
    public final int variant;

    @NonNull
    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                // Variant 0 also casts the frame to ElasticDragDismissFrameLayout, so that variant
                // needs a frame of that type or getRoot throws ClassCastException.
                return (ElasticDragDismissFrameLayout) this.frame;
            case 1:
                return this.frame;
            default:
                return this.frame;
        }
    }

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewGroup container;

    public DismissFrameBinding(@NonNull final FrameLayout frame, @NonNull final View divider, @NonNull final ViewGroup container, final int variant) {
        this.variant = variant;
        this.frame = frame;
        this.divider = divider;
        this.container = container;
    }
}
