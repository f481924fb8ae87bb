/*
 * Binds the four text views of an event check-in history row into the adapter's ViewHolder and
 * clears them again on unbind. The constructor looks each view up by id in the given row view, and
 * unbind may run only once.
 */
package jp.co.zenvanex.skycompass.checkin.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

/**
 * viewbinding.
 */
public class CheckInHistoryEventListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null so that a second call is detected.
     */
    private CheckInHistoryEventListAdapter.ViewHolder target;

    @UiThread
    public CheckInHistoryEventListAdapter$ViewHolder_ViewBinding(CheckInHistoryEventListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the view by id and casts it to TextView, throwing if the
        // row layout lacks it, so a missing id fails here rather than later at setText.
        target.eventTitleText = Utils.findRequiredViewAsType(source, R.id.eventTitleText, "field 'eventTitleText'", TextView.class);
        target.eventPlaceText = Utils.findRequiredViewAsType(source, R.id.eventPlaceText, "field 'eventPlaceText'", TextView.class);
        target.eventPresentText = Utils.findRequiredViewAsType(source, R.id.eventPresentText, "field 'eventPresentText'", TextView.class);
        target.eventDateText = Utils.findRequiredViewAsType(source, R.id.eventDateText, "field 'eventDateText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInHistoryEventListAdapter.ViewHolder target = this.target;
        // A second unbind finds target null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eventTitleText = null;
        target.eventPlaceText = null;
        target.eventPresentText = null;
        target.eventDateText = null;
    }
}
