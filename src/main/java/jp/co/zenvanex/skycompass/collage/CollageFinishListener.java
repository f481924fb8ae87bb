/*
 * Closes the collage activity when it is notified that a dialog was dismissed.
 */
package jp.co.zenvanex.skycompass.collage;

import app.dialog.DismissListener;

public final class CollageFinishListener implements DismissListener {
    public final CollageActivity activity;

    public CollageFinishListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.finish();
    }
}
