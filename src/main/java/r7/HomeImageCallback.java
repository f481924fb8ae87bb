package r7;

import android.graphics.Bitmap;

import checkin.ThumbnailLoader;
import jp.co.zenvanex.skycompass.home.HomeCustomImageView;

/** Hands a loaded bitmap (or null when the load failed) to its home image view. */
public final class HomeImageCallback implements ThumbnailLoader.BitmapCallback {
    private final HomeCustomImageView view;

    public HomeImageCallback(HomeCustomImageView view) {
        this.view = view;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        view.showBitmap(bitmap);
    }
}
