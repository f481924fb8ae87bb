/*
 * Abstract binding for a form with a title, a close button and three spinners. Two boolean flags
 * and a hint string are held as fields, and their setters are left abstract for the concrete
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SpinnerFormBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final Spinner countSpinner;
    public final Spinner categorySpinner;
    public final Spinner timeSpinner;
    public final TextView titleView;
    public boolean enabledFirst;
    public boolean enabledSecond;
    public String hint;

    /**
     * The spinners arrive in category, time, count order rather than field order, so callers must
     * pass them in this sequence.
     */
    public SpinnerFormBinding(Object bindingComponent, View root, ImageButton closeButton, TextView titleView, Spinner categorySpinner, Spinner timeSpinner, Spinner countSpinner) {

        super(bindingComponent, root, 0);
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
