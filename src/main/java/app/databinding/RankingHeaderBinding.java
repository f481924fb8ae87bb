package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.zenvanex.skycompass.R;

public final class RankingHeaderBinding
  extends FrameLayoutBinding
{
  /**
   * Slot 1 holds the header image and slot 0 the root, matching the count of 2 passed to s().
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.img_header_ranking, 1);
  }
  
  public RankingHeaderBinding(t1.e_2 bindingComponent, View view)
  {
    this(bindingComponent, view, t1.k_2.s(bindingComponent, view, 2, null, sViewsWithIds));
  }
  
  private RankingHeaderBinding(t1.e_2 bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, (FrameLayout) bindings[0]);
    this.frameLayout.setTag(null);
    view.setTag(R.id.dataBinding, this);
    q();
  }
  
  @Override
  public final boolean o()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public final void q()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 1L;
    }
    w();
  }
  
  @Override
  public final void i()
  {
    // Only clears the pending flag; no view is updated here.
    synchronized (this)
    {
      this.mDirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public final boolean u(int localFieldId, int fieldId, Object object)
  {
    return false;
  }
  
  @Override
  public final boolean A(int variableId, Object variable)
  {
    // Reports every variable id as handled, although nothing is stored.
    return true;
  }
}
