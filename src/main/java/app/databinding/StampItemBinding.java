/*
 * Binds a constraint layout holding a background view, an icon image and a warning text, all found
 * by id and handed to the superclass, and declares no variables. executeBindings only clears the
 * dirty flag, setVariable returns true for any id without storing anything, and onFieldChange
 * never reacts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import androidx.databinding.DataBindingComponent;

public final class StampItemBinding extends BaseWinBinding {

   /**
    * Maps the three view ids to slots 1 to 3 of the array mapBindings fills; slot 0 is the tagged
    * root layout.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   public StampItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Four slots: the tagged root plus the three mapped ids.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
   }

   // The views are mapped once and handed to the superclass constructor.
   private StampItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root,
          (View) bindings[1],
          (ImageView) bindings[2],
          (TextView) bindings[3]);
      ConstraintLayout mainLayout = (ConstraintLayout) bindings[0];
      mainLayout.setTag((Object) null);
      root.setTag(R.id.dataBinding, this);
      // Sets bit 1, so hasPendingBindings() reports pending bindings.
      this.invalidateAll();
   }

   static {
      sViewsWithIds.put(R.id.background, 1);
      sViewsWithIds.put(com.unity3d.player.R.id.icon, 2);
      sViewsWithIds.put(R.id.warning, 3);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         // Nothing to bind; clearing the flag ends the pending state.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // True after each invalidateAll until the next pass.
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object value) {
       return true;
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

}
