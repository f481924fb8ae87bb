/*
 * Binds a stamp item and a click listener onto one ImageView inside a square frame. Setters store
 * the value, set a dirty bit and request a rebind; executeBindings() takes and clears the bits
 * under the lock and writes only the views whose bits are set. Bit 0x1 marks the item, 0x2 the
 * click handler and 0x8 a full refresh.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;
import jp.co.zenvanex.skycompass.livestream.StampData;
import jp.co.zenvanex.skycompass.widget.SquareFrameLayout;

public final class LivestreamThumbnailBinding extends ClickableImageBinding {
  /**
   * Starts with every bit set until the constructor's invalidateAll() replaces it with 0x8.
   */
  public long mDirtyFlags = -1L;

  public LivestreamThumbnailBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 2 is the number of view slots: slot 0 is the square frame and slot 1 the image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private LivestreamThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (ImageView) bindings[1]);
    this.imageView.setTag(null);
    ((SquareFrameLayout) bindings[0]).setTag(null);
    // Tags the root view with this binding so it can be found again from the view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 0x8L;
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
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids other than 46, 63 and 86 return false, telling the caller the variable does not belong
    // to this layout; id 86 is still cast, so a value of another type throws ClassCastException.
    if (46 == variableId) {
      setItem((jp.co.zenvanex.skycompass.livestream.StampData) variable);
    }
    else if (63 == variableId) {
      setClickHandler((android.view.View.OnClickListener) variable);
    }
    else if (86 == variableId) {
      // the status is accepted but not bound in this layout
      LiveStreamViewModel2 status = (jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setItem(@Nullable StampData item) {
    this.mItem = item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(46);
    requestRebind();
  }

  @Override
  public final void setClickHandler(@Nullable View.OnClickListener clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(63);
    requestRebind();
  }

  /**
   * Sets no dirty bit and requests no rebind, so a status never changes the views.
   */
  @Override
  public final void setStatus(@Nullable LiveStreamViewModel2 status) {
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    jp.co.zenvanex.skycompass.livestream.StampData item = this.mItem;
    android.graphics.Bitmap itemImage = null;
    android.view.View.OnClickListener clickHandler = this.mClickHandler;

    // 0x9 covers the item bit and the full-refresh bit; with a null item, itemImage stays null and
    // the image is cleared.
    if ((dirtyFlags & 0x9L) != 0) {
        if (item != null) {
            // read item.stamp
            itemImage = item.stamp;
        }
    }
    // 0xa covers the click bit and the full-refresh bit; e.g. after only setClickHandler() the
    // flags are 0x2, so the listener is set and the bitmap left untouched.
    if ((dirtyFlags & 0xaL) != 0) {
        this.imageView.setOnClickListener(clickHandler);
    }

    if ((dirtyFlags & 0x9L) != 0) {
        this.imageView.setImageBitmap(itemImage);
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
