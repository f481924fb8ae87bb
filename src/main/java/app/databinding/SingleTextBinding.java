/*
 * Abstract binding base for a single text label inflated from list_goods_refine_label, with
 * setText left to subclasses and stored in mText.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

  public static final int DEFAULT_FLAG = 0;

  public abstract void setText(String text);

  public String mText;

  /**
   * Takes the root before the component, the reverse of the super call. It declares no observable
   * fields.
   */
  public SingleTextBinding(View root, Object bindingComponent) {
    super(bindingComponent, root, 0);
  }

  public static SingleTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.list_goods_refine_label, root, attachToRoot, null);
  }
}
