/*
 * Acts once a placeholder's layout has been attached. The first layout change after the frame has
 * a parent unregisters this listener and asks the controller to remove the placeholder. Changes
 * while the frame has no parent are ignored, so the listener stays registered until then.
 */
package ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

public final class LayoutChangeRemover implements View.OnLayoutChangeListener {
    public final PagerController controller;
    public final FrameLayout layout;
    public final PlaceholderViewHolder holder;

    public LayoutChangeRemover(PagerController pagerController, FrameLayout frameLayout, PlaceholderViewHolder placeholderViewHolder) {
        this.controller = pagerController;
        this.layout = frameLayout;
        this.holder = placeholderViewHolder;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.layout.getParent() != null) {
            this.layout.removeOnLayoutChangeListener(this);
            this.controller.removePlaceholder(this.holder);
        }
    }
}
