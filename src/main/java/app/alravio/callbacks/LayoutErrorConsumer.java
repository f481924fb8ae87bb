/*
 * RxJava error handler for AlraVioSelectLayoutActivity that reports API errors through
 * ErrorHandler.showApiError.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.error.dialog.ErrorHandler;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity;

public final class LayoutErrorConsumer<T> implements Consumer {
    public final AlraVioSelectLayoutActivity activity;

    public LayoutErrorConsumer(AlraVioSelectLayoutActivity alraVioSelectLayoutActivity) {
        this.activity = alraVioSelectLayoutActivity;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        AlraVioSelectLayoutActivity alraVioSelectLayoutActivity = this.activity;
        Throwable th = (Throwable) obj;
        // Only ApiException gets a message; any other throwable is consumed with no visible
        // effect.
        if (th instanceof ApiException) {
            ErrorHandler.showApiError(alraVioSelectLayoutActivity, (ApiException) th);
        }
    }
}
