/*
 * One-shot layout listener for a child view of a CustomizeThumbnailView whose load is pending.
 * Each callback unregisters itself and removes its view from the thumbnail's loadingKeys. The
 * callback that empties that set triggers the capture.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ThumbnailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final CustomizeThumbnailView thumbnailView;

    public ThumbnailLayoutListener(View view, CustomizeThumbnailView customizeThumbnailView) {
        this.view = view;
        this.thumbnailView = customizeThumbnailView;
    }

    // Once every pending child has been laid out, the thumbnail is captured and reported.
    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes each listener fire once, so its view leaves loadingKeys once;
        // a null create listener skips the capture.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.thumbnailView.loadingKeys.remove(this.view);
        if (this.thumbnailView.loadingKeys.isEmpty()) {
            CustomizeThumbnailView.ThumbnailCreateListener createThumbnailListener = this.thumbnailView.getCreateThumbnailListener();
            if (createThumbnailListener != null) {
                createThumbnailListener.onThumbnailCreated(this.thumbnailView, CustomizeThumbnailView.captureThumbnail(this.thumbnailView));
            }
        }
    }
}
