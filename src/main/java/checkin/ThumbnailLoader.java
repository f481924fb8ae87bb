/*
 * Defines a loader that takes a callback, loads from a Uri and can be reset. Its result arrives as
 * a Bitmap through BitmapCallback.
 */
package checkin;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 画像の読み込みを抽象化したインタフェース。
 */
public interface ThumbnailLoader {
    void setCallback(BitmapCallback callback);

    void loadUri(Uri uri);

    void reset();

    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
