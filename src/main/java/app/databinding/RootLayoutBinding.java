/*
 * View binding shared by three layouts. Each constructor records its layout in layoutType (2, 4 or
 * 1) and stores its six views into the same six fields, so a field's content depends on the
 * constructor used and the Object-typed fields must be cast by the caller to what that constructor
 * stored. getRoot uses layoutType to cast back whichever field holds the root view.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemView;

public final class RootLayoutBinding implements ViewBinding {
   public final View buttonView;

   public final ViewGroup rootLayout;
   /**
    * Holds a LinearLayout in each constructor: the inner list layout for types 2 and 1, the root
    * view for type 4.
    */
   public final Object listLayout;
   public final Object recyclerList;
   public final Object secondButton;
   /**
    * Holds a TextView for type 2, a SelectedGridItemView for type 4 and a WebView for type 1.
    */
   public final Object textLabel;
   public final int layoutType;

   public RootLayoutBinding(@NonNull FrameLayout rootView,
                            @NonNull Button accountButton,
                            @NonNull Button loginButton,
                            @NonNull LinearLayout rootLayout,
                            @NonNull RecyclerView testRecycler,
                            @NonNull TextView userId) {
      layoutType = 2;
      this.rootLayout = rootView;
      this.buttonView = accountButton;
      this.secondButton = loginButton;
      this.listLayout = rootLayout;
      this.recyclerList = testRecycler;
      this.textLabel = userId;
   }

   public RootLayoutBinding(LinearLayout rootView,
                            LinearLayout coordinatorLayout,
                            SelectedGridItemView helpInfoButton,
                            SelectedGridItemView gameInfoButton,
                            SelectedGridItemView twitterInfoButton,
                            SelectedGridItemView eulaInfoButton)
   {
      layoutType = 4;
      this.listLayout = rootView;
      // For this layout the root is kept in listLayout, and rootLayout holds the inner coordinator
      // layout.
      this.rootLayout = coordinatorLayout;
      this.buttonView = helpInfoButton;
      this.secondButton = gameInfoButton;
      this.recyclerList = twitterInfoButton;
      this.textLabel = eulaInfoButton;
   }

   public RootLayoutBinding(@NonNull ConstraintLayout rootView,
                            @NonNull LinearLayout listLayout,
                            NumberPicker secondButton,
                            Button buttonView,
                            @NonNull Toolbar testRecycler,
                            @NonNull WebView userId) {
      layoutType = 1;
      this.rootLayout = rootView;
      this.listLayout = listLayout;
      this.secondButton = secondButton;
      this.buttonView = buttonView;
      this.recyclerList = testRecycler;
      this.textLabel = userId;
   }

   @Override
   public @NonNull View getRoot() {
      // Each constructor's rootView comes back: type 2 as FrameLayout, type 1 as ConstraintLayout,
      // and type 4 through the default branch as LinearLayout from listLayout.
      switch (layoutType) {
         case 3:
            return (RelativeLayout) rootLayout;
         case 2:
            return (FrameLayout) rootLayout;
         case 1:
            return (ConstraintLayout) rootLayout;
         case 0:
            return (RelativeLayout) rootLayout;
         default:
            return (LinearLayout) listLayout;
      }
   }

}
