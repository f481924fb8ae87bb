/*
 * Favorite toggle for archive worlds: parses the id, sends a WorldFavoriteRequest through Api.call
 * and subscribes type 3 consumers for success and failure. The callback receives the outcome and
 * the Disposable cancels the request.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;

import app.archive.WorldFavoriteRequest;
import app.location.ResultCallback;

public final class FavoriteMarkService implements FavoriteApi {

    @Override
    public final Disposable updateFavorite(ResultCallback<EmptyResponse> callback, String archiveWorldIds, boolean isFavorite) {
        // A non-numeric id throws NumberFormatException here, before any request.
        int id = Integer.parseInt(archiveWorldIds);
        return Api.call(new WorldFavoriteRequest(id, isFavorite))
                .subscribe(
                        new ListResponseConsumer(3, callback),
                        new FailureReporter(this, callback, 3));
    }
}
