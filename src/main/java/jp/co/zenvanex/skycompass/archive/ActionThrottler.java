package jp.co.zenvanex.skycompass.archive;

public final class ActionThrottler {
    public final ThrottledAction callback;
    public final ActionCooldown timer;

    /**
     * The callback runs only while no cooldown is active, and other calls are dropped, not queued.
     * The cooldown starts before the callback, so a call made from inside it is dropped too.
     */
    public final void tryRun() {
        ActionCooldown timer = this.timer;
        if (!timer.isActive()) {
            timer.start();
            this.callback.run();
        }
    }

    public ActionThrottler(ThrottledAction callback) {
        this.callback = callback;
        this.timer = new ActionCooldown(1000);
    }

    public interface ThrottledAction {
        void run();
    }
}
