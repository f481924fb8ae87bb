/*
 * Impl.get passes resources, id and theme straight to ResourcesCompat.getDrawable and returns its
 * result. typedValueCache is a per-thread holder that starts empty on each thread.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/** Minifier-merged drawable loading; hands on to ResourcesCompat. */
public final class DrawableLoader {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static final class Impl {
        public static Drawable get(Resources resources, int id, Resources.Theme theme) {
            return ResourcesCompat.getDrawable(resources, id, theme);
        }
    }
}
