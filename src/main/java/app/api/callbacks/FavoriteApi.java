/*
 * Shared favorite toggle: the id arrives as a string and the outcome reaches the callback as
 * EmptyResponse.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.api.EmptyResponse;

import app.location.ResultCallback;

public interface FavoriteApi {

    Disposable updateFavorite(ResultCallback<EmptyResponse> callback, String realUserId, boolean isFavorite);
}
