/*
 * Favorite toggle that parses the id and sends a FavoriteArchiveRequest with 2 as its second
 * argument, where the gallery service passes 1, then subscribes type 3 success and type 2 error
 * consumers.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;

import app.location.ResultCallback;
import app.tasks.FavoriteArchiveRequest;

public final class FavoriteRequestService implements FavoriteApi {

    @Override
    public final Disposable updateFavorite(ResultCallback<EmptyResponse> callback, String returnUrl, boolean isFavorite) {
        // A non-numeric or null id throws NumberFormatException before any request.
        int summonId = Integer.parseInt(returnUrl);
        return Api.call(new FavoriteArchiveRequest(summonId, 2, isFavorite))
                .subscribe(
                        new ApiSuccessConsumer(3, callback),
                        new ErrorReporter(this, callback, 2));
    }
}
