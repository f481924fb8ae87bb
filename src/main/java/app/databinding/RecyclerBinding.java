package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import t1.k_2;

/**
 * recyclerView is final, fixed at construction, and is the only state this class adds.
 */
public abstract class RecyclerBinding extends k_2 {
    public static final int NO_ID = 0;
    public final RecyclerView recyclerView;

    public RecyclerBinding(Object bindingComponent, View root, RecyclerView recyclerView) {

        super(root, 0, bindingComponent);
        this.recyclerView = recyclerView;
    }

  public static RecyclerBinding inflate(android.view.LayoutInflater inflater) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.fragment_fes_ranking_item, null, false, null);
  }
}
