/*
 * Abstract binding that exposes a single RecyclerView and offers a static inflate for the
 * fragment_fes_ranking_item layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public static final int NO_ID = 0;
    public final RecyclerView recyclerView;

    public RecyclerBinding(Object bindingComponent, View root, RecyclerView recyclerView) {

        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * view tree itself.
   */
  public static RecyclerBinding inflate(android.view.LayoutInflater inflater) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_ranking_item, null, false, null);
  }
}
