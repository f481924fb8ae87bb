/*
 * Asks the controller for a non-forced update, update(false), on every lifecycle event, with no
 * filtering by event type.
 */
package ui.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleRefreshObserver implements LifecycleEventObserver {
    public final PagerController.Updater controller;

    public LifecycleRefreshObserver(PagerController.Updater updater) {
        this.controller = updater;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        this.controller.update(false);
    }
}
