/*
 * Binds an illustration entity and a click listener to an image view inside a square frame.
 * setVariable stores a value under id 3 or 63, sets bit 0x1 or 0x2 and requests a rebind.
 * executeBindings later takes and clears the flags under the lock and applies only what changed.
 * invalidateAll sets bit 0x4, which is in both masks 0x5 and 0x6, so a full bind loads the
 * thumbnail and installs the listener together.
 */
package app.databinding;

import android.view.View;

import androidx.core.view.c1_2;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.SquareFrameLayout;
import androidx.databinding.DataBindingComponent;

public final class AnniversaryItemBinding extends AssetImageBinding {

  /**
   * Bits: 0x1 illustration changed, 0x2 listener changed, 0x4 full bind. Reads and writes hold
   * this object's monitor.
   */
  public long mDirtyFlags;

  public AnniversaryItemBinding(final DataBindingComponent component, final View view) {
    // mapBindings with length 2 and no id table fills slot 0 with the square frame and slot 1 with
    // the image view.
    this(component, view, mapBindings(component, view, 2, null, null));
  }

  private AnniversaryItemBinding(final DataBindingComponent component, final View view, final Object[] bindings) {
    super(component, view, (AssetImageView) bindings[1]);
    // The -1 only lasts until invalidateAll() below replaces it with 4.
    this.mDirtyFlags = -1L;
    ((SquareFrameLayout) bindings[0]).setTag(null);
    this.imageView.setTag(null);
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
      this.mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    // Only ids 3 and 63 are accepted; any other id returns false and stores nothing.
    if (3 == variableId) {
      this.illustration = (AnniversaryItemModel.AnniversaryIllustrationsEntity) variable;
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      }
      this.notifyPropertyChanged(3);
      this.requestRebind();
    } else {
      if (63 != variableId) {
        return false;
      }
      this.onClickListener = (View.OnClickListener) variable;
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
      }
      this.notifyPropertyChanged(63);
      this.requestRebind();
    }
    return true;
  }

  @Override
  public final void executeBindings() {
    long mDirtyFlags;
    synchronized (this) {
      mDirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    final AnniversaryItemModel.AnniversaryIllustrationsEntity mItem = this.illustration;
    final View.OnClickListener mClickListener = this.onClickListener;
    // Mask 0x5 means the illustration changed or a full bind is due. For example, flags 0x2 give
    // itemDirty 0, so the image is left alone and only the listener is set.
    final long itemDirty = 0x5L & mDirtyFlags;
    String thumbnailUrl = null;
    // A null illustration leaves thumbnailUrl null, and that null is still passed on below when
    // itemDirty is set.
    if (itemDirty != 0L && mItem != null) {
      thumbnailUrl = mItem.getThumbnailIUrl();
    }
    final long listenerDirty = mDirtyFlags & 0x6L;
    if (itemDirty != 0L) {
      c1_2.i0(this.imageView, thumbnailUrl);
    }
    if (listenerDirty != 0L) {
      this.imageView.setOnClickListener(mClickListener);
    }
  }
}
