/*
 * Binds an event row's thumbnail, title and term views into EventListAdapter.ViewHolder and clears
 * them on unbind. Lookups are by id in the row view, and a second unbind throws.
 */
package jp.co.zenvanex.skycompass.checkin.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * viewholder binding.
 */
public class EventListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Target holder; cleared on unbind.
     */
    private EventListAdapter.ViewHolder target;

    @UiThread
    public EventListAdapter$ViewHolder_ViewBinding(EventListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageThumbnail = Utils.findRequiredViewAsType(source, R.id.imageThumbnail, "field 'imageThumbnail'", AssetImageView.class);
        // The eventTitle field is bound from id eventTitleText, the same id the check-in history
        // rows use for their title.
        target.eventTitle = Utils.findRequiredViewAsType(source, R.id.eventTitleText, "field 'eventTitle'", TextView.class);
        target.termText = Utils.findRequiredViewAsType(source, R.id.termText, "field 'termText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventListAdapter.ViewHolder target = this.target;
        // Guards against releasing the same binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageThumbnail = null;
        target.eventTitle = null;
        target.termText = null;
    }
}
