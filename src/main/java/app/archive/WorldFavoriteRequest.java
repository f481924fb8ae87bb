package app.archive;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PutFavoriteArchive;

/**
 * World favourite toggle handed to Api.call (FavoriteMarkService, ArchiveWorldFavoriteRunnable).
 */
@SuppressWarnings("rawtypes")
public final class WorldFavoriteRequest implements Api.Caller {
    private final int worldId;
    private final boolean isFavorite;

    public WorldFavoriteRequest(int worldId, boolean isFavorite) {
        this.worldId = worldId;
        this.isFavorite = isFavorite;
    }

    @Override
    public Observable call(Api.Service service) {
        return service.putFavoriteArchive(PutFavoriteArchive.WORLD,
                new PutFavoriteArchive(PutFavoriteArchive.WORLD, worldId, isFavorite));
    }
}
