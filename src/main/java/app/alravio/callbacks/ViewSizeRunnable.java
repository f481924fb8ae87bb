package app.alravio.callbacks;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies a fixed pixel size to a view when run, meant to be posted after layout.
 */
public final class ViewSizeRunnable implements Runnable {
    public final View view;
    public final float width;
    public final float height;

    public ViewSizeRunnable(View view, float f, float f2) {
        this.view = view;
        this.width = f;
        this.height = f2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = ImagePreviewDialog.DEFAULT_INDEX;
        View view = this.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Float to int truncates, so 755.9 becomes 755.
        layoutParams.width = (int) this.width;
        layoutParams.height = (int) this.height;
        view.setLayoutParams(layoutParams);
    }
}
