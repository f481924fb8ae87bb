/*
 * Handles an RxJava error in two steps: it writes the Throwable and its causes to CrashLogger
 * under a class picked by kind, then reports the same Throwable through the callback's onFailure.
 * Kind affects only the log tag; the callback always receives the unchanged error.
 */
package app.api.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.location.ResultCallback;
import repository.RefineRepository;

import jp.co.zenvanex.skycompass.CrashLogger;

// Logs the error under the owning service's class, then reports it to the callback.
public final class FailureReporter implements Consumer {
    /**
     * Kept by the constructor but never read by accept.
     */
    public final Object owner;
    public final ResultCallback callback;
    /**
     * Selects only the log tag: 0 ArchiveRepository, 1 RefineRepository, 2
     * SummonArchiveServiceImpl, others FavoriteMarkService.
     */
    public final int kind;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ResultCallback callback = this.callback;
        switch (i) {
            case 0:
                // The emitted value must be a Throwable; otherwise the cast fails before anything
                // is logged.
                Throwable th = (Throwable) obj;
                CrashLogger.logWithCauses(ArchiveRepository.class, th);
                callback.onFailure(th);
                return;
            case 1:
                Throwable th2 = (Throwable) obj;
                CrashLogger.logWithCauses(RefineRepository.class, th2);
                callback.onFailure(th2);
                return;
            case 2:
                Throwable th3 = (Throwable) obj;
                CrashLogger.logWithCauses(SummonArchiveServiceImpl.class, th3);
                callback.onFailure(th3);
                return;
            default:
                Throwable th4 = (Throwable) obj;
                CrashLogger.logWithCauses(FavoriteMarkService.class, th4);
                callback.onFailure(th4);
                return;
        }
    }

    /**
     * ArchiveRepository.updateFavorite builds this with itself and kind 0.
     */
    public FailureReporter(Object obj, ResultCallback callback, int i) {
        this.kind = i;
        this.owner = obj;
        this.callback = callback;
    }
}
