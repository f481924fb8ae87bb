/*
 * Declares the data-binding base for the goods list fragment: one RecyclerView plus a position
 * variable and a list-builder variable. Subclasses implement the two setters; the getters return
 * whatever mPosition and mStateHolder hold, which is 0 and null until they are assigned.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.festival.GoodsListFragment;

public abstract class RecyclerListBinding extends ViewDataBinding {

  public static final int NONE;

  @NonNull
  public final RecyclerView recyclerView;

  public int mPosition;

  public GoodsListFragment.GoodsListBuilder mStateHolder;

  static {
    NONE = 0;
  }

  public RecyclerListBinding(@Nullable final Object bindingComponent, @NonNull final View root,
      final RecyclerView recyclerView) {
    // The 1 makes ViewDataBinding track one observable local field.
    super(bindingComponent, root, 1);
    this.recyclerView = recyclerView;
  }

  public abstract void setPosition(final int position);

  public abstract void setStateHolder(final GoodsListFragment.GoodsListBuilder stateHolder);

  public static RecyclerListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates the goods list layout with no binding component.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_goods_list, root, attachToRoot, null);
  }

  public int getPosition() {
    return mPosition;
  }

  public GoodsListFragment.GoodsListBuilder getStateHolder() {
    return mStateHolder;
  }
}
