package app.callbacks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

import app.dispatch2.CameraControlImpl;

import camera.executor.CameraExecutor;
import camera.impl.CameraControlException;
import camera.options.Camera2Options;

import tasks.ExecutorTask;

/**
 * Holds the capture request options and at most one pending completer, which is matched to capture
 * results by its hashCode.
 */
public final class Camera2CameraControl {
    public boolean active = false;
    public CallbackToFutureAdapter.Completer<Void> pendingCompleter;
    /**
     * Set when options change while the control is inactive; the update is flushed once the
     * control becomes active.
     */
    public boolean pendingUpdate = false;

    public Camera2Options.Builder optionsBuilder = new Camera2Options.Builder();
    public final PendingCaptureListener captureListener = new PendingCaptureListener(this);

    public final CameraControlImpl cameraControl;
    public final Executor executor;
    public final Object lock = new Object();

    public Camera2CameraControl(CameraControlImpl cameraControlImpl, CameraExecutor cameraExecutor) {
        this.cameraControl = cameraControlImpl;
        this.executor = cameraExecutor;
    }

    public final Camera2Options getCaptureRequestOptions() {
        synchronized (this.lock) {
            CallbackToFutureAdapter.Completer<Void> completer = this.pendingCompleter;
            if (completer != null) {
                // Tags the request with the completer's hashCode so that PendingCaptureListener
                // can match the result.
                this.optionsBuilder.options.insertOption(Camera2Options.CAPTURE_REQUEST_TAG, completer.hashCode());
            }
            return this.optionsBuilder.build();
        }
    }

    /**
     * The previous completer is failed only after the swap, so it can never match a later capture
     * result.
     */
    public final void replacePendingCompleter(CallbackToFutureAdapter.Completer<Void> completer) {
        CallbackToFutureAdapter.Completer<Void> previous;
        this.pendingUpdate = true;
        CallbackToFutureAdapter.Completer<Void> current = this.pendingCompleter;
        if (current != null) {
            previous = current;
        } else {
            previous = null;
        }
        this.pendingCompleter = completer;
        // While inactive, the update stays pending until the control is activated.
        if (this.active) {
            CameraControlImpl cameraControlImpl = this.cameraControl;
            ExecutorTask executorTask = new ExecutorTask(cameraControlImpl, 3);
            cameraControlImpl.executor.execute(executorTask);
            this.pendingUpdate = false;
        }
        if (previous != null) {
            previous.setException(new CameraControlException("Camera2CameraControl was updated with new options."));
        }
    }
}
