/*
 * Binds the section header's title text view into EventListAdapter.SectionViewHolder and clears it
 * on unbind, which may be called only once.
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
 * sectionviewholder binding.
 */
public class EventListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; null marks the binding as released.
     */
    private EventListAdapter.SectionViewHolder target;

    @UiThread
    public EventListAdapter$SectionViewHolder_ViewBinding(EventListAdapter.SectionViewHolder target, View source) {
        this.target = target;

        // Throws when the header layout has no TextView with id sectionTitle.
        target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionTitle, "field 'sectionTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventListAdapter.SectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionTitle = null;
    }
}
