/*
 * One RxJava consumer class with two behaviors for AlraVioSelectCharaActivity, chosen by type.
 * Type 0 shows the error with a retry that fetches poses again. Any other type clears the
 * activity's errorShown flag and ignores the value it receives.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import app.error.dialog.ErrorHandler;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity;

public final class CharaActivityErrorConsumer implements Consumer {
    public final int type;
    public final AlraVioSelectCharaActivity activity;

    public CharaActivityErrorConsumer(AlraVioSelectCharaActivity alraVioSelectCharaActivity, int i) {
        this.type = i;
        this.activity = alraVioSelectCharaActivity;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            // The retry is a CharaActivityRunnable of type 1, which resubscribes to fetchPoses.
            case 0:
                AlraVioSelectCharaActivity alraVioSelectCharaActivity = this.activity;
                Throwable th = (Throwable) obj;
                int[] iArr = AlraVioSelectCharaActivity.sortLabelIds;
                alraVioSelectCharaActivity.getClass();
                ErrorHandler.showErrorOrFallback(alraVioSelectCharaActivity, th, new CharaActivityRunnable(alraVioSelectCharaActivity, 1));
                break;
            default:
                // Lets a later error be reported again.
                this.activity.getErrorShown().set(false);
                break;
        }
    }
}
