/*
 * Describes a panel layout with four buttons, a logo and two text views, and declares seven
 * bindable values: an icon, four strings and two click listeners. This class only sets the view
 * references. Every setter is abstract and no getter exists, so other code reads and writes the
 * m-prefixed fields.
 */
package app.databinding;

import android.view.View;

public abstract class ButtonPanelBinding2 extends androidx.databinding.ViewDataBinding {
  public final android.widget.Button primaryButton;
  public final android.widget.Button secondaryButton;
  public final android.widget.Button tertiaryButton;
  public final android.widget.Button quaternaryButton;
  public final android.widget.ImageView logo;
  public final android.widget.TextView titleText;
  public final android.widget.TextView captionText;
  public android.graphics.drawable.Drawable mIcon;
  public java.lang.String mTitle;
  /**
   * Both listeners are plain View.OnClickListener values, and nothing in this class attaches
   * either one to a button.
   */
  public android.view.View.OnClickListener mOnPrimaryClick;
  public java.lang.String mSubtitle;
  public android.view.View.OnClickListener mOnSecondaryClick;
  public java.lang.String mLabel;
  public java.lang.String mCaption;

  public ButtonPanelBinding2(Object _bindingComponent, View _root
      , android.widget.Button primaryButton
      , android.widget.Button secondaryButton
      , android.widget.Button tertiaryButton
      , android.widget.Button quaternaryButton
      , android.widget.ImageView logo
      , android.widget.TextView titleText
      , android.widget.TextView captionText
      ) {
    // Zero observed-field slots are reserved, so this binding registers no observable objects
    // through the base.
    super(_bindingComponent, _root, 0);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.quaternaryButton = quaternaryButton;
    this.logo = logo;
    this.titleText = titleText;
    this.captionText = captionText;
  }

  public abstract void setIcon(android.graphics.drawable.Drawable icon);
  public abstract void setTitle(java.lang.String title);
  public abstract void setOnPrimaryClick(android.view.View.OnClickListener onPrimaryClick);
  public abstract void setSubtitle(java.lang.String subtitle);
  public abstract void setOnSecondaryClick(android.view.View.OnClickListener onSecondaryClick);
  public abstract void setLabel(java.lang.String label);
  public abstract void setCaption(java.lang.String caption);
  /**
   * Not read anywhere in this class.
   */
  public static final int DEFAULT_INDEX = 0;

}
