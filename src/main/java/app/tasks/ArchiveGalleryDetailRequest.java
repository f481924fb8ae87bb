package app.tasks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

/**
 * Id-based detail request handed to Api.call; kind 1 asks for a gallery's detail
 * (ArchiveGalleryServiceImpl), any other kind for a festival's talk spot (PageBitmapLoader).
 */
@SuppressWarnings("rawtypes")
public final class ArchiveGalleryDetailRequest implements Api.Caller {
    private final int id;
    private final int kind;

    public ArchiveGalleryDetailRequest(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Observable call(Api.Service service) {
        return kind == 1 ? service.getArchivesGalleryDetail(id) : service.getFestivalTalkSpot(id);
    }
}
