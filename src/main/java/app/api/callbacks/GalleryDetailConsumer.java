/*
 * Success consumer for gallery detail requests: unwraps the ApiResponse body, writes the requested
 * gallery id into the item's index field, and passes the item to onSuccess.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.GetArchivesGalleryDetailResponse;
import jp.co.zenvanex.skycompass.archive.ArchiveItem3;

import app.location.ResultCallback;

public final class GalleryDetailConsumer implements Consumer {
    public final int galleryId;
    public final ResultCallback callback;

    public GalleryDetailConsumer(int galleryId, ResultCallback callback) {
        this.galleryId = galleryId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object p1) {
        ArchiveItem3 magazine = ((GetArchivesGalleryDetailResponse) ((ApiResponse) p1).getBody()).getGalleryDetailData();
        // The id comes from the request rather than the response, so the item carries the id it
        // was fetched with.
        magazine.index = this.galleryId;
        callback.onSuccess(magazine);
    }
}
