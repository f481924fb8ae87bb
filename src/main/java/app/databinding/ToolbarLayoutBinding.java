/*
 * Declares two constraint layouts, a title text and a toolbar; inflate builds it from the
 * activity_festival_main layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final TextView titleText;
    public final Toolbar toolbar;

    public ToolbarLayoutBinding(Object _bindingComponent, View _root, ConstraintLayout topLayout, ConstraintLayout bottomLayout, TextView titleText, Toolbar toolbar) {
        // Zero observable fields are tracked, so no field changes reach this binding.
        super(_bindingComponent, _root, 0);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

  public static ToolbarLayoutBinding inflate(android.view.LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view is returned detached and no
    // parent's layout params are applied to it.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.activity_festival_main, null, false, null);
  }
}
