/*
 * Flips a given checkbox each time the view this listener is attached to is clicked.
 */
package app.schedule;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final /* synthetic */ CheckBox checkBox;

    public CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CheckBox checkBox = this.checkBox;
        // setChecked also fires the checkbox's own change listener, so this toggle behaves like a
        // direct tap on the box.
        checkBox.setChecked(!checkBox.isChecked());
    }
}
