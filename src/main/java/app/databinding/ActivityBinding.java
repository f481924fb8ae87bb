/*
 * Holds the four views of one frame-rooted layout as public final fields that the constructor sets
 * once: a button, a text view and an asset web view. Both root accessors return the same frame.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import jp.co.zenvanex.skycompass.widget.AssetWebView;

/** View binding of layout/fragment_home_notifications: a close button, a title and the page. */
public final class ActivityBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout rootView;
    public final Button actionView;
    public final TextView labelView;
    public final AssetWebView contentView;

    public ActivityBinding(FrameLayout rootView, Button actionView, TextView labelView, AssetWebView contentView) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.labelView = labelView;
        this.contentView = contentView;
    }

    /**
     * Returns the same object as getRoot, typed as FrameLayout so callers need no cast.
     */
    public FrameLayout asFrameLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
