/*
 * Binds a tab layout and a view pager inside a coordinator root. There are no variables or
 * expressions, so the binding only hands out the two views and keeps the standard refresh
 * bookkeeping.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jp.co.zenvanex.skycompass.R;

public final class TabsPagerBinding extends TabPagerBinding  {
  
  public static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tabs, 1);
    sViewsWithIds.put(R.id.viewpager, 2);
  }

  public TabsPagerBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: 0 the root, 1 the tabs and 2 the pager, with the last two found through
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private TabsPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (TabLayout) bindings[1], (ViewPager) bindings[2]);
    ((CoordinatorLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns true for every id even though nothing is stored, so callers see any variable as
    // accepted.
    return true;
  }


  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // With nothing to bind, a pass only clears the bits, after which hasPendingBindings stops
    // reporting true following invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
