/*
 * Maps the terms dialog layout into a binding that keeps only three buttons, an OK button, a
 * button to the terms and a cancel button, which go to ButtonBarBinding. The remaining views are
 * cast to check their types and then dropped. With no variables to apply, the dirty flag only
 * tracks whether a pass is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.zenvanex.skycompass.R;

public final class TermsDialogBinding extends ButtonBarBinding {
  /**
   * Assigns slots 1 to 11; slot 0 is the root ConstraintLayout, which has no id entry.
   */
  public static final SparseIntArray VIEW_INDEXES;

  public long mDirtyFlags = -1L;

  static {
    VIEW_INDEXES = new SparseIntArray();
    VIEW_INDEXES.put(R.id.header_image, 1);
    VIEW_INDEXES.put(R.id.text_title, 2);
    VIEW_INDEXES.put(R.id.scroll_view, 3);
    VIEW_INDEXES.put(R.id.text_main, 4);
    VIEW_INDEXES.put(R.id.text_guide, 5);
    VIEW_INDEXES.put(R.id.area_link, 6);
    VIEW_INDEXES.put(R.id.separator_upper, 7);
    VIEW_INDEXES.put(R.id.button_to_terms, 8);
    VIEW_INDEXES.put(R.id.separator_lower, 9);
    VIEW_INDEXES.put(R.id.cancel_button, 10);
    VIEW_INDEXES.put(R.id.button_ok, 11);
  }

  public TermsDialogBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 12 is one more than the highest slot, 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_INDEXES));
  }

  private TermsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 11, 8 and 10 hold button_ok, button_to_terms and cancel_button, in the order the super
    // constructor takes them.
    super(bindingComponent, root, (Button) bindings[11], (Button) bindings[8],
        (Button) bindings[10]);
    // views without a field of their own are still checked for their types
    ConstraintLayout areaLink = (ConstraintLayout) bindings[6];
    ImageView headerImage = (ImageView) bindings[1];
    ScrollView scrollView = (ScrollView) bindings[3];
    View separatorLower = (View) bindings[9];
    View separatorUpper = (View) bindings[7];
    TextView textGuide = (TextView) bindings[5];
    TextView textMain = (TextView) bindings[4];
    TextView textTitle = (TextView) bindings[2];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Tags the root with this binding so it can be looked up from the view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
          // The single dirty bit only marks a pending pass. executeBindings() writes no views.
          mDirtyFlags = 0x1L;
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
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is reported as accepted although the value is discarded, so setting any variable
    // changes no view.
    return true;
  }

  @Override
  public final void executeBindings() {
    // Nothing is bound here. Clearing the flags makes hasPendingBindings() return false afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
