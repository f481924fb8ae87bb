package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import t1.k_2;

public abstract class SpinnerFormBinding extends k_2 {
    public final ImageButton closeButton;
    public final Spinner countSpinner;
    public final Spinner categorySpinner;
    public final Spinner timeSpinner;
    public final TextView titleView;
    public boolean enabledFirst;
    public boolean enabledSecond;
    public String hint;

    /**
     * The argument order differs from the field declaration order. Callers pass the title first,
     * then the category, time and count spinners, in that sequence.
     */
    public SpinnerFormBinding(Object bindingComponent, View root, ImageButton closeButton, TextView titleView, Spinner categorySpinner, Spinner timeSpinner, Spinner countSpinner) {

        super(root, 0, bindingComponent);
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.categorySpinner = categorySpinner;
        this.timeSpinner = timeSpinner;
        this.countSpinner = countSpinner;
    }

    public abstract void setSelectable(boolean target);

    public abstract void setExpanded(boolean target);

    public abstract void setHint(String target);
}
