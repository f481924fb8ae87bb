/*
 * Loads a spot's content by building an ArchiveGalleryDetailRequest for the spot id, sending it
 * through Api.call and subscribing two consumers. A ResponseConsumer handles success and an
 * ArchiveResultConsumer2 handles errors, and both receive the caller's callback.
 */
package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import app.api.callbacks.ArchiveResultConsumer2;
import app.api.callbacks.ResponseConsumer;
import capture.TalkSpotContract.TalkSpotLoadCallback;
import app.tasks.ArchiveGalleryDetailRequest;

import jp.co.zenvanex.skycompass.api.Api;

/**
 * 既定のビットマップローダー実装。
 */
public final class PageBitmapLoader implements BitmapLoader {

    @Override
    public final Disposable loadBitmap(int spotId,
                                       TalkSpotLoadCallback callback) {
        // Only the error consumer also receives this loader instance. The Disposable is returned
        // so the caller can cancel the request.
        return Api.call(new ArchiveGalleryDetailRequest(spotId, 2))
            .subscribe(
                new ResponseConsumer(3, callback),
                new ArchiveResultConsumer2(5, this, callback)
            );
    }
}
