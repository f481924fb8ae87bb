/*
 * Hands one successful RxJava emission to a ResultCallback; each kind casts it to ApiResponse and
 * picks what to pass from its body. Kinds 0, 1, 2, 4 and 6 pass a value taken from the typed body,
 * kind 3 passes the festival talk spot response whole, and kinds 7, 8 and any unlisted kind pass
 * the EmptyResponse body. Kind 5 first marks every album a favorite and enables editing. No kind
 * calls onFailure, so an instance belongs only in a success slot.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import app.location.ResultCallback;

import album.model.Album;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveCharacterDetailResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveSummonDetailResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveWorldsResponse;
import jp.co.zenvanex.skycompass.api.GetFavoriteAlbumsResponse;
import jp.co.zenvanex.skycompass.api.GetFestivalTalkSpotResponse;
import jp.co.zenvanex.skycompass.api.GetPlaylistJacketsResponse;
import jp.co.zenvanex.skycompass.api.GetSingleAlbumResponse;

// Shared consumer; kind selects which part of the response body reaches the callback.
public final class ResponseConsumer implements Consumer {
    public final int kind;
    public final ResultCallback callback;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ResultCallback callback = this.callback;
        switch (i) {
            case 0:
                // ArchiveRepository.fetchCharacterDetail uses this kind for its character detail.
                callback.onSuccess(((GetArchiveCharacterDetailResponse) ((ApiResponse) obj).getBody()).getCharacterDetail());
                return;
            case 1:
                callback.onSuccess(((GetArchiveSummonDetailResponse) ((ApiResponse) obj).getBody()).getSummonDetail());
                return;
            case 2:
                callback.onSuccess(((GetArchiveWorldsResponse) ((ApiResponse) obj).getBody()).getWorldData());
                return;
            case 3:
                callback.onSuccess((GetFestivalTalkSpotResponse) ((ApiResponse) obj).getBody());
                return;
            case 4:
                callback.onSuccess(((GetPlaylistJacketsResponse) ((ApiResponse) obj).getBody()).getPlaylistJackets());
                return;
            case 5:
                // Albums are changed in place and the same objects go into a new list; an empty
                // album list gives onSuccess an empty ArrayList.
                GetFavoriteAlbumsResponse getFavoriteAlbumsResponse = (GetFavoriteAlbumsResponse) ((ApiResponse) obj).getBody();
                ArrayList arrayList = new ArrayList<>();
                for (Album album : getFavoriteAlbumsResponse.getAlbums()) {
                    album.setFavorite(true);
                    album.enableEditing();
                    arrayList.add(album);
                }
                // Runs after the loop, so every album handed over is already marked favorite and
                // editable.
                callback.onSuccess(arrayList);
                return;
            case 6:
                callback.onSuccess(((GetSingleAlbumResponse) ((ApiResponse) obj).getBody()).getAlbumDetail());
                return;
            case 7:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            case 8:
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
            default:
                // Any kind above 8, or negative, also lands here.
                callback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                return;
        }
    }

    public ResponseConsumer(int i, ResultCallback callback) {
        this.kind = i;
        this.callback = callback;
    }
}
