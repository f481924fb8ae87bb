/*
 * Timer task that adds 1000 to elapsedMillis per run and, once it reaches 25000, stops the
 * requester's updates and posts an ActivityRetryTask with code 19 to the requester's main looper.
 */
package app.location;

import android.os.Handler;

import retry.ActivityRetryTask;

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
        // Counting starts at 0, so the check first passes on the 26th run.
        if (this.elapsedMillis >= 25000) {
            this.tracker.stopUpdates();
            new Handler(this.tracker.getContext().getMainLooper()).post(new ActivityRetryTask(this.tracker, 19));
        }
        this.elapsedMillis += 1000;
    }
}
