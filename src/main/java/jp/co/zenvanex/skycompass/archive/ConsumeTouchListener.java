/*
 * Swallows every touch on the view it is set on by returning true, so the event does not travel on
 * to other handlers.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
