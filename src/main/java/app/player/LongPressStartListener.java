/*
 * Long-click handler that sets the host's isTracking flag only while isSeeking is false, and
 * always consumes the event.
 */
package app.player;

import android.view.View;

public final class LongPressStartListener implements View.OnLongClickListener {
    public final PlayerFragment host;

    public LongPressStartListener(final PlayerFragment host) {
        this.host = host;
    }

    public boolean onLongClick(View view) {
        if (!this.host.isSeeking) {
            this.host.isTracking = true;
        }

        return true;
    }
}
