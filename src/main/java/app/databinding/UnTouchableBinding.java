/*
 * Keeps the message text and two RelativeLayout children together with their root. The constructor
 * stores them as given, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View binding of layout/view_un_touchable, as UnTouchableView builds it. */
public final class UnTouchableBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout rootView;
    public final TextView message;
    /**
     * Typed RelativeLayout, so this is a container and not an Android ProgressBar.
     */
    public final RelativeLayout progressBar;
    public final RelativeLayout unTouchable;

    public UnTouchableBinding(RelativeLayout rootView, TextView message, RelativeLayout progressBar, RelativeLayout unTouchable) {
        this.rootView = rootView;
        this.message = message;
        this.progressBar = progressBar;
        this.unTouchable = unTouchable;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
