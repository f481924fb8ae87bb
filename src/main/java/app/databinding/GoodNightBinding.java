/*
 * Binds a layout whose root LinearLayout holds a header image and a good-night section, none of
 * which receive bound values. The flags only record whether the single pass after invalidateAll()
 * has run. setVariable() accepts any id and stores nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class GoodNightBinding extends TextContainerBinding {

  /**
   * Assigns slots 1 to 4 of the mapBindings() array to the header image, the section layout, its
   * image and its text; slot 0 is the root.
   */
  public static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.img_header, 1);
    viewIds.put(R.id.good_night_Bee, 2);
    viewIds.put(R.id.img_good_night_Bee, 3);
    viewIds.put(R.id.text_good_night_Bee, 4);
  }

  public long dirtyFlags = -1L;

  public GoodNightBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
  }

  /**
   * Slot 0, the root LinearLayout, is the only view handed to the base class, where it becomes
   * contentView.
   */
  private GoodNightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (LinearLayout) bindings[0]);
    ConstraintLayout goodNightLayout = (ConstraintLayout) bindings[2];
    ImageView goodNightImage = (ImageView) bindings[3];
    AssetImageView headerImage = (AssetImageView) bindings[1];
    TextView goodNightText = (TextView) bindings[4];
    ((LinearLayout) contentView).setTag(null);
    // Stores this binding on the root under R.id.dataBinding so it can be looked up from the view
    // later.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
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
      // 0x1 is the only bit used. hasPendingBindings() stays true until executeBindings() clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
