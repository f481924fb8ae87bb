/*
 * Posts runnables to the main thread, or holds the most recent one while paused.
 */
package app.alravio.callbacks;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public Object handler = new Handler(Looper.getMainLooper());
    public Object pending = null;
    public boolean paused = false;

    public final void post2(Runnable runnable) {
        // Removing first means a runnable already queued runs once, not twice.
        if (!this.paused) {
            ((Handler) this.handler).removeCallbacks(runnable);
            ((Handler) this.handler).post(runnable);
        } else {
            // While paused only the latest runnable is kept.
            this.pending = runnable;
        }
    }
}
