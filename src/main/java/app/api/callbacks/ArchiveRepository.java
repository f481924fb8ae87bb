/*
 * Implements CharacterArchiveApi by pairing an Api.Caller with a success consumer and an error
 * consumer, subscribing, and returning the Disposable so the caller can cancel the request. Each
 * kind number passed here must match the intended case in the consumer classes.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import app.location.ResultCallback;

import app.tasks.AttractionLabelLayout;


import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetArchiveCharacterDetailResponse;
import jp.co.zenvanex.skycompass.archive.ArchiveDetailResponseDeserializer;

public final class ArchiveRepository implements CharacterArchiveApi {

    @Override
    public final Disposable fetchCharacterDetail(String str, ResultCallback callback) {
        // Errors go through ApiSuccessConsumer kind 1, which calls onFailure without the
        // CrashLogger entry the other two methods make.
        return Api.call(new ApiCall(str, 0), GetArchiveCharacterDetailResponse.class, new ArchiveDetailResponseDeserializer()).subscribe(new ResponseConsumer(0, callback), new ApiSuccessConsumer(1, callback));
    }

    @Override
    public final Disposable fetchCharacterList(HashMap map, int i, ResultCallback callback) {
        // MapRequestCaller kind 5 selects getArchiveCharacterLists, with i as the page and map as
        // filters.
        return Api.call(new MapRequestCaller(i, 5, map)).subscribe(new ApiSuccessConsumer(0, callback), new ErrorReporter(this, callback, 0));
    }

    @Override
    public final Disposable updateFavorite(ResultCallback<EmptyResponse> callback, String str, boolean z) {
        return Api.call(new AttractionLabelLayout(str, z)).subscribe(new ListResponseConsumer(0, callback), new FailureReporter(this, callback, 0));
    }
}
