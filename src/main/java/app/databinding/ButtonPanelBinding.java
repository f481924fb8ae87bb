/*
 * Abstract data-binding holder for the popup push layout; it exposes the layout's two buttons,
 * image, button row and content frame as references set once in the constructor, and inflate()
 * creates it from that layout without a binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.AssetImageView;

public abstract class ButtonPanelBinding
  extends ViewDataBinding
{
  public static final int LOCAL_FIELD_COUNT;
  public final Button leftButton;
  public final Button rightButton;
  public final AssetImageView assetImage;
  public final LinearLayout buttonRow;
  public final FrameLayout contentFrame;
  
  static
  {
    LOCAL_FIELD_COUNT = 0;
  }
  
  public ButtonPanelBinding(Object bindingComponent, View view, Button leftButton, Button rightButton, AssetImageView assetImage, LinearLayout buttonRow, FrameLayout contentFrame)
  {
    // A local field count of 0 means no observable fields are tracked for this layout.
    super(bindingComponent, view, 0);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.assetImage = assetImage;
    this.buttonRow = buttonRow;
    this.contentFrame = contentFrame;
  }

  public static ButtonPanelBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.widget_popup_push, root, attachToRoot, null);
  }
}
