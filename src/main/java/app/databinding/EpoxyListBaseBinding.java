/*
 * Base binding with no views or variables; inflate builds it from the fragment_anniversary_event
 * layout.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class EpoxyListBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;

    public EpoxyListBaseBinding(Object _bindingComponent, View _root) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
    }

  public static EpoxyListBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot is passed through, so with true the inflated view is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_anniversary_event, root, attachToRoot, null);
  }
}
