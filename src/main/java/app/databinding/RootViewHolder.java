/*
 * Holds a container and three views and chooses one of them as the root by layoutType. The
 * four-view constructor fixes type 3, which makes the FrameLayout the root; the five-argument
 * constructor leaves the type to the caller. getRoot sends types 0, 1, 2 and 4 through
 * getLinearContainer, which casts the container to LinearLayout whatever the type. Any type above
 * 4 casts the container to RelativeLayout.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RootViewHolder implements ViewBinding {

  public final ViewGroup container;
  public final View firstView;
  public final View secondView;
  public final View thirdView;
  // Selects which held view serves as the root
  public final int layoutType;

  /**
   * The container must match the type: a LinearLayout for 0 to 2 and 4, a RelativeLayout for any
   * other value but 3, and for 3 first must be a FrameLayout. Otherwise getRoot throws
   * ClassCastException.
   */
  public RootViewHolder(ViewGroup container, View first, View second, View third, int layoutType) {
    this.layoutType = layoutType;
    this.container = container;
    firstView = first;
    secondView = second;
    thirdView = third;
  }

  /**
   * The LinearLayout becomes the container, so getLinearContainer still works for this holder.
   */
  public RootViewHolder(FrameLayout fl, TextView tv, LinearLayout ll, RecyclerView rv) {
    this.layoutType = 3;
    firstView = fl;
    secondView = tv;
    container = ll;
    thirdView = rv;
  }

  public final LinearLayout getLinearContainer() {
    int i = this.layoutType;
    LinearLayout ll;
    switch (i) {
      case 0:
        ll = (LinearLayout) this.container;
        break;
      case 1:
        ll = (LinearLayout) this.container;
        break;
      case 2:
        ll = (LinearLayout) this.container;
        break;
      default:
        ll = (LinearLayout) this.container;
        break;
    }
    return ll;
  }

  @Override
  public final View getRoot() {
    int i = this.layoutType;
    switch (i) {
      case 0:
        return getLinearContainer();
      case 1:
        return getLinearContainer();
      case 2:
        return getLinearContainer();
      case 3:
        return (FrameLayout) this.firstView;
      case 4:
        return getLinearContainer();
      default:
        return (RelativeLayout) this.container;
    }
  }
}
