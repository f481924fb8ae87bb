package app.databinding;

import android.view.View;

/**
 * Base with no variables and no typed view fields.
 */
public abstract class EpoxyListBaseBinding2 extends t1.k_2 {
    public static final int NO_VARIABLE_ID = 0;

    public EpoxyListBaseBinding2(Object bindingComponent, View root)
        {
            super(root, 0, bindingComponent);
        }

  public static EpoxyListBaseBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return t1.k_2.p(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_anniversary_illust, root, attachToRoot, null);
  }
}
