/*
 * Hands one RxJava emission to a ResultCallback, with kind choosing what it gets. Kind 3 treats
 * the value as a Throwable and calls onFailure; every other kind casts it to ApiResponse and
 * passes its body, or a list or detail taken from the body, to onSuccess.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveStoriesResponse;
import jp.co.zenvanex.skycompass.api.GetArchivesGalleriesResponse;
import jp.co.zenvanex.skycompass.api.GetPlaylistDetailResponse;
import jp.co.zenvanex.skycompass.api.GetPlaylistsResponse;

import app.location.ResultCallback;

// Shared consumer; kind selects how the emitted value is handed to the callback.
public final class ArchiveResultConsumer implements Consumer {
    public final int kind;
    public final ResultCallback callback;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ResultCallback callback = this.callback;
        switch (i) {
            case 0:
                // Kind 0 passes the whole galleries response, not a list pulled from it.
                callback.onSuccess((GetArchivesGalleriesResponse) ((ApiResponse) obj).getBody());
                return;
            case 1:
                callback.onSuccess(((GetArchiveStoriesResponse) ((ApiResponse) obj).getBody()).getStoryData());
                return;
            case 2:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 3:
                // The only error kind here; an instance of kind 3 belongs in an error-consumer
                // slot.
                callback.onFailure((Throwable) obj);
                return;
            case 4:
                callback.onSuccess(((GetPlaylistsResponse) ((ApiResponse) obj).getBody()).getPlayLists());
                return;
            case 5:
                callback.onSuccess(((GetPlaylistDetailResponse) ((ApiResponse) obj).getBody()).getPlayListDetail());
                return;
            case 6:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            default:
                // Kinds 2, 6 and any unlisted kind pass the EmptyResponse body unchanged.
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
        }
    }

    public ArchiveResultConsumer(int i, ResultCallback callback) {
        this.kind = i;
        this.callback = callback;
    }
}
