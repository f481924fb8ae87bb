/*
 * Ties a pending reset task to a lifecycle. On ON_DESTROY it removes the task from the handler, so
 * the task cannot run after destruction, and then unregisters itself; every other event is
 * ignored.
 */
package ui.fragment;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class DestroyCallbackObserver implements LifecycleEventObserver {
    public final Handler handler;
    public final Runnable resetRunnable;

    public DestroyCallbackObserver(Handler handler, PendingResetTask pendingResetTask) {
        this.handler = handler;
        this.resetRunnable = pendingResetTask;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.handler.removeCallbacks(this.resetRunnable);
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }
}
