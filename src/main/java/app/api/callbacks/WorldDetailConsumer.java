/*
 * Success consumer for world detail requests: takes the GetArchiveWorldDetailResponse body, asks
 * it for the episode matching the stored world id, and passes that episode to onSuccess.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveWorldDetailResponse;
import jp.co.zenvanex.skycompass.archive.ArchiveEpisode;

import app.location.ResultCallback;

public final class WorldDetailConsumer implements Consumer {
    public final ResultCallback callback;
    public final int worldId;

    public WorldDetailConsumer(int mGalleryId, ResultCallback callback) {
        this.callback = callback;
        this.worldId = mGalleryId;
    }

    @Override
    public final void accept(Object p1) {
        // Unlike GalleryDetailConsumer, the id selects data from the response instead of being
        // written onto it.
        ArchiveEpisode episode = ((GetArchiveWorldDetailResponse) ((ApiResponse) p1).getBody()).getWorldDetailData(this.worldId);
        callback.onSuccess(episode);
    }
}
