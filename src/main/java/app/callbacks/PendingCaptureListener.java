/*
 * Capture-result listener that completes Camera2CameraControl's pending completer once a result
 * arrives whose request tag identifies it. It reads the Integer under "Camera2CameraControl" from
 * the request's TagBundle and compares it with the completer's hashCode.
 */
package app.callbacks;

import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.impl.TagBundle;

public final class PendingCaptureListener implements Camera2CameraControlImpl.CaptureResultListener {

    public final Camera2CameraControl control;

    public PendingCaptureListener(Camera2CameraControl camera2CameraControl) {
        this.control = camera2CameraControl;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        CallbackToFutureAdapter.Completer<Void> completer;
        Camera2CameraControl camera2CameraControl = this.control;
        if (camera2CameraControl.pendingCompleter != null) {
            Object tag = totalCaptureResult.getRequest().getTag();
            Integer num = null;
            // A tag that is not a TagBundle, or a missing entry, leaves num null, and then the
            // result is ignored.
            if (tag instanceof TagBundle) {
                num = (Integer) ((TagBundle) tag).getTag("Camera2CameraControl");
            }
            // Completes the pending request only when the result carries its tag
            if (num == null || !num.equals(camera2CameraControl.pendingCompleter.hashCode())) {
                completer = null;
            } else {
                CallbackToFutureAdapter.Completer<Void> matched = camera2CameraControl.pendingCompleter;
                // The field is cleared before the future is completed, so later results carrying
                // the same tag find no completer.
                camera2CameraControl.pendingCompleter = null;
                completer = matched;
            }
        } else {
            completer = null;
        }
        if (completer != null) {
            // Completion happens outside the matching branch, and only when a match was found.
            completer.set(null);
        }
        return false;
    }
}
