/*
 * Abstract binding base that holds one AppCompatTextView in a final field, observes no local
 * fields and declares no data setters.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollTextBaseBinding extends ViewDataBinding {
    public static final int NO_VARIABLE_ID = 0;
    public final AppCompatTextView textView;

    public ScrollTextBaseBinding(Object bindingComponent, View root, AppCompatTextView textView)
        {
            super(bindingComponent, root, 0);
            this.textView = textView;
        }
}
