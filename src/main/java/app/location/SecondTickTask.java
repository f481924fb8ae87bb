/*
 * Timer task that adds one to its ElapsedTimer's elapsedSeconds each time it runs.
 */
package app.location;

import java.util.TimerTask;

public final class SecondTickTask extends TimerTask {
    public final ElapsedTimer timer;

    public SecondTickTask(ElapsedTimer elapsedTimer) {
        this.timer = elapsedTimer;
    }

    @Override
    public final void run() {
        ElapsedTimer elapsedTimer = this.timer;
        elapsedTimer.elapsedSeconds++;
    }
}
