/*
 * Binds the title, reward and date text views of a media check-in history row into the adapter's
 * ViewHolder and clears them on unbind. Each lookup is by id in the given row view, and unbind can
 * run once.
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
public class CheckInHistoryMediaListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets it to null so that a second call is caught.
     */
    private CheckInHistoryMediaListAdapter.ViewHolder target;

    @UiThread
    public CheckInHistoryMediaListAdapter$ViewHolder_ViewBinding(CheckInHistoryMediaListAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another type, throws here when the row is first created.
        target.eventTitleText = Utils.findRequiredViewAsType(source, R.id.eventTitleText, "field 'eventTitleText'", TextView.class);
        target.eventPresentText = Utils.findRequiredViewAsType(source, R.id.eventPresentText, "field 'eventPresentText'", TextView.class);
        target.eventDateText = Utils.findRequiredViewAsType(source, R.id.eventDateText, "field 'eventDateText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInHistoryMediaListAdapter.ViewHolder target = this.target;
        // Rejects releasing the same binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eventTitleText = null;
        target.eventPresentText = null;
        target.eventDateText = null;
    }
}
