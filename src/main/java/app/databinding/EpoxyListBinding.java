package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

import jp.co.zenvanex.skycompass.R;

/**
 * Binds no variables. The Epoxy list is only looked up during construction and is kept in no
 * field.
 */
public final class EpoxyListBinding extends EpoxyListBaseBinding {
  public static final SparseIntArray VIEW_IDS;
  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.item_epoxy, 1);
  }

  public long mDirtyFlags = -1L;

  public EpoxyListBinding(t1.e_2 bindingComponent, View root) {
    // The count 2 covers slot 0, the RelativeLayout root, and slot 1 from VIEW_IDS.
    this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 2, null, VIEW_IDS));
  }

  private EpoxyListBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    EpoxyRecyclerView epoxyItem = (EpoxyRecyclerView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  @Override
  public final void i() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void q() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    w();
  }

  @Override
  public final boolean u(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    // Returns true for any id and stores nothing.
    return true;
  }
}
