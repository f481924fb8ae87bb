/*
 * Summon archive operations: detail by string id, a paged list from a parameter map, and the
 * inherited favorite update.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;


import app.location.ResultCallback;

public interface SummonArchiveApi extends FavoriteApi {

    Disposable fetchSummonDetail(String returnUrl, ResultCallback callback);

    Disposable fetchSummonList(HashMap params, int i, ResultCallback callback);
}
