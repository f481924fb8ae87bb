/*
 * Counts whole seconds since the last restart, with SecondTickTask doing the counting on a Timer
 * thread.
 */
package app.location;

import java.util.Timer;

public final class ElapsedTimer {
    public long elapsedSeconds = 0L;
    public Timer timer = null;

    public final void restart() {
        this.elapsedSeconds = 0L;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        // Delay 0 makes the first tick run at once, so elapsedSeconds reads 1 almost immediately
        // after restart.
        this.timer.schedule(new SecondTickTask(this), 0L, 1000L);
    }
}
