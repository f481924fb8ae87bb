/*
 * Touch listener whose behavior is fixed by a mode given at construction. Mode 0 consumes every
 * touch. Any other mode makes the touched view focusable, enabled and focused, and for the
 * description edit field keeps the parent from intercepting the gesture until the finger lifts.
 */
package app.player.ui;

import android.view.MotionEvent;
import android.view.View;

import jp.co.zenvanex.skycompass.R;

public final class DescriptionFocusTouchListener implements View.OnTouchListener {

   public final int mode;

   public DescriptionFocusTouchListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      switch (this.mode) {
         case 0:
            // Consume the touch without further handling
            return true;
         default:
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.setEnabled(true);
            v.requestFocus();

            // Prevent parent from intercepting touch events while editing description
            if (v.getId() == R.id.descriptionEdit) {
               // ACTION_MASK on the next check strips the pointer-index bits, so ACTION_UP matches
               // no matter which pointer is reported.
               v.getParent().requestDisallowInterceptTouchEvent(true);

               // Restore normal behavior after interaction
               if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                  v.getParent().requestDisallowInterceptTouchEvent(false);
               }
            }
      }

      // Every nonzero mode returns false, so the view's own touch handling still runs after focus
      // is requested.
      return false;
   }
}
