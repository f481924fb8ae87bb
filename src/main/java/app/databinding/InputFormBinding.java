/*
 * Binds a form with a close button, a title view and three spinners to three variables: a
 * selectable flag, an expanded flag and a hint string. Each setter stores its value, sets its own
 * dirty bit under the object lock and requests a rebind; executeBindings takes and clears the bits
 * in one locked step and writes only the views whose mask overlaps them. invalidateAll sets bit 8,
 * which every mask includes, so the first pass writes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;

public final class InputFormBinding extends SpinnerFormBinding {

   /**
    * Maps the ids of views found without binding tags to slots 6 and 7 of the array mapBindings
    * fills; filled once by the static block.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();

   /**
    * Bits: 1 selectable, 2 hint, 4 expanded, 8 full rebind. The -1 start value is replaced by
    * invalidateAll in the constructor.
    */
   public long dirtyFlags = -1L;

   public InputFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Eight slots: 0 to 5 are tagged views, 6 and 7 come from sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
   }

   // The views are mapped once and handed to the superclass constructor.
   private InputFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, (ImageButton) bindings[2], (TextView) bindings[1], (Spinner) bindings[3], (Spinner) bindings[4], (Spinner) bindings[5]);
      View background = (View) bindings[6];
      Barrier guide = (Barrier) bindings[7];
      closeButton.setTag((Object) null);
      titleView.setTag((Object) null);
      ConstraintLayout mainLayout = (ConstraintLayout) bindings[0];
      mainLayout.setTag((Object) null);
      categorySpinner.setTag((Object) null);
      timeSpinner.setTag((Object) null);
      countSpinner.setTag((Object) null);
      // Stores the binding on the root under the dataBinding id so it can be looked up from the
      // view.
      root.setTag(R.id.dataBinding, this);
      this.invalidateAll();
   }

   static {
      sViewsWithIds.put(R.id.background_input_1, 6);
      sViewsWithIds.put(R.id.guide_input_1_bottom, 7);
   }

   @Override
   public final void setSelectable(boolean selectable) {
      this.enabledSecond = selectable;
      synchronized(this) {
          this.dirtyFlags |= 1L;
      }

      // 23 is the id setVariable routes to this setter; 24 and 48 pair the same way with the
      // setters below.
      this.notifyPropertyChanged(23);
      this.requestRebind();
   }

   @Override
   public final void setExpanded(boolean expanded) {
      this.enabledFirst = expanded;
      synchronized(this) {
          this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(24);
      this.requestRebind();
   }

   @Override
   public final void setHint(@Nullable String hint) {
      this.hint = hint;
      synchronized(this) {
          this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(48);
      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      int selectableCount = 0;
      boolean selectable = this.enabledSecond;
      String hint = this.hint;
      boolean expanded = this.enabledFirst;
      // 13 covers bits 1, 4 and 8, the inputs that decide the close button.
      long maskedFlags = dirtyFlags & 13L;
      int expandedInt = 0;
      if (maskedFlags != 0L && maskedFlags != 0L) {
         if (expanded) {
            dirtyFlags |= 128L;
         } else {
            dirtyFlags |= 64L;
         }
      }

      if ((dirtyFlags & 128L) != 0L) {
         expandedInt = !selectable ? 1 : 0;
      }

      int tintColor = 0;
      maskedFlags = dirtyFlags & 13L;
      if (maskedFlags != 0L) {
          // With the line above, expandedInt is 1 only when expanded is true and selectable is
          // false; e.g. expanded=true, selectable=false enables the button with tint 0, while
          // selectable=true disables it and uses the black_8 colour.
          expandedInt = expanded ? expandedInt : 0;
          if (maskedFlags != 0L) {
             if (expandedInt != 0) {
                dirtyFlags |= 32L;
             } else {
                dirtyFlags |= 16L;
             }
          }

          tintColor = expandedInt != 0 ? selectableCount : getColorFromResource(this.closeButton, R.color.black_8);
      }

      if ((13L & dirtyFlags) != 0L) {
          closeButton.setEnabled(expandedInt != 0);
          androidx.core.view.c1_2.g0(closeButton, tintColor);
      }

      // A hint change alone (bit 2) updates only the title, since it lies outside masks 13 and 12.
      if ((10L & dirtyFlags) != 0L) {
          TextViewBindingAdapter.setText(titleView, hint);
      }

      // The spinners follow expanded only; a selectable change alone (bit 1) leaves them as they
      // are.
      if ((12L & dirtyFlags) != 0L) {
          categorySpinner.setEnabled(expanded);
          timeSpinner.setEnabled(expanded);
          this.countSpinner.setEnabled(expanded);
      }

   }

   @Override
   public final void invalidateAll() {
      synchronized(this) {
          dirtyFlags = 8L;
      }

      requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
          return dirtyFlags != 0L;
      }
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object value) {
      if (23 == variableId) {
          // Unboxing a null value throws NullPointerException, and the same holds for setExpanded
          // below.
          setSelectable((Boolean)value);
      } else if (48 == variableId) {
          setHint((String)value);
      } else {
         if (24 != variableId) {
            return false;
         }

         setExpanded((Boolean)value);
      }

      return true;
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

}
