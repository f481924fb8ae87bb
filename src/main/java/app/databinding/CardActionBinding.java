/*
 * Keeps references to the nine views of the dialog_track layout: an action button, three text
 * views, three linear layouts, a divider and an AssetImageView logo. It declares no bindable
 * variables, so callers fill the views directly, and inflate() creates the binding from that
 * layout.
 */
package app.databinding;

import android.view.View;

public abstract class CardActionBinding extends androidx.databinding.ViewDataBinding {
  public final android.widget.LinearLayout container;
  public final android.widget.Button actionButton;
  public final android.widget.TextView titleText;
  public final android.widget.TextView subtitleText;
  public final android.widget.LinearLayout footer;
  public final android.view.View divider;
  public final android.widget.LinearLayout extras;
  public final jp.co.zenvanex.skycompass.widget.AssetImageView logo;
  public final android.widget.TextView captionText;

  public CardActionBinding(Object _bindingComponent, View _root
      , android.widget.LinearLayout container
      , android.widget.Button actionButton
      , android.widget.TextView titleText
      , android.widget.TextView subtitleText
      , android.widget.LinearLayout footer
      , android.view.View divider
      , android.widget.LinearLayout extras
      , jp.co.zenvanex.skycompass.widget.AssetImageView logo
      , android.widget.TextView captionText
      ) {
    // No observed-field slots are reserved, which matches the lack of variables.
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footer = footer;
    this.divider = divider;
    this.extras = extras;
    this.logo = logo;
    this.captionText = captionText;
  }

  public static final int DEFAULT_INDEX = 0;

  public static CardActionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view joins root. The binding component passed is
    // null.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.dialog_track, root, attachToRoot, null);
  }
}
