/*
 * Plain view binding for a dialog layout rooted in a RelativeLayout, holding two buttons and two
 * text views. It has no observers and no rebinding, so its fields are fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DialogRootBinding implements ViewBinding {
    public final int variant;
    public final RelativeLayout rootLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final TextView firstTextView;
    public final TextView secondTextView;

    public DialogRootBinding(RelativeLayout relativeLayout, Button button, Button button2, ImageView imageView,
            TextView textView, TextView textView2, int variant) {
        this.variant = variant;
        this.rootLayout = relativeLayout;
        this.firstButton = button;
        this.secondButton = button2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }

    @Override
    public final View getRoot() {
        // Every variant value, including zero or a negative number, falls to the default branch,
        // so the root is always rootLayout.
        switch (this.variant) {
            default:
                return this.rootLayout;
        }
    }
}
