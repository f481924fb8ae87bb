/*
 * Dismiss callback that ends the CollaborationCheckInCameraActivity given at construction. It
 * calls finish() each time onDismiss fires, so dismissing also closes that activity.
 */
package checkin2;

import app.dialog.DismissListener;

import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity;

public final class DismissFinishListener implements DismissListener {

    public final CollaborationCheckInCameraActivity activity;

    public DismissFinishListener(CollaborationCheckInCameraActivity collaborationCheckInCameraActivity) {
        this.activity = collaborationCheckInCameraActivity;
    }

    @Override
    public final void onDismiss() {
        this.activity.finish();
    }
}
