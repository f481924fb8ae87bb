/*
 * Holds Camera2 capture-request options together with at most one pending completer, and tags the
 * built options with that completer's hashCode so that PendingCaptureListener can complete it when
 * a matching capture result arrives. replacePendingCompleter installs a new completer and asks the
 * camera control to rebuild its session config if the control is active; if not, it leaves
 * pendingUpdate set. It then fails the completer it displaced. DispatchRunnable flips active and
 * flushes a deferred update, and the lock is taken only in getCaptureRequestOptions.
 */
package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.CameraControl;

public final class Camera2CameraControl {
    public boolean active = false;
    public CallbackToFutureAdapter.Completer<Void> pendingCompleter;
    public boolean pendingUpdate = false;

    /**
     * The builder is mutated in place, so each call to getCaptureRequestOptions builds from all
     * options written so far.
     */
    public Camera2ImplConfig.Builder optionsBuilder = new Camera2ImplConfig.Builder();
    public final PendingCaptureListener captureListener = new PendingCaptureListener(this);

    public final Camera2CameraControlImpl cameraControl;
    public final Executor executor;
    public final Object lock = new Object();

    public Camera2CameraControl(Camera2CameraControlImpl cameraControlImpl, Executor cameraExecutor) {
        this.cameraControl = cameraControlImpl;
        this.executor = cameraExecutor;
    }

    public final Camera2ImplConfig getCaptureRequestOptions() {
        synchronized (this.lock) {
            CallbackToFutureAdapter.Completer<Void> completer = this.pendingCompleter;
            if (completer != null) {
                // The tag value is the completer's hashCode, the same number
                // PendingCaptureListener compares against the result's tag.
                this.optionsBuilder.getMutableConfig().insertOption(Camera2ImplConfig.CAPTURE_REQUEST_TAG_OPTION, completer.hashCode());
            }
            return this.optionsBuilder.build();
        }
    }

    public final void replacePendingCompleter(CallbackToFutureAdapter.Completer<Void> completer) {
        CallbackToFutureAdapter.Completer<Void> previous;
        // The flag is set on every call and cleared only when the update is pushed immediately, so
        // an inactive control remembers that an update is owed.
        this.pendingUpdate = true;
        CallbackToFutureAdapter.Completer<Void> current = this.pendingCompleter;
        if (current != null) {
            previous = current;
        } else {
            previous = null;
        }
        this.pendingCompleter = completer;
        if (this.active) {
            this.cameraControl.updateSessionConfig();
            this.pendingUpdate = false;
        }
        // The displaced completer is failed only after the new one is installed, so its future
        // ends with OperationCanceledException while the new request proceeds.
        if (previous != null) {
            previous.setException(new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options."));
        }
    }
}
