package app.databinding;

import android.view.View;

import t1.k_2;

/**
 * Holds no view fields, only the root and the text variable.
 */
public abstract class SingleTextBinding extends k_2 {

  public static final int DEFAULT_FLAG = 0;

  public abstract void setText(String text);

  public String mText;

  public SingleTextBinding(View root, Object bindingComponent) {
    super(root, 0, bindingComponent);
  }

  public static SingleTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return t1.k_2.p(inflater, jp.co.zenvanex.skycompass.R.layout.list_goods_refine_label, root, attachToRoot, null);
  }
}
