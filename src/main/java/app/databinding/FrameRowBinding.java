/*
 * Holds a root ViewGroup, a label and an accessory view, and returns the root cast to the type
 * that layoutKind selects.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shared binding holder for several row layouts; {@code layoutKind} tells which one it wraps. */
public final class FrameRowBinding implements androidx.viewbinding.ViewBinding {

  public final int layoutKind;
  public final ViewGroup root;
  public final TextView label;
  public final View accessoryView;

  public FrameRowBinding(ViewGroup root, TextView label, View accessoryView, int layoutKind) {
    this.layoutKind = layoutKind;
    this.root = root;
    this.label = label;
    this.accessoryView = accessoryView;
  }

  /**
   * Both branches cast the root to FrameLayout, so a root of any other type throws
   * ClassCastException here, whatever layoutKind is.
   */
  public final FrameLayout getContentFrame() {
    int layoutKind = this.layoutKind;
    ViewGroup rootView = root;
    switch (layoutKind) {
      case 0:
        return (FrameLayout) rootView;
      default:
        return (FrameLayout) rootView;
    }
  }

  @Override
  public final View getRoot() {
    // Kinds 0 and 1 return the root as a FrameLayout through getContentFrame(); any other kind
    // returns it as a LinearLayout.
    switch (layoutKind) {
      case 0:
        return getContentFrame();
      case 1:
        return getContentFrame();
      default:
        return (LinearLayout) root;
    }
  }

}
