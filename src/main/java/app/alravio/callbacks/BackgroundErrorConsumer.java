/*
 * RxJava error handler for AlraVioSelectBgActivity. It shows the error through ErrorHandler, with
 * a SubscribeRunnable as the fallback action, built with the same flag.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.error.dialog.ErrorHandler;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectBgActivity;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectBgActivity.SubscribeRunnable;

public final class BackgroundErrorConsumer implements Consumer {
    public final AlraVioSelectBgActivity activity;
    public final boolean flag;

    public BackgroundErrorConsumer(AlraVioSelectBgActivity alraVioSelectBgActivity, boolean z) {
        this.activity = alraVioSelectBgActivity;
        this.flag = z;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        AlraVioSelectBgActivity alraVioSelectBgActivity = this.activity;
        boolean z = this.flag;
        Throwable th = (Throwable) obj;
        alraVioSelectBgActivity.getClass();
        // The flag from the constructor is reused so that the fallback repeats the request with
        // the same setting.
        ErrorHandler.showErrorOrFallback(alraVioSelectBgActivity, th, new SubscribeRunnable(alraVioSelectBgActivity, z));
    }
}
