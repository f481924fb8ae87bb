/*
 * Fetches an event's poster check-in through an Observable that runs the PosterCheckInApi source
 * on a new thread and delivers results on the Android main thread. Errors are logged and then
 * passed on to the callback. It also computes a capped progress value and declares the Throwable
 * types that describe failed check-ins.
 */
package checkin;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.api.callbacks.ApiSuccessConsumer;
import app.api.callbacks.ArchiveResultConsumer;
import app.location.ResultCallback;
import app.poster.PosterCheckInApi;

import logging.ErrorLogger;

import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn;

public final class EventCheckInSource implements EventCheckInRepository {

    /**
     * The body is empty because this class holds no fields, so it has nothing to clear.
     */
    @Override
    public final void clearCache() {
    }

    @Override
    public final Disposable fetchEvent(String eventId,
                                       ResultCallback<PosterCheckIn> callback) {
        // The source runs on a fresh thread and results switch to the main thread. doOnError logs
        // each error before the ArchiveResultConsumer receives it.
        return Observable.create(new PosterCheckInApi.CheckInSource(eventId))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(new ErrorLogger())
            .subscribe(new ApiSuccessConsumer(5, callback), new ArchiveResultConsumer(3, callback));
    }

    /**
     * For completed up to 0.9 the divisor is 1. For example, total 0.05 and completed 0 gives 100
     * - 50 = 50. Above 0.9 the divisor shrinks, which magnifies the gap. There is no lower bound,
     * so the result can be negative, and the cast truncates toward zero.
     */
    @Override
    public final int computeProgress(float total, float completed) {
        // 結果は 100 を上限とする
        return (int) Math.min(100.0F,
                100.0F - (total - completed) * 1000.0F / Math.min((100.0F - completed * 100.0F) / 10.0F, 1.0F));
    }

    /**
     * The server's reason for a failed check-in is the message (none for UnknownError).
     */
    public static final class UnknownError extends Throwable {
    }

    /**
     * Each of these Throwable subclasses carries only a message string and adds no fields or
     * behaviour.
     */
    public static final class EmptyResultError extends Throwable {
        public EmptyResultError(String message) {
            super(message);
        }
    }

    public static final class NetworkError extends Throwable {
        public NetworkError(String message) {
            super(message);
        }
    }

    public static final class ServerError extends Throwable {
        public ServerError(String message) {
            super(message);
        }
    }

    public static final class AuthError extends Throwable {
        public AuthError(String message) {
            super(message);
        }
    }

    public static final class TimeoutError extends Throwable {
        public TimeoutError(String message) {
            super(message);
        }
    }
}
