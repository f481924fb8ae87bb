/*
 * Wraps an inflated view as a view binding. The constructor stores two views and a variant code,
 * and getRoot returns the primary view cast to the root type that the code selects.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

// One binding class serves several layouts; variant tells which root type it holds.
public final class ButtonBinding implements ViewBinding {
    public final int variant;

    public final View primaryView;
    public final View secondaryView;

    public ButtonBinding(
            View primaryView,
        View secondaryView,
        int variant
    ) {
        this.variant = variant;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public final View getRoot() {
        // Variants 0 to 3 cast to Button, RelativeLayout, ConstraintLayout and RecyclerView. Any
        // other value, such as 7, falls through to LinearLayout. A cast that does not match the
        // stored view throws ClassCastException.
        switch(variant) {
            case 0: return (Button) primaryView;
            case 1: return (RelativeLayout) primaryView;
            case 2: return (ConstraintLayout) primaryView;
            case 3: return (RecyclerView) primaryView;
            default: return (LinearLayout) primaryView;
        }
    }

}
