/*
 * A Runnable that restarts the background list load on AlraVioSelectBgActivity with a stored flag.
 */
package app.alravio.callbacks;

import jp.co.zenvanex.skycompass.alravio.AlraVioSelectBgActivity;

public final class BackgroundItemAdder implements Runnable {
    public final AlraVioSelectBgActivity activity;
    public final boolean flag;

    public BackgroundItemAdder(AlraVioSelectBgActivity alraVioSelectBgActivity, boolean z) {
        this.activity = alraVioSelectBgActivity;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlraVioSelectBgActivity alraVioSelectBgActivity = this.activity;
        // The subscription is added to the activity's disposables so that it is disposed along
        // with the activity's others.
        alraVioSelectBgActivity.getDisposables().add(alraVioSelectBgActivity.loadBackgrounds(this.flag));
    }
}
