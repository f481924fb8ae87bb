/*
 * Api.Caller that builds the favorite-toggle request for one archive id in the "summons" category,
 * passing that category both as the first argument and inside the PutFavoriteArchive body.
 * SummonArchiveServiceImpl.updateFavorite hands it to Api.call.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PutFavoriteArchive;

public final class FavoriteArchiveCaller implements Api.Caller {
    public final String archiveId;
    public final boolean isFavorite;

    public FavoriteArchiveCaller(String id, boolean isFavorite) {
        this.archiveId = id;
        this.isFavorite = isFavorite;
    }

    @Override
    public final Observable call(Api.Service apiService) {
        return apiService.putFavoriteArchive(
                "summons", new PutFavoriteArchive("summons", this.archiveId, this.isFavorite));
    }
}
