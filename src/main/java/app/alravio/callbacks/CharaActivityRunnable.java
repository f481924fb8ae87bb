/*
 * Runnable for AlraVioSelectCharaActivity with two actions chosen by type: type 0 ends debouncing,
 * and any other type starts fetchPoses again.
 */
package app.alravio.callbacks;

import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity;

public final class CharaActivityRunnable implements Runnable {
    public final int type;
    public final AlraVioSelectCharaActivity activity;

    public CharaActivityRunnable(AlraVioSelectCharaActivity alraVioSelectCharaActivity, int i) {
        this.type = i;
        this.activity = alraVioSelectCharaActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.setDebouncing(false);
                break;
            default:
                // Added to the activity's disposables so that the new fetch is disposed with them.
                this.activity.getDisposables().add(this.activity.fetchPoses());
                break;
        }
    }
}
