/*
 * Runs a deferred refresh, clearing the controller's resetPending flag before refresh() is called.
 */
package ui.fragment;

public final class PendingResetTask implements Runnable {
    public final PagerController controller;

    public PendingResetTask(PagerController pagerController) {
        this.controller = pagerController;
    }

    @Override
    public final void run() {
        this.controller.resetPending = false;
        this.controller.refresh();
    }
}
