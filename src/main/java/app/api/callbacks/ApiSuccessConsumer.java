/*
 * Hands one RxJava emission to a ResultCallback, with kind choosing how. Most kinds cast the value
 * to ApiResponse and pass its body, or a value taken from it, to onSuccess. Kinds 5 and 8 pass the
 * emitted object itself, and kind 1 treats it as a Throwable for onFailure, so an instance of kind
 * 1 belongs in an error slot.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetAlbumsResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveCharacterResponse;
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryResponse;

import favorite.Favorites;

import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn;

// Shared consumer; kind selects how the emitted value is handed to the callback.
public final class ApiSuccessConsumer implements Consumer {
    public final int kind;
    public final ResultCallback callback;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ResultCallback callback = this.callback;
        switch (i) {
            case 0:
                callback.onSuccess(((GetArchiveCharacterResponse) ((ApiResponse) obj).getBody()).getCharacterThumbs());
                return;
            // Reports the error without logging it; ArchiveRepository uses this as the error
            // consumer of fetchCharacterDetail.
            case 1:
                callback.onFailure((Throwable) obj);
                return;
            case 2:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 3:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 4:
                callback.onSuccess(((GetCheckInHistoryResponse) ((ApiResponse) obj).getBody()).getCheckIns());
                return;
            // Here the emission is the PosterCheckIn itself, not an ApiResponse wrapper.
            case 5:
                callback.onSuccess((PosterCheckIn) obj);
                return;
            case 6:
                callback.onSuccess(((GetAlbumsResponse) ((ApiResponse) obj).getBody()).getAlbumGroups());
                return;
            case 7:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 8:
                // Likewise a bare Favorites object, not an ApiResponse.
                callback.onSuccess((Favorites) obj);
                return;
            case 9:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            default:
                // Kinds 2, 3, 7, 9 and any unlisted kind all pass the EmptyResponse body
                // unchanged.
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
        }
    }

    public ApiSuccessConsumer(int i, ResultCallback callback) {
        this.kind = i;
        this.callback = callback;
    }
}
