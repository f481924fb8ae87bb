/*
 * Handles an RxJava error by logging the Throwable with its causes under a service class chosen by
 * kind, then passing the same Throwable to the callback's onFailure. Kinds 0 to 5 map to
 * ArchiveRepository, ArchiveGalleryServiceImpl, FavoriteRequestService, FavoriteMarkService,
 * CheckInHistoryFetcher and SchedulePrivateApiImpl; every other kind falls to
 * ShareScheduleApiImpl.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.location.ResultCallback;

import checkin.CheckInHistoryFetcher;

import jp.co.zenvanex.skycompass.CrashLogger;

import app.schedule.SchedulePrivateApiImpl;
import app.schedule.ShareScheduleApiImpl;

// Logs the error under the owning service's class, then reports it to the callback.
public final class ErrorReporter implements Consumer {
    /**
     * Stored by the constructor but not read by accept.
     */
    public final Object owner;
    public final ResultCallback callback;
    public final int kind;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ResultCallback callback = this.callback;
        switch (i) {
            case 0:
                Throwable th = (Throwable) obj;
                // Logging comes first, so the error is recorded even when onFailure throws.
                CrashLogger.logWithCauses(ArchiveRepository.class, th);
                callback.onFailure(th);
                return;
            case 1:
                Throwable th2 = (Throwable) obj;
                CrashLogger.logWithCauses(ArchiveGalleryServiceImpl.class, th2);
                callback.onFailure(th2);
                return;
            case 2:
                Throwable th3 = (Throwable) obj;
                CrashLogger.logWithCauses(FavoriteRequestService.class, th3);
                callback.onFailure(th3);
                return;
            case 3:
                Throwable th4 = (Throwable) obj;
                CrashLogger.logWithCauses(FavoriteMarkService.class, th4);
                callback.onFailure(th4);
                return;
            case 4:
                Throwable th5 = (Throwable) obj;
                CrashLogger.logWithCauses(CheckInHistoryFetcher.class, th5);
                callback.onFailure(th5);
                return;
            case 5:
                Throwable th6 = (Throwable) obj;
                CrashLogger.logWithCauses(SchedulePrivateApiImpl.class, th6);
                callback.onFailure(th6);
                return;
            default:
                // Negative and out-of-range kinds land here too, so a mistyped kind is logged
                // under the wrong class rather than failing.
                Throwable th7 = (Throwable) obj;
                CrashLogger.logWithCauses(ShareScheduleApiImpl.class, th7);
                callback.onFailure(th7);
                return;
        }
    }

    /**
     * Argument order is owner, callback, kind; ArchiveRepository passes itself and kind 0.
     */
    public ErrorReporter(Object obj, ResultCallback callback, int i) {
        this.kind = i;
        this.owner = obj;
        this.callback = callback;
    }
}
