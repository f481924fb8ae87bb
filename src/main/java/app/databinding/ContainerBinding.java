/*
 * Wraps either of two layouts behind a single type. One is a ConstraintLayout with two buttons and
 * a check box; the other is a FrameLayout with two linear layouts and a plain view. Each
 * constructor records which one in variant, and getRoot casts rootView back to that layout class.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ContainerBinding implements androidx.viewbinding.ViewBinding {
  // 0: ConstraintLayout root with two buttons and a check box, 1: FrameLayout root
  public final int variant;

  public final ViewGroup rootView;

  public final View loadingCover;

  public final View nominationNumberButton;

  public final View participateCardButton;

  /**
   * The view fields are typed View and ViewGroup so that both layouts fit them. This constructor
   * sets variant to 1.
   */
  public ContainerBinding(FrameLayout rootView,
      View loadingCover,
      LinearLayout nominationNumberButton,
      LinearLayout participateCardButton) {
    this.variant = 1;
    this.rootView = rootView;
    this.loadingCover = loadingCover;
    this.nominationNumberButton = nominationNumberButton;
    this.participateCardButton = participateCardButton;
  }

  public ContainerBinding(ConstraintLayout rootView,
      Button loadingCover,
      Button nominationNumberButton,
      CheckBox participateCardButton) {
    this.variant = 0;
    this.rootView = rootView;
    this.loadingCover = loadingCover;
    this.nominationNumberButton = nominationNumberButton;
    this.participateCardButton = participateCardButton;
  }

  @Override
  public final View getRoot() {
    // Any variant other than 0 takes the FrameLayout cast. Because the constructors only ever set
    // 0 or 1, the cast always matches the constructor that was used.
    int variant = this.variant;
    ViewGroup rootView = this.rootView;
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      default:
        return (FrameLayout) rootView;
    }
  }
}
