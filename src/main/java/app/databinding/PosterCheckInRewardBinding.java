/*
 * Holds the dialog's root and three views. The constructor stores each argument once, and getRoot
 * returns the RelativeLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_poster_check_in_reward: its OK button and the event and area names.
 */
public final class PosterCheckInRewardBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button button;
    public final TextView eventAreaName;
    public final TextView eventNameTitle;

    public PosterCheckInRewardBinding(RelativeLayout rootView, Button button, TextView eventAreaName,
            TextView eventNameTitle) {
        this.rootView = rootView;
        this.button = button;
        this.eventAreaName = eventAreaName;
        this.eventNameTitle = eventNameTitle;
    }

    /**
     * The return type is widened to View, so a caller that needs the RelativeLayout must read
     * rootView directly.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
