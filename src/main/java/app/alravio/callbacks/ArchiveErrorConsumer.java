/*
 * RxJava error handler for AlraVioSelectCharaActivity. It shows the error, or runs a fallback,
 * through ErrorHandler, and passes a DeferredCallRunnable that carries the same two flags.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.error.dialog.ErrorHandler;
import jp.co.zenvanex.skycompass.archive.DeferredCallRunnable;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity;

public final class ArchiveErrorConsumer implements Consumer {
    public final AlraVioSelectCharaActivity activity;
    /**
     * Passed through unchanged to the DeferredCallRunnable built on error.
     */
    public final boolean first;
    public final boolean second;

    public ArchiveErrorConsumer(AlraVioSelectCharaActivity alraVioSelectCharaActivity, boolean isSync, boolean isSimple) {
        this.activity = alraVioSelectCharaActivity;
        this.first = isSync;
        this.second = isSimple;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        AlraVioSelectCharaActivity alraVioSelectCharaActivity = this.activity;
        boolean isSync = this.first;
        boolean isSimple = this.second;
        // Only Throwables reach this consumer; any other type fails the cast.
        Throwable th = (Throwable) obj;
        int[] iArr = AlraVioSelectCharaActivity.sortLabelIds;
        alraVioSelectCharaActivity.getClass();
        // Both flags given to the constructor are forwarded, so the runnable repeats the call that
        // failed.
        ErrorHandler.showErrorOrFallback(alraVioSelectCharaActivity, th, new DeferredCallRunnable(alraVioSelectCharaActivity, isSync, isSimple, 1));
    }
}
