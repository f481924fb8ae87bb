package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

/**
 * Has no variables to bind: executeBindings() only clears the flags and sets no view, so the flags only mark
 * whether a rebind is pending.
 */
public final class EventAssetBinding
  extends ConstraintLayoutBinding
{
  /**
   * Slots 1 to 3 hold these views and slot 0 the root, which is why mapBindings() is asked for 4 slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set; the constructor's invalidateAll() then narrows it to 0x1.
   */
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.image_asset, 1);
    sViewsWithIds.put(R.id.event_text, 2);
    sViewsWithIds.put(R.id.next_image, 3);
  }
  
  public EventAssetBinding(DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
  }
  
  private EventAssetBinding(DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, (ConstraintLayout) bindings[0]);
    this.constraintLayout.setTag(null);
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
    // Reports every variable id as handled, although nothing is stored.
    return true;
  }
}
