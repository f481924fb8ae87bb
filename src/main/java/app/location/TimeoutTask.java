package app.location;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    public static final int INITIAL_ELAPSED = 0;
    public long elapsedMillis;
    public final LocationRequester tracker;

    public TimeoutTask(LocationRequester locationRequester) {
        this.tracker = locationRequester;
    }

    @Override
    public final void run() {
        if (this.elapsedMillis >= 25000) {
            this.tracker.stopUpdates();
            // Listeners hear the timeout on the main thread, as every other error.
            this.tracker.postState(LocationException.ErrorType.TIMEOUT);
        }
        this.elapsedMillis += 1000;
    }
}
