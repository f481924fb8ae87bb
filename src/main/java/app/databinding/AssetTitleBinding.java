/*
 * Binds a RealEventInfo to an asset image and a label: the image receives the button image URL and
 * the label the formatted period. setImageValue stores the value and sets bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings applies both views when either bit was taken.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.realevent.festival.RealEventInfo;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class AssetTitleBinding extends IconTextBase {
  public long mDirtyFlags = -1L;
  public final AssetImageView assetImage;

  public AssetTitleBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots and no id table: all three views are found by their binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private AssetTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The label at slot 2 goes to IconTextBase as labelView; the image at slot 1 is kept here.
    super(bindingComponent, root, (CustomFontTextView) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.assetImage = (AssetImageView) bindings[1];
    this.assetImage.setTag(null);
    this.labelView.setTag(null);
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
    RealEventInfo imageValue = this.imageValue;
    // Mask 3 is the setImageValue bit (0x1) or the full-rebind bit (0x2) that invalidateAll() sets.
    long changed = dirtyFlags & 3L;
    String imageValueFormatPeriod;
    String imageValueButtonImageUrl;
    // A null imageValue leaves both strings null, and they are still applied, so both views are
    // passed null instead of keeping their old values.
    if (changed != 0L && imageValue != null) {
      imageValueFormatPeriod = imageValue.formatPeriod();
      imageValueButtonImageUrl = imageValue.getButtonImageUrl();
    } else {
      imageValueFormatPeriod = null;
      imageValueButtonImageUrl = null;
    }
    if (changed != 0L) {
      androidx.core.view.c1_2.i0(this.assetImage, imageValueButtonImageUrl);
      TextViewBindingAdapter.setText(this.labelView, imageValueFormatPeriod);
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
      // Assigning 0x2 replaces any pending 0x1; the pass that follows covers both.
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
    // Id 46 routes to setImageValue; an object of another type there throws ClassCastException.
    if (46 == variableId) {
      setImageValue((RealEventInfo) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setImageValue(RealEventInfo imageValue) {
    this.imageValue = imageValue;
    synchronized (this) {
      // Set after the field write and under the lock executeBindings uses, so a value set mid-pass
      // is applied in the next pass.
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(46);
    requestRebind();
  }
}
