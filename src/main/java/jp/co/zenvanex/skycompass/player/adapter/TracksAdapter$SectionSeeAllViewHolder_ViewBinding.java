/*
 * Looks up the section title text view inside a section row of TracksAdapter, stores it in the
 * holder, and releases it again on unbind.
 */
package jp.co.zenvanex.skycompass.player.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class TracksAdapter$SectionSeeAllViewHolder_ViewBinding implements Unbinder {
    private TracksAdapter.SectionSeeAllViewHolder target;

    /**
     * Runs when the holder's constructor calls ButterKnife.bind, so mSectionTitle is set before
     * onBindViewHolder writes the title into it.
     */
    @UiThread
    public TracksAdapter$SectionSeeAllViewHolder_ViewBinding(TracksAdapter.SectionSeeAllViewHolder sectionSeeAllViewHolder, View view) {
        this.target = sectionSeeAllViewHolder;
        // Throws if the row layout has no sectionTitle view or that view is not a TextView.
        sectionSeeAllViewHolder.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.sectionTitle, "field 'mSectionTitle'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TracksAdapter.SectionSeeAllViewHolder sectionSeeAllViewHolder = this.target;
        if (sectionSeeAllViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target makes any repeat unbind throw at the check above.
        this.target = null;
        sectionSeeAllViewHolder.mSectionTitle = null;
    }
}
