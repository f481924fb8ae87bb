/*
 * When the dialog is dismissed, writes CAPTURED straight into the view model's capture state
 * holder instead of going through setCaptureState.
 */
package jp.co.zenvanex.skycompass.collage;

import app.dialog.DismissListener;

public final class CollageResetListener implements DismissListener {
    public final CollageActivity activity;

    public CollageResetListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.getViewModel().getCaptureState().setValue(CollageViewModel.CaptureState.CAPTURED);
    }
}
