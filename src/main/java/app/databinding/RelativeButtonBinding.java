/*
 * Holds a relative-layout root with a button and a popup message text view; getRoot returns the
 * stored root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeButtonBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout root;
    public final Button button;
    public final TextView popupMessage;

    public RelativeButtonBinding(RelativeLayout root, Button button, TextView textView) {
        this.root = root;
        this.button = button;
        // The text view argument is kept as the popup message field.
        this.popupMessage = textView;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
