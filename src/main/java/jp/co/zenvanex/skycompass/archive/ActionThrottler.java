/*
 * Runs a ThrottledAction on a tap only while its ActionCooldown, built with 1000, is inactive. The
 * cooldown starts before the action runs, so further taps are dropped until it expires.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.View;

public final class ActionThrottler {
    public final ThrottledAction callback;
    public final ActionCooldown timer;

    public final void tryRun() {
        ActionCooldown timer = this.timer;
        if (!timer.isActive()) {
            timer.start();
            this.callback.run();
        }
    }

    /** The click dispatchers hand the button's taps here. */
    public final void onClick(View view) {
        tryRun();
    }

    public ActionThrottler(ThrottledAction callback) {
        this.callback = callback;
        this.timer = new ActionCooldown(1000);
    }

    public interface ThrottledAction {
        void run();
    }
}
