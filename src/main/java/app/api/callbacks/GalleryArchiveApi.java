/*
 * Gallery archive operations: a paged list from a parameter map, detail by int id, and the
 * inherited favorite update.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;


import app.location.ResultCallback;

public interface GalleryArchiveApi extends FavoriteApi {

    Disposable fetchArchiveList(HashMap params, int i, ResultCallback callback);

    Disposable fetchGalleryDetail(int i, ResultCallback callback);
}
