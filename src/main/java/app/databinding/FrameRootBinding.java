/*
 * Minimal view binding whose only content is a FrameLayout, which getRoot returns as the layout's
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {
    public final FrameLayout rootLayout;

    public FrameRootBinding(FrameLayout frameLayout) {
        this.rootLayout = frameLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
