/*
 * Gallery archive service that wraps each call in an Api request and subscribes to it, passing the
 * first consumer each success value and the second any error, as RxJava's subscribe(onNext,
 * onError) defines. Results reach the caller only through the ResultCallback, and the returned
 * Disposable cancels the subscription.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetArchivesGalleryDetailResponse;
import jp.co.zenvanex.skycompass.archive.ArchiveDetailResponseDeserializer;

import app.location.ResultCallback;
import app.tasks.ArchiveGalleryDetailRequest;
import app.tasks.FavoriteArchiveRequest;

public final class ArchiveGalleryServiceImpl implements GalleryArchiveApi {
    @Override
    public final Disposable fetchArchiveList(final HashMap params, final int page, final ResultCallback callback) {
        return Api.call(new MapRequestCaller(page, 0, params))
                .subscribe(
                        new ArchiveResultConsumer(0, callback),
                        new AlbumFavoriteConsumer(0, this, callback));
    }

    @Override
    public final Disposable fetchGalleryDetail(int galleryId, ResultCallback callback) {
        // Detail responses are parsed by ArchiveDetailResponseDeserializer into
        // GetArchivesGalleryDetailResponse; errors go to type 0 of ArchiveResultConsumer2, which
        // logs under this class and calls onFailure.
        return Api.call(new ArchiveGalleryDetailRequest(galleryId, 1),
                GetArchivesGalleryDetailResponse.class,
                new ArchiveDetailResponseDeserializer())
                .subscribe(
                        new GalleryDetailConsumer(galleryId, callback),
                        new ArchiveResultConsumer2(0, this, callback));
    }

    @Override
    public final Disposable updateFavorite(ResultCallback<EmptyResponse> callback, String realUserId, boolean isFavorite) {
        // A non-numeric or null id throws NumberFormatException here, before any request is made.
        int galleryId = Integer.parseInt(realUserId);
        return Api.call(new FavoriteArchiveRequest(galleryId, 1, isFavorite))
                .subscribe(
                        new ApiSuccessConsumer(2, callback),
                        new ErrorReporter(this, callback, 1));
    }
}
