/*
 * View binding for the frame-with-progress layout. inflate() inflates the layout with no parent,
 * finds the container FrameLayout by id and wraps both with layout type 0. getRoot() casts the
 * stored root according to that type: a RelativeLayout for 0, and a StatusDialogView for any other
 * value.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

public final class ProgressFrameBinding implements androidx.viewbinding.ViewBinding {
    public final int layoutType;
    public final ViewGroup rootView;
    public final FrameLayout container;

    public ProgressFrameBinding(ViewGroup rootView, FrameLayout container, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.container = container;
    }

    public static ProgressFrameBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout's own root view is returned and it
        // gets no parent layout parameters.
        View root = inflater.inflate(R.layout.activity_frame_with_progress, null, false);


        FrameLayout container = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.container);
        // A missing container throws NullPointerException whose message carries the id's resource
        // name, so the failure is reported at inflate time.
        if (container == null) {
            String missingId = root.getResources().getResourceName(R.id.container);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
        return new ProgressFrameBinding((RelativeLayout) root, container, 0);
    }

    @Override
    public final View getRoot() {
        switch (this.layoutType) {
            case 0:
                // inflate() always passes 0, so bindings built there take this branch.
                return (RelativeLayout) this.rootView;
            default:
                return (StatusDialogView) this.rootView;
        }
    }
}
