/*
 * Binds a toolbar screen whose layout includes a touch-guard progress overlay. The included layout
 * gets its own binding, which this one adopts in the constructor and then drives: invalidateAll(),
 * setLifecycleOwner() and executeBindings() each forward to it. The loading LiveData of the
 * reservation view model decides whether the overlay's root is shown, and onFieldChange() sets the
 * bits that executeBindings() reads.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.ReservationViewModel;

public final class ReservationBinding2
  extends ToolbarBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags = -1L;
  
  static
  {
    // Root slot 0 includes view_touch_guard_progress, whose binding lands in slot 1; slots 2 and 3
    // hold the toolbar and fragment container, which gives the 4 slots passed to mapBindings().
    sIncludes.setIncludes(0, new String[] { "view_touch_guard_progress" }, new int[] { 1 }, new int[] { R.layout.view_touch_guard_progress });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.fragment_container, 3);
  }
  
  public ReservationBinding2(DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }
  
  private ReservationBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, (Toolbar) bindings[2], (ViewBinderBase2) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    ViewDataBinding included = this.contentBinding;
    if (included != null) {
      // Registers the included binding as a child of this one, so its rebinds run through this
      // binding.
      setContainedBinding(included);
    }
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
    }
    // Checked outside the lock, so pending work in the included binding also counts as pending
    // here.
    if (this.contentBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // 0x8 is the invalidate-all bit; the child is invalidated as well so that both rebind
      // together.
      this.mDirtyFlags = 8L;
    }
    this.contentBinding.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so that LiveData in the included layout is observed with the same owner.
    this.contentBinding.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public final void setReservation(ReservationViewModel reservation)
  {
    this.mReservation = reservation;
    synchronized (this)
    {
      // 0x4 marks the reservation as changed. 86 is the same id that setVariable() accepts.
      this.mDirtyFlags |= 4L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }
  
  // Dirty bits: 0x1 loading, 0x2 included binding, 0x4 reservation, 0x8 invalidate all.
  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ReservationViewModel reservation = this.mReservation;
    // 0xd covers loading, reservation and invalidate-all; 0x2 alone, a change in the included
    // binding, leaves the overlay's visibility untouched.
    long loadingDirty = dirtyFlags & 0xdL;
    int visibility = View.VISIBLE;
    if (loadingDirty != 0L)
    {
      LiveData loadingLiveData;
      if (reservation != null) {
        loadingLiveData = reservation.loading;
      } else {
        loadingLiveData = null;
      }
      // Moves the slot 0 observer to the current reservation's loading LiveData, so a new view
      // model stops feeding the old one.
      updateLiveDataRegistration(0, loadingLiveData);
      // safeUnbox turns a null value into false. Example: loading true keeps the overlay VISIBLE,
      // while false, null or no reservation gives GONE.
      boolean loading = safeUnbox(loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null);
      if (loadingDirty != 0L) {
        dirtyFlags |= loading ? 32L : 16L;
      }
      if (!loading) {
        visibility = View.GONE;
      }
    }
    if ((dirtyFlags & 0xdL) != 0L) {
      this.contentBinding.getRoot().setVisibility(visibility);
    }
    // Runs on every pass, even when no bit here was dirty, so pending work in the included binding
    // is flushed.
    executeBindingsOn(this.contentBinding);
  }
  
  @Override
  public final boolean setVariable(int variableId, Object variable)
  {
    boolean handled;
    if (86 == variableId)
    {
      setReservation((ReservationViewModel) variable);
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    boolean changed = false;
    if (localFieldId != 0)
    {
      if (localFieldId != 1) {
        return false;
      }
      ViewBinderBase2 binding = (ViewBinderBase2) object;
      if (fieldId == 0) {
        synchronized (this)
        {
          this.mDirtyFlags |= 2L;
          changed = true;
        }
      }
      return changed;
    }
    LiveData loadingLiveData = (LiveData) object;
    if (fieldId == 0) {
      synchronized (this)
      {
        this.mDirtyFlags |= 1L;
        changed = true;
      }
    }
    return changed;
  }
}
