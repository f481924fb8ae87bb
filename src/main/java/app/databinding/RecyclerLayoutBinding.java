/*
 * View binding that holds a RelativeLayout root and the RecyclerView inside it; it does no data
 * binding and only exposes the views.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerLayoutBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final RecyclerView recyclerView;

    public RecyclerLayoutBinding(RelativeLayout rootLayout, RecyclerView recyclerView, RelativeLayout rootLayout2) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * The root reported to callers is rootLayout, the first constructor argument.
     */
    @Override public final View getRoot() {
        return this.rootLayout;
    }
}
