/*
 * View binding holding two MyLinearLayout references, a root and a content layout. getRoot()
 * returns the root, and contentLayout is reachable only through its field.
 */
package app.databinding;

import android.view.View;

import jp.co.zenvanex.skycompass.home.MyLinearLayout;

public final class HomeLinearBinding implements androidx.viewbinding.ViewBinding {
    public final MyLinearLayout rootLayout;
    public final MyLinearLayout contentLayout;

    public HomeLinearBinding(MyLinearLayout rootLayout, MyLinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
