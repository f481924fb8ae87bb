/*
 * When run, resizes a view to a square whose side is the given size in pixels.
 */
package app.schedule;

import android.view.View;
import android.view.ViewGroup;

public final class SquareSizeRunnable implements Runnable {
    public final /* synthetic */ View view;
    public final /* synthetic */ float size;

    public SquareSizeRunnable(View view, float size) {
        this.view = view;
        this.size = size;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int defaultIndex = ArtworkPreviewFragment.DEFAULT_INDEX;
        View view = this.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float size = this.size;
        // The float is truncated toward zero, so 120.9 gives a 120 px square.
        int sizePx = (int) size;
        layoutParams.height = sizePx;
        layoutParams.width = sizePx;
        // Reassigning the params makes the view request a new layout. Changing the fields alone
        // would not.
        view.setLayoutParams(layoutParams);
    }
}
