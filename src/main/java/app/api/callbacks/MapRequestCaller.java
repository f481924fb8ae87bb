package app.api.callbacks;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

import jp.co.zenvanex.skycompass.api.Api;

// Paged, map-filtered request; kind selects galleries, characters or stories.
public final class MapRequestCaller implements Api.Caller {
    public final int kind;
    public final Map params;
    public final int page;

    @Override
    public final Observable call(Api.Service service) {
        int i = this.kind;
        int i2 = this.page;
        Map map = this.params;
        switch (i) {
            // Kind 0 fetches galleries, 5 characters. Every other kind fetches stories.
            case 0:
                return service.getArchivesGalleries(map, i2);
            case 5:
                return service.getArchiveCharacterLists(map, i2);
            default:
                return service.getArchiveStories(map, i2);
        }
    }

    /**
     * The first int is the page and the second the kind, in the opposite order to the fields.
     */
    public MapRequestCaller(int i, int i2, HashMap hashMap) {
        this.kind = i2;
        this.params = hashMap;
        this.page = i;
    }
}
