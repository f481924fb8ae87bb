/*
 * Shrinks the scroll distance from ScrollMetrics by the theme's action bar height, so the title
 * colour reaches full alpha sooner. If the context is gone or the attribute does not resolve, the
 * base half width is used unchanged.
 */
package app.location;

import android.content.Context;
import android.util.TypedValue;

public final class ActionBarInset extends ScrollMetrics {
    public ActionBarInset(Context context) {
        super(context);
    }

    @Override
    public final int getHalfScreenWidth() {
        TypedValue typedValue = new TypedValue();
        if (this.contextRef.get() == null || !this.contextRef.get().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return super.getHalfScreenWidth() - 0;
        }
        // The dimension is converted to pixels for the current display; e.g. half width 540 minus
        // a 168 px bar gives 372.
        return super.getHalfScreenWidth() - TypedValue.complexToDimensionPixelSize(typedValue.data, this.contextRef.get().getResources().getDisplayMetrics());
    }
}
