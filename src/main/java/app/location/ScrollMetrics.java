/*
 * Turns a vertical scroll offset into a title bar colour whose alpha grows from 0 to 1 over
 * getHalfScreenWidth pixels of scrolling. The context is held weakly, so once it is gone the width
 * and the base colour fall back to 0. Subclasses change the scroll distance by overriding
 * getHalfScreenWidth.
 */
package app.location;

import android.content.Context;
import android.util.Size;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import app.dialog.ScreenSizes;

import compat.ColorResolver;

import java.lang.ref.WeakReference;

import jp.co.zenvanex.skycompass.R;

public abstract class ScrollMetrics {
    public final WeakReference<Context> contextRef;

    public int getHalfScreenWidth() {
        Size screenSize;
        Context context = this.contextRef.get();
        if (context == null || (screenSize = ScreenSizes.INSTANCE.getScreenSize(context)) == null) {
            return 0;
        }
        return screenSize.getWidth() / 2;
    }

    public final float toRatio(float scrollY) {
        // Example: half width 540 with scrollY 270 gives 0.5, and 800 gives 1.0. With width 0, a
        // positive scrollY gives Infinity, capped to 1, while scrollY 0 gives NaN.
        return Math.min(1.0f, scrollY / getHalfScreenWidth());
    }

    public final int getTransparentTitleColor() {
        Context context = this.contextRef.get();
        if (context != null) {
            // The title bar colour with alpha 0 serves as the base; colorForScroll then swaps in
            // the scroll ratio as its alpha.
            return ScrollUtils.getColorWithAlpha(0.0f, ColorResolver.getColor(context, R.color.title_bar_background));
        }
        return 0;
    }

    public final int colorForScroll(int scrollY) {
        return ScrollUtils.getColorWithAlpha(toRatio(scrollY), getTransparentTitleColor());
    }

    public ScrollMetrics(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
