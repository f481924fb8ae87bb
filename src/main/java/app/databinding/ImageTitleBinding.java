/*
 * Binds four variables (title, label, clickListener and subtitle) to a clickable ConstraintLayout
 * holding an AssetImageView and two text views. setVariable is the only entry point: it stores the
 * value, sets that variable's bit, notifies its id and requests a rebind. executeBindings reads
 * all four fields, but it updates a view only when that view's own bit or the invalidate-all bit
 * 0x10 is set.
 */
package app.databinding;

import android.view.View;

import jp.co.zenvanex.skycompass.R;

public final class ImageTitleBinding extends ButtonTextBindingBase {
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final jp.co.zenvanex.skycompass.widget.AssetImageView imageView;
  public final jp.co.zenvanex.skycompass.widget.CustomFontTextView labelView2;

  // bit 0: title, bit 1: label, bit 2: clickListener, bit 3: subtitle, bit 4: invalidate all
  public long mDirtyFlags = -1L;
  public ImageTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Four slots: 0 is the root layout, 1 the image view, 2 the base class's labelView and 3
    // labelView2. No view-id map is needed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }
  private ImageTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base class owns labelView, which receives slot 2. The other three views are fields of
    // this class.
    super(bindingComponent, root
        , (jp.co.zenvanex.skycompass.widget.CustomFontTextView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.imageView = (jp.co.zenvanex.skycompass.widget.AssetImageView) bindings[1];
    this.imageView.setTag(null);
    this.labelView2 = (jp.co.zenvanex.skycompass.widget.CustomFontTextView) bindings[3];
    this.labelView2.setTag(null);
    this.labelView.setTag(null);
    // Registers this binding on the root view under R.id.dataBinding.
    root.setTag(R.id.dataBinding, this);
    // Replaces the -1 from the field declaration with 0x10, so the first pass updates all four
    // views.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x10 is the invalidate-all bit, and every mask in executeBindings() includes it.
        mDirtyFlags = 0x10L;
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
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
        // Variable ids are 48 title, 18 label, 63 clickListener and 36 subtitle. Each must match
        // its notifyPropertyChanged() call. A value of the wrong type throws ClassCastException; null is stored as
        // given.
        if (48 == variableId) {
            this.title = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(48);
            requestRebind();
        }
        else if (18 == variableId) {
            this.label = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(18);
            requestRebind();
        }
        else if (63 == variableId) {
            this.clickListener = (android.view.View.OnClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(63);
            requestRebind();
        }
        else if (36 == variableId) {
            this.subtitle = (java.lang.String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(36);
            requestRebind();
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing is tracked here.
    return false;
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are taken and cleared under the lock. A setVariable call made during the pass
      // sets a new bit and requests another rebind.
      mDirtyFlags = 0;
    }
    java.lang.String title = this.title;
    java.lang.String label = this.label;
    android.view.View.OnClickListener clickListener = this.clickListener;
    java.lang.String subtitle = this.subtitle;

    // 0x14 is the clickListener bit 0x4 plus invalidate-all. Example: setVariable(63, listener)
    // leaves only 0x4 set, so this branch runs and the three below are skipped.
    if ((dirtyFlags & 0x14L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
    }
    // 0x18 is the subtitle bit 0x8 plus invalidate-all.
    if ((dirtyFlags & 0x18L) != 0) {
            androidx.core.view.c1_2.i0(this.imageView, subtitle);
    }
    // 0x12 is the label bit 0x2 plus invalidate-all, and 0x11 below is the title bit 0x1 plus
    // invalidate-all.
    if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView2, label);
    }
    if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, title);
    }
  }
}
