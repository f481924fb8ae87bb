/*
 * Calls one paged Api.Service listing endpoint, passing the filter map and the page number through
 * unchanged.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

import jp.co.zenvanex.skycompass.api.Api;

// Paged, map-filtered request; kind selects galleries, characters or stories.
public final class MapRequestCaller implements Api.Caller {
    public final int kind;
    /**
     * Holds the caller's map reference, so edits to it before call runs change the request's
     * filters.
     */
    public final Map params;
    public final int page;

    @Override
    public final Observable call(Api.Service service) {
        int kind = this.kind;
        int page = this.page;
        Map map = this.params;
        switch (kind) {
            // Kind 0 fetches galleries, 5 characters. Every other kind fetches stories.
            case 0:
                return service.getArchivesGalleries(map, page);
            case 5:
                return service.getArchiveCharacterLists(map, page);
            default:
                return service.getArchiveStories(map, page);
        }
    }

    /**
     * Parameter order is page, kind, map; ArchiveRepository passes (i, 5, map) to list characters.
     */
    public MapRequestCaller(int page, int kind, HashMap hashMap) {
        this.kind = kind;
        this.params = hashMap;
        this.page = page;
    }
}
