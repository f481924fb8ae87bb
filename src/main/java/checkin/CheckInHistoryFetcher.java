/*
 * Implements CheckInHistoryService by wrapping the request in a DispatchCallback, sending it
 * through Api.call and subscribing two consumers. Both consumers report to the caller's callback,
 * one on success and one on error.
 */
package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import app.api.callbacks.ApiSuccessConsumer;
import app.api.callbacks.ErrorReporter;
import app.callbacks.DispatchCallback;
import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest;

/**
 * チェックイン履歴を取得する既定の実装。
 */
public final class CheckInHistoryFetcher implements CheckInHistoryService {

    @Override
    public final Disposable fetchHistory(
            GetCheckInHistoryRequest request,
            ResultCallback callback) {
        // The caller owns the returned Disposable and cancels the request with it. The error
        // consumer also gets this fetcher instance.
        return Api.call(new DispatchCallback(request, 20))
            .subscribe(
                new ApiSuccessConsumer(4, callback),
                new ErrorReporter(this, callback, 4)
            );
    }
}
