/*
 * Abstract data-binding base holding a single Button, plus a static inflate helper tied to one
 * layout.
 */
package app.databinding;

import android.view.View;


public abstract class SingleButtonBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final android.widget.Button button;

    static {
        DEFAULT_VALUE = 0;
    }

    public SingleButtonBinding(final Object _bindingComponent, final View _root,
            final android.widget.Button button) {
        super(_bindingComponent, _root, 0);
        this.button = button;
    }

  public static SingleButtonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // The layout resource is fixed, so this always inflates fragment_fes_stamp_caution and returns
    // its binding typed as this base class.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_stamp_caution, root, attachToRoot, null);
  }
}
