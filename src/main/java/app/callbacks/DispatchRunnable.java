/*
 * Runs one of three actions chosen by mode, each receiving the stored boolean. Mode 0 sets a
 * Camera2CameraControl's active flag, mode 1 calls FirebaseInstallations.c, and any other mode
 * calls AmbientLightManager.a.
 */
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.zxing.client.android.AmbientLightManager;

import camera.impl.CameraControlException;

public final class DispatchRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final boolean value;

    public DispatchRunnable(int mode, Object target, boolean value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean value = this.value;
        Object obj = this.target;
        switch (mode) {
            case 0:
                // Updates the active state of the camera control
                Camera2CameraControl camera2CameraControl = (Camera2CameraControl) obj;
                // If the flag already equals value, nothing happens, so repeated dispatches of the
                // same state are harmless.
                if (camera2CameraControl.active != value) {
                    camera2CameraControl.active = value;
                    // Going inactive fails any pending completer with CameraControlException and
                    // clears it, so a later capture result cannot complete it.
                    if (!value) {
                        CallbackToFutureAdapter.Completer<Void> completer = camera2CameraControl.pendingCompleter;
                        if (completer != null) {
                            completer.setException(new CameraControlException("The camera control has became inactive."));
                            camera2CameraControl.pendingCompleter = null;
                            return;
                        }
                        return;
                    } else if (camera2CameraControl.pendingUpdate) {
                        camera2CameraControl.cameraControl.updateSessionConfig();
                        camera2CameraControl.pendingUpdate = false;
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                FirebaseInstallations.c((FirebaseInstallations) obj, value);
                return;
            default:
                AmbientLightManager.a((AmbientLightManager) obj, value);
                return;
        }
    }
}
