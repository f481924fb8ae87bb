/*
 * Shows either a list of reservations or an empty-state text, inside a coordinator layout with an
 * app bar and a toolbar. setReservations, called directly or through setVariable id 28, stores the
 * list and sets bit 0. executeBindings checks whether the list is non-null and has at least one
 * entry, then makes exactly one of the two views visible. The base class holds the app bar,
 * recycler view and toolbar; this class holds emptyText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;

public final class ListEmptyBinding extends ReservationListBindingBase {
  /**
   * Maps views that have ids but no expressions (app bar, collapsing layout, header image, title
   * and toolbar) to slots 3 to 7.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar, 3);
    sViewsWithIds.put(R.id.collapsing, 4);
    sViewsWithIds.put(R.id.headerImageView, 5);
    sViewsWithIds.put(com.unity3d.player.R.id.title, 6);
    sViewsWithIds.put(R.id.tool_bar, 7);
  }

  // views
  public final TextView emptyText;

  // bit 0: reservations, bit 1: invalidate all
  public long mDirtyFlags = -1L;
  public ListEmptyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Eight slots: 0 is the root, 1 emptyText, 2 the recycler view, and 3 to 7 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private ListEmptyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base class receives the app bar from slot 3, the recycler view from slot 2 and the
    // toolbar from slot 7.
    super(bindingComponent, root
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (com.airbnb.epoxy.EpoxyRecyclerView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[7]
        );
    ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);
    this.emptyText = (android.widget.TextView) bindings[1];
    this.emptyText.setTag(null);
    this.recyclerView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 1 alone is enough for a full pass because executeBindings tests the mask 0x3.
        mDirtyFlags = 0x2L;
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
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
        // 28 must match the id passed to notifyPropertyChanged() in setReservations. Other ids are reported as not
        // handled.
        if (28 == variableId) {
            setReservations((java.util.List<jp.co.zenvanex.skycompass.reservation.LotteryEvent>) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public final void setReservations(java.util.List<jp.co.zenvanex.skycompass.reservation.LotteryEvent> Reservations) {
    // Only the reference is stored, so a later change to the list's size shows only after the next
    // rebind reads size() again.
    this.reservations = Reservations;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes are ignored.
    return false;
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<jp.co.zenvanex.skycompass.reservation.LotteryEvent> reservations = this.reservations;
    // Default size 0 and both visibility values 0. They are overwritten whenever bit 0 or bit 1 is
    // set.
    int retReservationsValueListSize = 0;
    int reservationsValueListEmptyTextZero = 0;
    int reservationsValueListRecyclerViewInteger0xConstantEightInteger0xConstantF = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        // read reservations != null
        boolean reservationsJavaLangObjectNull = false;
        // read reservations != null
        boolean reservationsJavaLangObjectNull1 = false;
        // read reservations.size() > 0
        boolean reservationsValueListSize0 = false;

        // A null list leaves the size at 0, so it is treated exactly like an empty list.
        reservationsJavaLangObjectNull = (reservations) != (null);
        if (reservationsJavaLangObjectNull) {
            reservationsJavaLangObjectNull1 = (reservations) != (null);
            if (reservationsJavaLangObjectNull1) {
                retReservationsValueListSize = reservations.size();
            }

            reservationsValueListSize0 = (retReservationsValueListSize) > (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (reservationsValueListSize0) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }

        // read reservations.size() > 0 ? 8 : 0
        reservationsValueListEmptyTextZero = ((reservationsValueListSize0) ? (8) : (0));
        // read reservations.size() > 0 ? 0 : 8
        reservationsValueListRecyclerViewInteger0xConstantEightInteger0xConstantF = ((reservationsValueListSize0) ? (0) : (8));
    }
    if ((dirtyFlags & 0x3L) != 0) {
            this.emptyText.setVisibility(reservationsValueListEmptyTextZero);
            this.recyclerView.setVisibility(reservationsValueListRecyclerViewInteger0xConstantEightInteger0xConstantF);
    }
  }
}
