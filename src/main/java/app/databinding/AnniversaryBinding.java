/*
 * Binds an AnniversaryIllustrationsEntity to a banner image and a date text. Setting the entity or
 * calling invalidateAll() marks bits in dirtyFlags and requests a rebind. executeBindings() then
 * takes and clears those bits under the lock, and when either bit is set it pushes the entity's
 * image URL and text into the two views. A null entity pushes null into both views. The toolbar
 * and zoom button are only looked up and are never given values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class AnniversaryBinding extends AnniversaryBaseBinding {

  /**
   * Slots 3 and 4 of the mapBindings() array come from these ids; the constructor reads slots 0 to
   * 2 as the root, the banner and the date text.
   */
  public static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.tool_bar, 3);
    viewIds.put(R.id.zoomButton, 4);
  }

  /**
   * Bit 0x1 means the entity was set and bit 0x2 means a full rebind; invalidateAll() in the
   * constructor replaces the starting -1 with 0x2.
   */
  public long dirtyFlags = -1L;

  public AnniversaryBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
  }

  private AnniversaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (AssetImageView) bindings[1],
            (TextView) bindings[2],
            (Toolbar) bindings[3],
            (ImageButton) bindings[4]);
    ((RelativeLayout) bindings[0]).setTag(null);
    banner.setTag(null);
    dateText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // Taking and clearing the flags under the lock means a set that lands during this pass raises
    // a fresh bit for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String anniversaryImageUrl = null;
    AnniversaryItemModel.AnniversaryIllustrationsEntity anniversary = this.anniversary;
    String anniversaryText = null;

    // Mask 0x3 covers both bits. For example, after setAnniversary() alone the flags are 0x1, and
    // 0x1 & 0x3 is nonzero, so both views are refreshed.
    if ((dirtyFlags & 0x3L) != 0) {
        if (anniversary != null) {
          // read anniversary.text
          anniversaryText = anniversary.getText();
          // read anniversary.imageUrl
          anniversaryImageUrl = anniversary.getImageUrl();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.core.view.c1_2.i0(this.banner, anniversaryImageUrl);
      TextViewBindingAdapter.setText(this.dateText, anniversaryText);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean handled;
    // Only variable id 25 is accepted; a value of another type throws ClassCastException on the
    // cast.
    if (25 == variableId) {
      setAnniversary((AnniversaryItemModel.AnniversaryIllustrationsEntity) variable);
      handled = true;
    } else {
      handled = false;
    }
    return handled;
  }

  @Override
  public final void setAnniversary(AnniversaryItemModel.AnniversaryIllustrationsEntity Anniversary) {
    this.anniversary = Anniversary;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies the same id 25 that setVariable() accepts, then schedules executeBindings().
    notifyPropertyChanged(25);
    requestRebind();
  }
}
