/*
 * Holds the views of a layout with an app bar, collapsing toolbar, header images, tabs and a view
 * pager, and binds no data to them. The eleven mapped views go to ToolbarPageBase. executeBindings
 * only clears the dirty bits, so hasPendingBindings is true from construction until the first pass
 * runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import jp.co.zenvanex.skycompass.widget.ScalableImageButton;

public final class AnniversaryHeaderBinding extends ToolbarPageBase {
  public static final SparseIntArray VIEW_IDS;
  static {
    // Ids map to slots 1 to 11; slot 0 is the root coordinator layout.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.header_anniversary, 1);
    VIEW_IDS.put(R.id.toolbarLayout, 2);
    VIEW_IDS.put(R.id.title_layout, 3);
    VIEW_IDS.put(R.id.header_image, 4);
    VIEW_IDS.put(R.id.header_asset_image, 5);
    VIEW_IDS.put(R.id.anniversary_term, 6);
    VIEW_IDS.put(R.id.anniversary_play_button, 7);
    VIEW_IDS.put(R.id.anniversary_description, 8);
    VIEW_IDS.put(R.id.tool_bar, 9);
    VIEW_IDS.put(R.id.view_pager_anniversary, 10);
    VIEW_IDS.put(R.id.tabs_anniversary, 11);
  }

  /**
   * Starts with every bit set. The constructor's invalidateAll() call replaces it with bit 0x1 alone.
   */
  public long mDirtyFlags = -1L;

  public AnniversaryHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
  }

  private AnniversaryHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order does not follow the slot order, so each slot must match the type cast on
    // it; for example, slot 9 is the toolbar and slot 10 the pager.
    super(bindingComponent, root, (TextView) bindings[8], (ScalableImageButton) bindings[7],
        (CustomFontTextView) bindings[6], (AppBarLayout) bindings[1], (AssetImageView) bindings[5],
        (AppCompatImageView) bindings[4], (TabLayout) bindings[11], (ConstraintLayout) bindings[3],
        (Toolbar) bindings[9], (CollapsingToolbarLayout) bindings[2], (ViewPager) bindings[10]);
    ((CoordinatorLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so a pass just marks the binding clean.
      mDirtyFlags = 0L;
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
      // Bit 0x1 is the only flag this binding uses.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Every id is reported as set, and the variable is dropped since no binding reads it.
    return true;
  }
}
