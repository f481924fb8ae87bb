/*
 * Binds a goods response and a sold-out flag to a close button and a description text. The
 * response's URL decides whether both views are enabled, and its icon message becomes the
 * description text and decides its visibility; the sold-out flag decides the close button's
 * visibility. setGoods and setSoldOut store their value, set their own dirty bit and request a
 * rebind. executeBindings then updates only the views tied to the bits it takes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse;
import jp.co.zenvanex.skycompass.festival.FestivalMenuView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class FestivalGoodsBinding extends FestivalGoodsBase {
  public static final SparseIntArray VIEW_IDS;
  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.viewpager, 3);
    VIEW_IDS.put(R.id.tab_behind, 4);
    VIEW_IDS.put(R.id.dummy_menu_container, 5);
    VIEW_IDS.put(R.id.bottom_container, 6);
    VIEW_IDS.put(R.id.goods_cystore_container, 7);
    VIEW_IDS.put(R.id.menu_container, 8);
  }

  // bit 0x1: goods response, bit 0x2: sold-out flag, bit 0x4: full rebind
  public long mDirtyFlags = -1L;

  public FestivalGoodsBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots; VIEW_IDS fills slots 3 to 8, and slots 0 to 2 come from binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
  }

  private FestivalGoodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order differs from the slot order, so each cast must match the view type at its
    // slot.
    super(bindingComponent, root, (ConstraintLayout) bindings[6], (ImageButton) bindings[1],
        (FestivalMenuView) bindings[5], (ConstraintLayout) bindings[7], (FestivalMenuView) bindings[8],
        (ConstraintLayout) bindings[0], (View) bindings[4], (CustomFontTextView) bindings[2],
        (ViewPager2) bindings[3]);
    this.closeButton.setTag(null);
    this.footerLayout.setTag(null);
    this.descriptionView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    GetFestivalGoodsResponse.GoodsCyStoreResponse goodsResponse = this.goodsResponse;
    boolean isSoldOut = this.isSoldOut;
    // Mask 5 is the goods bit or the full-rebind bit. After invalidateAll() sets 0x4, both this block and the
    // sold-out block run.
    long goodsDirty = dirtyFlags & 5L;
    int hiddenVisibility = View.GONE;
    String goodsResponseUrl = null;
    // Stays 0 (VISIBLE) unless the sold-out block runs, and it is applied only when that block
    // ran.
    int isSoldOutVisibility = 0;
    String goodsResponseIconMessage;
    boolean hasUrl;
    int iconMessageVisibility;
    if (goodsDirty != 0L) {
      // A null response leaves URL and message null, which count as empty below.
      if (goodsResponse != null) {
        goodsResponseUrl = goodsResponse.getUrl();
        goodsResponseIconMessage = goodsResponse.getIconMessage();
      } else {
        goodsResponseIconMessage = null;
      }
      int urlLength = goodsResponseUrl != null ? goodsResponseUrl.length() : 0;
      int iconMessageLength = goodsResponseIconMessage != null ? goodsResponseIconMessage.length() : 0;
      // For example, an empty URL with icon message "SALE" gives hasUrl false and hasIconMessage
      // true: both views are disabled, and the description shows SALE and is VISIBLE.
      hasUrl = urlLength > 0;
      boolean hasIconMessage = iconMessageLength > 0;
      if (goodsDirty != 0L) {
        // These high bits only record which branch was taken; the view updates below test masks 5
        // and 6 alone.
        dirtyFlags |= hasUrl ? 64L : 32L;
      }
      if ((dirtyFlags & 5L) != 0L) {
        dirtyFlags |= hasIconMessage ? 256L : 128L;
      }
      iconMessageVisibility = hasIconMessage ? View.VISIBLE : View.GONE;
    } else {
      goodsResponseIconMessage = null;
      iconMessageVisibility = 0;
      hasUrl = false;
    }
    // Mask 6 is the sold-out bit or the full-rebind bit.
    long soldOutDirty = dirtyFlags & 6L;
    if (soldOutDirty != 0L) {
      if (soldOutDirty != 0L) {
        dirtyFlags |= isSoldOut ? 16L : 8L;
      }
      // Sold out shows the close button; otherwise it is GONE.
      isSoldOutVisibility = isSoldOut ? View.VISIBLE : hiddenVisibility;
    }
    // Enabled state, text and visibility come from the same snapshot of the response and are set
    // together.
    if ((dirtyFlags & 5L) != 0L) {
      this.closeButton.setEnabled(hasUrl);
      this.descriptionView.setEnabled(hasUrl);
      TextViewBindingAdapter.setText(this.descriptionView, goodsResponseIconMessage);
      this.descriptionView.setVisibility(iconMessageVisibility);
    }
    // A goods-only change (bit 0x1) skips this, leaving the close button's visibility as it was.
    if ((dirtyFlags & 6L) != 0L) {
      this.closeButton.setVisibility(isSoldOutVisibility);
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
      // Assigning rather than ORing discards pending 0x1 and 0x2; nothing is lost, because 0x4
      // reapplies every view from the current fields.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // variable id 17: goods response, 80: sold-out flag
  @Override
  public final boolean setVariable(int variableId, Object variable) {
    if (17 == variableId) {
      setGoods((GetFestivalGoodsResponse.GoodsCyStoreResponse) variable);
    } else {
      if (80 != variableId) {
        return false;
      }
      // A non-Boolean value throws ClassCastException, and a null Boolean throws
      // NullPointerException when unboxed for setSoldOut.
      setSoldOut((Boolean) variable);
    }
    return true;
  }

  @Override
  public final void setGoods(GetFestivalGoodsResponse.GoodsCyStoreResponse goods) {
    // The field is written before its bit is set. executeBindings() snapshots and clears the bits under the same
    // lock, so a call landing mid-rebind keeps its bit for the next pass.
    this.goodsResponse = goods;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(17);
    requestRebind();
  }

  @Override
  public final void setSoldOut(boolean soldOut) {
    this.isSoldOut = soldOut;
    synchronized (this) {
      // Bit 0x2 triggers only the close-button visibility update.
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(80);
    requestRebind();
  }
}
