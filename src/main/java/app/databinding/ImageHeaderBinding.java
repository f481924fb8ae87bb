/*
 * Binding for a header layout whose root is a FrameLayout. It has no variables and only tracks
 * whether a bind is pending. invalidateAll sets bit 0x1 and requests a rebind, and executeBindings
 * only clears the flags, so hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.zenvanex.skycompass.R;
import androidx.databinding.DataBindingComponent;

public final class ImageHeaderBinding extends FrameLayoutBinding {

  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags;

  static {
    final SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    // img_header goes to slot 1 of the length-2 bindings array; slot 0 is the root FrameLayout
    // cast in the constructor.
    sparseIntArray.put(R.id.img_header, 1);
  }

  public ImageHeaderBinding(final DataBindingComponent component, final View view) {
    this(component, view, mapBindings(component, view, 2, null, ImageHeaderBinding.sViewsWithIds));
  }

  private ImageHeaderBinding(final DataBindingComponent component, final View view, final Object[] bindings) {
    super(component, view, (FrameLayout) bindings[0]);
    this.mDirtyFlags = -1L;
    this.frameLayout.setTag(null);
    view.setTag(R.id.dataBinding, this);
    this.invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    // Returns true for every id even though nothing is stored.
    return true;
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }
}
