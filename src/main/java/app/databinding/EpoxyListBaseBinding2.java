/*
 * Abstract binding base with no views or variables of its own. Its static inflate() inflates
 * R.layout.fragment_anniversary_illust and returns the result typed as this base.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class EpoxyListBaseBinding2 extends ViewDataBinding {
    public static final int NO_VARIABLE_ID = 0;

    public EpoxyListBaseBinding2(Object bindingComponent, View root)
        {
            super(bindingComponent, root, 0);
        }

  public static EpoxyListBaseBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_anniversary_illust, root, attachToRoot, null);
  }
}
