/*
 * View binding for a frame layout that must contain a character image and a shadow view. bind()
 * looks up the character child first and then the shadow child; if either is absent it throws with
 * the resource name of the id it was looking for, otherwise it wraps the root with layout type 1.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.collage.CharacterShadowView;
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage;
import androidx.viewbinding.ViewBinding;

public final class CharacterBinding implements ViewBinding {
   public final FrameLayout layoutFrame;
   public final View shadowView;
   public final int layoutType;

   public CharacterBinding(FrameLayout rootView, View shadowView, int layoutType) {
      this.layoutType = layoutType;
      this.layoutFrame = rootView;
      this.shadowView = shadowView;
   }

   @NonNull
   public static CharacterBinding bind(@NonNull View rootView) {
      int layoutId = R.id.character;

      if ((CustomCharaImage) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.character) != null) {
         // The id is switched before the shadow lookup, so a missing shadow reports the shadow id
         // while a missing character still reports the character id.
         layoutId = R.id.shadow;
         CharacterShadowView shadowView = (CharacterShadowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.shadow);
         if (shadowView != null) {
            return new CharacterBinding((FrameLayout) rootView, shadowView, 1);
         }
      }

      String missingId = rootView.getResources().getResourceName(layoutId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public @NonNull View getRoot() {
       // The switch has only a default branch, so every layoutType returns the frame.
       switch (layoutType) {
         default:
            return layoutFrame;
      }
   }
}
