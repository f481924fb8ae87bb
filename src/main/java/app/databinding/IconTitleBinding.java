/*
 * Binds two values, a string and a drawable, to an image view and a text view inside a
 * ConstraintLayout. Each setter stores its value, sets its own bit in mDirtyFlags, notifies its
 * property id and requests a rebind. executeBindings then takes the bits under the lock and
 * updates only the views whose mask matches them.
 */
package app.databinding;

import android.view.View;

import jp.co.zenvanex.skycompass.R;

public final class IconTitleBinding extends IconTextBindingBase {
  // bit 0: imageUrl, bit 1: placeholder, bit 2: invalidate all
  public long mDirtyFlags = -1L;
  public IconTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings collects 3 slots from root: slot 0 is the root layout, slot 1 the image view and
    // slot 2 the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }
  private IconTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (android.widget.ImageView) bindings[1]
        , (jp.co.zenvanex.skycompass.widget.CustomFontTextView) bindings[2]
        );
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    this.imageView.setTag(null);
    this.nameView.setTag(null);
    // Storing this binding under R.id.dataBinding lets a later lookup on root return this binding.
    root.setTag(R.id.dataBinding, this);
    // Replaces the initial -1 with only the invalidate-all bit, so the first pass writes both
    // views.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags instead of ORing them. Bit 2 alone is enough because both masks in
        // executeBindings include it.
        mDirtyFlags = 0x4L;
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
        // Ids 48 and 35 must match the notifyPropertyChanged() calls in the two setters. A value of the wrong type
        // throws ClassCastException.
        if (48 == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (35 == variableId) {
            setPlaceholder((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public final void setImageUrl(java.lang.String ImageUrl) {
    this.imageUrl = ImageUrl;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(48);
    requestRebind();
  }
  @Override
  public final void setPlaceholder(android.graphics.drawable.Drawable Placeholder) {
    this.placeholder = Placeholder;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(35);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered here, so a field change never marks anything dirty.
    return false;
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are cleared under the same lock the setters use. A setter that runs during a
      // pass sets a fresh bit and requests another pass, so its change is not lost.
      mDirtyFlags = 0;
    }
    java.lang.String imageUrl = this.imageUrl;
    android.graphics.drawable.Drawable placeholder = this.placeholder;

    // 0x6 is the placeholder bit or invalidate-all, and 0x5 below is the imageUrl bit or
    // invalidate-all. Example: after only setPlaceholder the flags are 0x2, so this branch runs
    // and the next one is skipped.
    if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setImageDrawable(placeholder);
    }
    if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, imageUrl);
    }
  }
}
