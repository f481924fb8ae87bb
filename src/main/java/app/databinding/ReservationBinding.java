/*
 * Binds a reservation screen whose included progress layout is shown while the view model reports
 * loading. setModel(), invalidateAll() and the observed loading LiveData set bits in dirtyFlags.
 * executeBindings() turns those bits into the visibility of the include's root, then runs the
 * included binding's own pending work. Invalidation, pending checks and the lifecycle owner are
 * all passed on to the included binding so the two stay in step.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel;

public final class ReservationBinding extends ReservationBindingBase {

  public static final ViewDataBinding.IncludedLayouts includedBindings;
  public static final SparseIntArray viewIds;
  static {
    // Four slots in all; the include inside slot 0 binds the touch-guard progress layout into slot
    // 1.
    includedBindings = new ViewDataBinding.IncludedLayouts(4);
    includedBindings.setIncludes(0,
            new String[] {"view_touch_guard_progress"},
            new int[] {1},
            new int[] {R.layout.view_touch_guard_progress});

    // The toolbar and the fragment container take slots 2 and 3.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.toolbar, 2);
    viewIds.put(R.id.fragment_container, 3);
  }

  /**
   * Bits: 0x1 means the loading LiveData changed, 0x2 the included binding changed, 0x4 the model
   * was set, and 0x8 a full rebind is needed.
   */
  public long dirtyFlags = -1L;

  public ReservationBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedBindings, viewIds));
  }

  private ReservationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 becomes the toolbar, and slot 1, the included binding, becomes reservationView.
    super(bindingComponent, root, (Toolbar) bindings[2],
            (ViewBinderBase2) bindings[1]);
    FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[3];
    ((ConstraintLayout) bindings[0]).setTag(null);
    ViewDataBinding reservationView = this.reservationView;
    if (reservationView != null) {
      // Links the included binding to this one as its parent.
      setContainedBinding(reservationView);
    }
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    int modelLoadingVisibleInt = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ReservationRegisterViewModel model = this.model;

    // 0xd combines 0x1, 0x4 and 0x8. For example, when loading emits false, onFieldChange sets
    // 0x1, and this pass hides the include with View.GONE.
    if ((dirtyFlags & 0xdL) != 0) {
          LiveData modelLoading;
          // read model.loading
          if (model != null) {
              modelLoading = model.getLoading();
          } else {
              modelLoading = null;
          }
          // Moves the field 0 observation to the current loading LiveData, so its later changes
          // call onFieldChange(0, ...).
          updateLiveDataRegistration(0, modelLoading);

          // read model.loading.getValue()
          Boolean modelLoadingValue = modelLoading != null ? (Boolean) modelLoading.getValue() : null;
          boolean modelLoadingBooleanTrue0 = safeUnbox(modelLoadingValue);
      if((dirtyFlags & 0xdL) != 0) {
        if(modelLoadingBooleanTrue0) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }

        // A null model or a null value unboxes to false, so the progress layout stays hidden
        // unless loading is true.
        modelLoadingVisibleInt = modelLoadingBooleanTrue0 ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.reservationView.getRoot().setVisibility(modelLoadingVisibleInt);
    }
    // Runs on every pass, whatever the bits, so the included binding applies its own pending
    // changes.
    executeBindingsOn(this.reservationView);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding also counts as pending here.
    if (reservationView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x8L;
    }
    // Invalidates the include too, so a full rebind covers both bindings.
    reservationView.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    // Only mode 0 sets a bit: field 0 sets 0x1 and field 1 sets 0x2.
    switch (localFieldId) {
      case 0: {
        LiveData loading = (LiveData) object;
        if (mode == 0) {
            synchronized (this) {
              dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
      }
      case 1: {
        ViewBinderBase2 binding = (ViewBinderBase2) object;
        if (mode == 0) {
            synchronized (this) {
              dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
      }
      default:
        return false;
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    if (86 == variableId) {
      setModel((ReservationRegisterViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void setModel(ReservationRegisterViewModel Model) {
    this.model = Model;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }

  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Gives the included binding the same owner, so its LiveData observers follow the same
    // lifecycle.
    this.reservationView.setLifecycleOwner(owner);
  }
}
