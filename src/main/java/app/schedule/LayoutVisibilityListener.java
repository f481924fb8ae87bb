/*
 * Shows a linear layout while the watched compound button is checked, and hides it when the button
 * is unchecked.
 */
package app.schedule;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class LayoutVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final /* synthetic */ LinearLayout layout;

    public LayoutVisibilityListener(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // GONE rather than INVISIBLE, so the hidden layout takes no space and its siblings are
        // laid out as if it were absent.
        this.layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
