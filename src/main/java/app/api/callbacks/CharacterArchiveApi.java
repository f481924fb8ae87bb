/*
 * Character archive operations, a detail lookup by string id and a paged list query, plus the
 * inherited favorite update; each returns a Disposable.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;


import app.location.ResultCallback;

public interface CharacterArchiveApi extends FavoriteApi {

    Disposable fetchCharacterDetail(String characterId, ResultCallback callback);

    Disposable fetchCharacterList(HashMap params, int i, ResultCallback callback);
}
