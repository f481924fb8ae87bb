/*
 * Holds a character id and favourite flag and, in call, turns them into the service's
 * favourite-archive request.
 */
package app.tasks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PutFavoriteArchive;

/**
 * Character favourite toggle handed to Api.call (ArchiveRepository.updateFavorite).
 */
@SuppressWarnings("rawtypes")
public final class AttractionLabelLayout implements Api.Caller {
    private final String characterId;
    private final boolean isFavorite;

    public AttractionLabelLayout(String characterId, boolean isFavorite) {
        this.characterId = characterId;
        this.isFavorite = isFavorite;
    }

    @Override
    public Observable call(Api.Service service) {
        // CHARACTER is passed both as the path category and inside the body, so the two always
        // agree.
        return service.putFavoriteArchive(PutFavoriteArchive.CHARACTER,
                new PutFavoriteArchive(PutFavoriteArchive.CHARACTER, characterId, isFavorite));
    }
}
