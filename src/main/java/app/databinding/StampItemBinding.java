package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import t1.e_2;

public final class StampItemBinding extends BaseWinBinding {

   /**
    * Maps view IDs to slots of the bindings array; slot 0 is the root layout.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   public StampItemBinding(@Nullable t1.e_2 bindingComponent, @NonNull View root) {
      // 4 slots: the root plus the three mapped IDs.
      this(bindingComponent, root, s(bindingComponent, root, 4, null, sViewsWithIds));
   }

   // The views are mapped once and handed to the superclass constructor.
   private StampItemBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root,
          (View) bindings[1],
          (ImageView) bindings[2],
          (TextView) bindings[3]);
      ConstraintLayout mainLayout = (ConstraintLayout) bindings[0];
      mainLayout.setTag((Object) null);
      // Tagging the root with this binding lets the binding be found again from the view.
      root.setTag(R.id.dataBinding, this);
      // Sets bit 1, so o() reports pending bindings.
      this.q();
   }

   static {
      sViewsWithIds.put(R.id.background, 1);
      sViewsWithIds.put(com.unity3d.player.R.id.icon, 2);
      sViewsWithIds.put(R.id.warning, 3);
   }

   @Override
   public final void i() {
      synchronized (this) {
         // No variables are bound, so a pass only clears the flags.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public final void q() {
      synchronized (this) {
         this.dirtyFlags = 1L;
      }

      this.w();
   }

   @Override
   public final boolean o() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public final boolean A(int variableId, @Nullable Object value) {
       return true;
   }

   @Override
   public final boolean u(int localFieldId, int fieldId, Object object) {
      return false;
   }

}
