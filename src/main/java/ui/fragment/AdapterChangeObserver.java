/*
 * Turns any adapter data-change notice into a forced controller update, update(true); the other
 * observer callbacks keep the base class behavior.
 */
package ui.fragment;

public final class AdapterChangeObserver extends PagerController.DataObserver {
    public final PagerController.Updater controller;

    public AdapterChangeObserver(PagerController.Updater updater) {
        super(0);
        this.controller = updater;
    }

    @Override
    public final void onChanged() {
        this.controller.update(true);
    }
}
