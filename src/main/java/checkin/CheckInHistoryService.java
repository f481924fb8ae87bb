/*
 * Abstracts fetching check-in history: the caller passes a request and a callback, and gets back a
 * Disposable to cancel the fetch.
 */
package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest;

/**
 * チェックイン履歴の取得を抽象化したインタフェース。
 */
public interface CheckInHistoryService {
    Disposable fetchHistory(
            GetCheckInHistoryRequest request,
            ResultCallback callback);
}
