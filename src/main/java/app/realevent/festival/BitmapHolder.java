/*
 * Holds a Bitmap, with a static slot for one shared holder; both start null.
 */
package app.realevent.festival;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public static BitmapHolder instance;

    public Bitmap bitmap;
}
