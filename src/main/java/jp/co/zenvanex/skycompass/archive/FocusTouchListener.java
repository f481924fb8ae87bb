/*
 * Touch listener whose mode picks one of two behaviors. Modes 0 and 1 consume every touch by
 * returning true, so the view's own touch handling never runs. Any other mode makes the view
 * focusable, enabled and focused on each touch, then returns false so normal handling continues.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.MotionEvent;
import android.view.View;

import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment;

public final class FocusTouchListener implements View.OnTouchListener {
    public final int mode;

    public FocusTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
            case 1:
                return true;
            default:
                int flag = ScheduleEditFragment.DEFAULT_FLAG;
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.setEnabled(true);
                view.requestFocus();
                return false;
        }
    }
}
