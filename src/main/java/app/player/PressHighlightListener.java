package app.player;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import compat.ColorResolver;

import jp.co.zenvanex.skycompass.R;

/**
 * Tints the fast-forward button blue while a finger is on it and resets the long-press flags on every
 * press and release.
 */
public final class PressHighlightListener implements View.OnTouchListener {
    public final PlayerFragment host;

    public PressHighlightListener(final PlayerFragment host) {
        this.host = host;
    }

    public boolean onTouch(final View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                PlayerFragment fragment;
                highlight: {
                    fragment = this.host;
                    // Down, up and cancel all clear both flags, so each new press starts from
                    // neither tracking nor seeking.
                    this.host.isTracking = false;
                    this.host.isSeeking = false;
                    // Highlight the button while pressed, clear it on release or cancel
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ImageButton pressedButton = fragment.binding.getFastForwardButton();
                        pressedButton.setColorFilter(ColorResolver.getColor(fragment.requireContext(), R.color.blue_1));
                        break highlight;
                    }

                    // Up and cancel both remove the tint, so a gesture that is cancelled does not
                    // leave the button highlighted.
                    ImageButton releasedButton = fragment.binding.getFastForwardButton();
                    releasedButton.setColorFilter(ColorResolver.getColor(fragment.requireContext(), android.R.color.transparent));
                }

                // Returning false lets the view handle the event itself, so its click and
                // long-click listeners still fire.
                return false;
            default:
                return false;
        }
    }
}
