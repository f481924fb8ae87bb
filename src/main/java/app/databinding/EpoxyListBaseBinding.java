package app.databinding;

import android.view.View;

/**
 * Declares no views or variables. It only passes the root and component upward.
 */
public abstract class EpoxyListBaseBinding extends t1.k_2 {
    public static final int DEFAULT_FLAGS = 0;

    public EpoxyListBaseBinding(Object _bindingComponent, View _root) {
        super(_root, 0, _bindingComponent);
    }

  public static EpoxyListBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return t1.k_2.p(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_anniversary_event, root, attachToRoot, null);
  }
}
