package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base exposing only the text view. It declares no variables or setters.
 */
public abstract class ScrollTextBaseBinding extends t1.k_2 {
    public static final int NO_VARIABLE_ID = 0;
    public final AppCompatTextView textView;

    public ScrollTextBaseBinding(Object bindingComponent, View root, AppCompatTextView textView)
        {
            super(root, 0, bindingComponent);
            this.textView = textView;
        }
}
