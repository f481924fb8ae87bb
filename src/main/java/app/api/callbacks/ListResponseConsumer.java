/*
 * Hands one successful RxJava emission, an ApiResponse, to a ResultCallback, with kind choosing
 * what part of its body is passed. Kinds 0, 3 and any unlisted kind pass the EmptyResponse body, 1
 * the refines and 2 the summon thumbnails. Kind 4 resets each favourite track's playback flags and
 * marks it a favorite before handing over a new list.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import app.location.ResultCallback;

import track.Track;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveRefinesResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveSummonResponse;
import jp.co.zenvanex.skycompass.api.GetFavoriteTracksResponse;

// Shared consumer; kind selects which part of the response body reaches the callback.
public final class ListResponseConsumer implements Consumer {
    public final int kind;
    public final ResultCallback callback;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ResultCallback callback = this.callback;
        switch (i) {
            case 0:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 1:
                callback.onSuccess(((GetArchiveRefinesResponse) ((ApiResponse) obj).getBody()).getRefines());
                return;
            case 2:
                callback.onSuccess(((GetArchiveSummonResponse) ((ApiResponse) obj).getBody()).getSummonThumbs());
                return;
            case 3:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 4:
                // The tracks are changed in place, so the objects in the response body are the
                // same ones placed in the new list; only the list itself is fresh.
                GetFavoriteTracksResponse getFavoriteTracksResponse = (GetFavoriteTracksResponse) ((ApiResponse) obj).getBody();
                ArrayList arrayList = new ArrayList<>();
                // getTracks() is called on every pass; an empty track list gives onSuccess an
                // empty ArrayList.
                for (int index = 0; index < getFavoriteTracksResponse.getTracks().size(); index++) {
                    Track track = getFavoriteTracksResponse.getTracks().get(index);
                    // Clears the highlight and play state, sets source type 3 (favourites), and
                    // marks the track as a favorite in place.
                    track.isHighlighted = false;
                    track.sourceType = 3;
                    track.playing = false;
                    track.setFavorite(true);
                    arrayList.add(track);
                }
                // Called only after every track is updated, so the callback never sees a partly
                // prepared list.
                callback.onSuccess(arrayList);
                return;
            default:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
        }
    }

    public ListResponseConsumer(int i, ResultCallback callback) {
        this.kind = i;
        this.callback = callback;
    }
}
