/*
 * Holds the views of one of several layouts in a single object, with a type code recording which
 * constructor built it. Each constructor puts its layout's views into the shared root, labelView,
 * actionView and contentView fields and fixes type, except the first, which takes type from its
 * caller. getRoot then uses type to choose which stored view to return and which class to cast it
 * to.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import jp.co.zenvanex.skycompass.player.view.ElasticDragDismissFrameLayout;
import jp.co.zenvanex.skycompass.widget.AssetWebView;

public final class FestivalDetailItem implements ViewBinding {
    public final ViewGroup root;
    /**
     * Picks the branch in getRoot: 1, 2 and 5 come from the typed constructors, while 0, 3, 4 or
     * any other value can only come from the first constructor's index argument.
     */
    public final int type;
    public final View labelView;
    public final View actionView;
    public final View contentView;

    /**
     * The caller's index decides how root is read later: 3 needs a RelativeLayout root, 0 and 4 a
     * FrameLayout, and any value outside 0 to 5 a LinearLayout, or getRoot throws
     * ClassCastException.
     */
    public FestivalDetailItem(ViewGroup rootView, TextView view, TextView button, View webView, int index) {
        type = index;
        root = rootView;
        labelView = view;
        actionView = button;
        contentView = webView;
    }

    public FestivalDetailItem(FrameLayout frameLayout, Button button, TextView textView, AssetWebView assetWebView) {
        type = 5;
        root = frameLayout;
        actionView = button;
        labelView = textView;
        contentView = assetWebView;
    }

    public FestivalDetailItem(LinearLayout linearLayout, LinearLayout linearLayout2, ScrollView scrollView, TextView textView) {
        type = 2;
        root = linearLayout;
        actionView = linearLayout2;
        contentView = scrollView;
        labelView = textView;
    }

    /**
     * Here root holds the inner FrameLayout, and the outer drag-dismiss layout sits in labelView,
     * which is why getRoot returns labelView for type 1.
     */
    public FestivalDetailItem(ElasticDragDismissFrameLayout elasticDragDismissFrameLayout, FrameLayout frameLayout, ElasticDragDismissFrameLayout elasticDragDismissFrameLayout2, Toolbar toolbar) {
        type = 1;
        labelView = elasticDragDismissFrameLayout;
        root = frameLayout;
        actionView = elasticDragDismissFrameLayout2;
        contentView = toolbar;
    }

    /**
     * Whatever the type, this returns root cast to LinearLayout, so a root of another class throws
     * ClassCastException.
     */
    public final LinearLayout asLinearLayout() {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
        }

        return (LinearLayout) root;
    }

    public final FrameLayout asFrameLayout() {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
        }

        return (FrameLayout) root;
    }

    @Override
    public final View getRoot() {
        // The root view type depends on which layout this holder was built for.
        switch (type) {
            case 0:
                return asFrameLayout();
            case 1:
                return (ElasticDragDismissFrameLayout) labelView;
            case 2:
                return asLinearLayout();
            case 3:
                return (RelativeLayout) root;
            case 4:
                return asFrameLayout();
            case 5:
                return asFrameLayout();
            default:
                return asLinearLayout();
        }
    }
}
