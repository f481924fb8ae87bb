/*
 * Abstracts three operations: fetching one event's poster check-in, clearing a cache, and turning
 * total and completed values into integer progress.
 */
package checkin;

import io.reactivex.rxjava3.disposables.Disposable;

import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn;

/**
 * イベントチェックインの取得処理を抽象化したリポジトリ。
 */
public interface EventCheckInRepository {

    Disposable fetchEvent(String eventId, ResultCallback<PosterCheckIn> callback);

    void clearCache();

    int computeProgress(float total, float completed);
}
