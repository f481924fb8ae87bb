/*
 * Runnable that applies a fixed pixel width and height to a view's layout params when it runs, so
 * sizing can be deferred until the view has a parent.
 */
package app.alravio.callbacks;

import android.view.View;
import android.view.ViewGroup;

public final class ViewSizeRunnable implements Runnable {
    public final View view;
    public final float width;
    public final float height;

    public ViewSizeRunnable(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        // The view must already have layout params, or the next line throws.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Casting truncates toward zero, so 755.9 becomes 755.
        layoutParams.width = (int) this.width;
        layoutParams.height = (int) this.height;
        view.setLayoutParams(layoutParams);
    }
}
