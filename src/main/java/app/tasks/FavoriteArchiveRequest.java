/*
 * Holds an id, kind and favourite flag until Api hands it a service, then builds the favourite
 * request from them.
 */
package app.tasks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PutFavoriteArchive;

/**
 * Favourite toggle handed to Api.call; kind 1 marks a gallery (ArchiveGalleryServiceImpl), any
 * other kind a story (FavoriteRequestRunnable).
 */
@SuppressWarnings("rawtypes")
public final class FavoriteArchiveRequest implements Api.Caller {
    private final int id;
    private final int kind;
    private final boolean isFavorite;

    public FavoriteArchiveRequest(int id, int kind, boolean isFavorite) {
        this.id = id;
        this.kind = kind;
        this.isFavorite = isFavorite;
    }

    @Override
    public Observable call(Api.Service service) {
        // The category is chosen once and used for both the path argument and the body; for
        // example, kind 2 sends EVENT in both places.
        String category = kind == 1 ? PutFavoriteArchive.GALLERY : PutFavoriteArchive.EVENT;
        return service.putFavoriteArchive(category, new PutFavoriteArchive(category, id, isFavorite));
    }
}
