/*
 * Declares the data-binding base for one goods refine list item, carrying a single item variable
 * that subclasses apply through setItem().
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.festival.GoodsRefineSelectItem;

public abstract class ItemBinding extends ViewDataBinding {

  public static final int NONE;

  public GoodsRefineSelectItem mItem;

  static {
    NONE = 0;
  }

  public ItemBinding(View root, Object bindingComponent) {
    // Takes root before bindingComponent, the reverse of the order the super call uses.
    super(bindingComponent, root, 0);
  }

  public abstract void setItem(final GoodsRefineSelectItem item);

  public static ItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates the item layout with no binding component; attachToRoot decides whether the new
    // view is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.list_goods_refine_item, root, attachToRoot, null);
  }
}
