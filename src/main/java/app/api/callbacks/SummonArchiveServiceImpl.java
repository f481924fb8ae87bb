/*
 * Summon archive service; each method builds a request object, runs it through Api.call, and
 * subscribes one consumer for success and one for errors, returning the Disposable for
 * cancellation.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveSummonDetailResponse;
import jp.co.zenvanex.skycompass.archive.ArchiveDetailResponseDeserializer;

import app.archive.ArchiveSummonHandler;
import app.location.ResultCallback;

public final class SummonArchiveServiceImpl implements SummonArchiveApi {

    @Override
    public final Disposable fetchSummonDetail(String id, ResultCallback callback) {
        // Detail responses are parsed by ArchiveDetailResponseDeserializer into
        // GetArchiveSummonDetailResponse; errors go to type 1 of ArchiveResultConsumer2, which
        // logs under this class and calls onFailure.
        return Api.call(new ApiCall(id, 1),
                GetArchiveSummonDetailResponse.class,
                new ArchiveDetailResponseDeserializer())
                .subscribe(
                        new ResponseConsumer(1, callback),
                        new ArchiveResultConsumer2(1, this, callback));
    }

    @Override
    public final Disposable fetchSummonList(HashMap params, int page, ResultCallback callback) {
        // ArchiveSummonHandler carries the filter map and page number into the list request.
        return Api.call(new ArchiveSummonHandler(params, page))
                .subscribe(
                        new ListResponseConsumer(2, callback),
                        new FailureReporter(this, callback, 2));
    }

    @Override
    public final Disposable updateFavorite(ResultCallback<EmptyResponse> callback, String returnUrl, boolean isFavorite) {
        // Unlike the gallery and world services, the id stays a string, so nothing is parsed and
        // no NumberFormatException can arise here.
        return Api.call(new FavoriteArchiveCaller(returnUrl, isFavorite))
                .subscribe(
                        new ArchiveResultConsumer(2, callback),
                        new AlbumFavoriteConsumer(2, this, callback));
    }
}
