/*
 * Long-click handler that moves the host PlayerFragment from tracking to seeking and consumes the
 * event by returning true.
 */
package app.player;

import android.view.View;

public final class LongPressEndListener implements View.OnLongClickListener {
    public final PlayerFragment host;

    public LongPressEndListener(final PlayerFragment host) {
        this.host = host;
    }

    public boolean onLongClick(View view) {
        this.host.isTracking = false;
        this.host.isSeeking = true;

        return true;
    }
}
