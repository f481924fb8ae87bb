/*
 * Binds the ranking header layout, whose FrameLayout root and header image carry no variables.
 * mapBindings() locates the views, and because executeBindings() sets nothing, the dirty flags
 * only track whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class RankingHeaderBinding
  extends FrameLayoutBinding
{
  /**
   * Slot 1 holds the header image and slot 0 the root, matching the count of 2 passed to mapBindings().
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set, so hasPendingBindings() is true even before the constructor's
   * invalidateAll() narrows the value to 0x1.
   */
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.img_header_ranking, 1);
  }
  
  public RankingHeaderBinding(DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 2, null, sViewsWithIds));
  }
  
  private RankingHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, (FrameLayout) bindings[0]);
    this.frameLayout.setTag(null);
    // Stores this binding in the root view's tag so the library can find it again from the view.
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final boolean hasPendingBindings()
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
  public final void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public final void executeBindings()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  public final boolean setVariable(int variableId, Object variable)
  {
    // Accepts any variable id and ignores the value, since the layout binds nothing.
    return true;
  }
}
