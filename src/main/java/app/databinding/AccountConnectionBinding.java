/*
 * Binds a view model's enabled flag to two views: when it is enabled the main container is shown
 * and the progress container is hidden, and otherwise the reverse. setViewModel stores the model,
 * sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings
 * takes and clears the bits under the object's lock and applies both visibilities when either bit
 * was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;

import app.push.PushViewModel;
import jp.co.zenvanex.skycompass.R;

public final class AccountConnectionBinding extends AccountConnectionBaseBinding {
  public static final SparseIntArray VIEW_IDS;
  static {
    // Maps layout ids to slots in the binding array; slots 0 to 2 are not listed here and are
    // filled from the views' binding tags.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.tool_bar, 3);
    VIEW_IDS.put(R.id.recycler_view, 4);
    VIEW_IDS.put(R.id.share_icon_unlinked, 5);
    VIEW_IDS.put(R.id.unlinked_message, 6);
    VIEW_IDS.put(R.id.button_account_connection, 7);
    VIEW_IDS.put(R.id.dialog, 8);
    VIEW_IDS.put(R.id.progress_container, 9);
    VIEW_IDS.put(R.id.progress_bar, 10);
    VIEW_IDS.put(R.id.progress_message, 11);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll() replaces that with 0x2.
   */
  public long mDirtyFlags = -1L;

  public AccountConnectionBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
  }

  private AccountConnectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root,
        (Button) bindings[7],
        (ConstraintLayout) bindings[1],
        (RelativeLayout) bindings[9],
        (RecyclerView) bindings[4],
        (ConstraintLayout) bindings[2]
    );
    FrameLayout dialog = (FrameLayout) bindings[8];
    ProgressBar progressBar = (ProgressBar) bindings[10];
    TextView progressMessage = (TextView) bindings[11];
    ImageView unlinkedIcon = (ImageView) bindings[5];
    Toolbar toolbar = (Toolbar) bindings[3];
    TextView unlinkedMessage = (TextView) bindings[6];
    // Tags used to find bound views while mapping are cleared once the views are held.
    this.container.setTag(null);
    ((FrameLayout) bindings[0]).setTag(null);
    this.progressContainer.setTag(null);
    // Lets the binding be looked up later from its root view.
    root.setTag(R.id.dataBinding, this);
    // Marks a full rebind, so the first executeBindings pass sets both visibilities even before
    // any view model is set.
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Snapshot and clear happen under one lock, so a setViewModel call made during the pass
      // keeps its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    PushViewModel viewModel = this.viewModel;
    // Mask 3 is the setViewModel bit (0x1) or the full-rebind bit (0x2) from invalidateAll().
    long changed = dirtyFlags & 3L;
    int containerVisibility = 0;
    int progressVisibility;
    if (changed != 0L) {
      boolean viewModelEnabled;
      // A null view model counts as not enabled, which gives container GONE and progress container
      // VISIBLE.
      if (viewModel != null) {
        viewModelEnabled = viewModel.getEnabled();
      } else {
        viewModelEnabled = false;
      }
      if (changed != 0L) {
        if (viewModelEnabled) {
          // These extra bits only record the branch taken; later tests use mask 3 alone, so they
          // change no view.
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x4L;
          dirtyFlags |= 0x10L;
        }
      }
      // Exactly one of the two is visible. Enabled gives container VISIBLE and
      // progressContainer GONE; not enabled swaps them.
      int enabledVisibility = viewModelEnabled ? View.VISIBLE : View.GONE;
      if (viewModelEnabled) {
        containerVisibility = View.GONE;
      }
      progressVisibility = containerVisibility;
      containerVisibility = enabledVisibility;
    } else {
      progressVisibility = 0;
    }
    // With neither bit set nothing is touched, and both views keep the visibility they last had.
    if ((dirtyFlags & 3L) != 0L) {
      this.container.setVisibility(containerVisibility);
      this.progressContainer.setVisibility(progressVisibility);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigning drops any pending 0x1, but bit 0x2 forces the same full pass from the current
      // field.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet;
    // Only variable id 86 is accepted; any other id returns false and the object is ignored.
    if (86 == variableId) {
      setViewModel((PushViewModel) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(PushViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }
}
