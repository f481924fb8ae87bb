package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.ReservationViewModel;

public final class ReservationBinding2
  extends ToolbarBinding
{
  /**
   * Four slots: 0 the root, 1 the included progress layout, 2 the toolbar, 3 the fragment
   * container.
   */
  public static final t1.k_2.e_2 sIncludes = new t1.k_2.e_2(4);
  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags = -1L;
  
  static
  {
    // The include sits under the root (slot 0), and its binding goes into slot 1.
    sIncludes.a(0, new String[] { "view_touch_guard_progress" }, new int[] { 1 }, new int[] { R.layout.view_touch_guard_progress });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.fragment_container, 3);
  }
  
  public ReservationBinding2(t1.e_2 bindingComponent, View view)
  {
    this(bindingComponent, view, t1.k_2.s(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }
  
  private ReservationBinding2(t1.e_2 bindingComponent, View view, Object[] bindings)
  {
    // The casts depend on the slot layout set up by sIncludes and sViewsWithIds: slot 2 is the
    // toolbar, slot 1 the included binding.
    super(bindingComponent, view, (Toolbar) bindings[2], (ViewBinderBase2) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    t1.k_2 included = this.contentBinding;
    if (included != null) {
      setContainedBinding(included);
    }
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
    }
    // Pending work in the included binding also counts as pending here.
    if (this.contentBinding.o()) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void q()
  {
    synchronized (this)
    {
      // 0x8 is invalidate-all. The included binding is invalidated as well.
      this.mDirtyFlags = 8L;
    }
    this.contentBinding.q();
    w();
  }
  
  @Override
  public final void z(androidx.lifecycle.LifecycleOwner lifecycleOwner)
  {
    super.z(lifecycleOwner);
    this.contentBinding.z(lifecycleOwner);
  }
  
  @Override
  public final void setReservation(ReservationViewModel reservation)
  {
    this.mReservation = reservation;
    synchronized (this)
    {
      // 0x4 marks the reservation as changed. 86 is the same id that A() accepts.
      this.mDirtyFlags |= 4L;
    }
    e(86);
    w();
  }
  
  // Dirty bits: 0x1 loading, 0x2 included binding, 0x4 reservation, 0x8 invalidate all.
  @Override
  public final void i()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ReservationViewModel reservation = this.mReservation;
    // 0xd is 0x1 | 0x4 | 0x8: a new loading value, a new reservation or invalidate-all each
    // require the loading state to be re-read.
    long loadingDirty = dirtyFlags & 0xdL;
    int visibility = 0;
    if (loadingDirty != 0L)
    {
      LiveData loadingLiveData;
      if (reservation != null) {
        loadingLiveData = reservation.loading;
      } else {
        loadingLiveData = null;
      }
      B(0, loadingLiveData);
      boolean loading = t1.k_2.y(loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null);
      if (loadingDirty != 0L) {
        dirtyFlags |= loading ? 32L : 16L;
      }
      if (!loading) {
        // Not loading hides the touch guard with GONE (8). While loading it stays VISIBLE (0).
        visibility = 8;
      }
    }
    if ((dirtyFlags & 0xdL) != 0L) {
      this.contentBinding.getRoot().setVisibility(visibility);
    }
    // Called on every pass, even when no bit of this binding is set.
    this.contentBinding.k();
  }
  
  @Override
  public final boolean A(int variableId, Object variable)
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
  public final boolean u(int localFieldId, int fieldId, Object object)
  {
    boolean changed = false;
    // localFieldId 0 is the loading LiveData (bit 0x1) and 1 the included binding (bit 0x2). Any
    // other id returns false.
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
