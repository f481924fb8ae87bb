/*
 * Holds the views of a check-in screen for two layout shapes that share one set of fields. The
 * first constructor takes the variant and stores a toolbar as the content group. The second fixes
 * the variant to 2 and stores a web view there. getRoot returns the root layout whatever the
 * variant.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.co.zenvanex.skycompass.checkin.view.ObservableWebView;

public final class CheckinWebBinding implements androidx.viewbinding.ViewBinding {
    public final int variant;
    public final RelativeLayout root;
    public final ViewGroup container;
    public final View primaryView;
    public final View secondaryView;
    public final ViewGroup contentGroup;

    public CheckinWebBinding(RelativeLayout root, ViewGroup container, View primaryView, View secondaryView, Toolbar toolbar, int variant) {
        this.variant = variant;
        this.root = root;
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        // The toolbar is kept in the ViewGroup-typed content field.
        this.contentGroup = toolbar;
    }

    public CheckinWebBinding(RelativeLayout root, RelativeLayout container, RelativeLayout primaryView, TextView secondaryView, ObservableWebView webView) {
        this.variant = 2;
        this.root = root;
        this.container = container;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        // Here the web view takes the content slot that the other constructor fills with a
        // toolbar.
        this.contentGroup = webView;
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        RelativeLayout root = this.root;
        // The switch has only a default branch, so the variant does not change the result.
        switch (variant) {
            default:
                return root;
        }
    }
}
